/*
 * SUSTITUTO (stand-in) del conector SAML SP de la plataforma, libreria de inicio de sesion
 * que no publica ningun repositorio. Ver README.
 */
package es.pelvovio.agua.conector.credenciales.sp.exception;

/**
 * Error al tratar los atributos de las credenciales.
 */
public class SamlSPAtributosException extends SamlSPException {

	private static final long serialVersionUID = 1L;

	public SamlSPAtributosException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}
}
