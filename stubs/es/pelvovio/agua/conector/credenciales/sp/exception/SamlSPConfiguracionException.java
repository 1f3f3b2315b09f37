/*
 * SUSTITUTO (stand-in) del conector SAML SP de la plataforma, libreria de inicio de sesion
 * que no publica ningun repositorio. Ver README.
 */
package es.pelvovio.agua.conector.credenciales.sp.exception;

/**
 * Error en la configuracion del conector.
 */
public class SamlSPConfiguracionException extends SamlSPException {

	private static final long serialVersionUID = 1L;

	public SamlSPConfiguracionException(String mensaje) {
		super(mensaje);
	}
}
