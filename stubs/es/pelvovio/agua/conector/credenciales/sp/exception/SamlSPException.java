/*
 * SUSTITUTO (stand-in) del conector SAML SP de la plataforma, libreria de inicio de sesion
 * que no publica ningun repositorio. Ver README.
 */
package es.pelvovio.agua.conector.credenciales.sp.exception;

/**
 * Error al obtener o tratar las credenciales SAML.
 */
public class SamlSPException extends Exception {

	private static final long serialVersionUID = 1L;

	public SamlSPException(String mensaje) {
		super(mensaje);
	}

	public SamlSPException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}
}
