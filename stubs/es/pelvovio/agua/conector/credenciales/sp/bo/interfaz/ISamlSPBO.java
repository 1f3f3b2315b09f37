/*
 * SUSTITUTO (stand-in) del conector SAML SP de la plataforma, libreria de inicio de sesion
 * que no publica ningun repositorio. Ver README.
 */
package es.pelvovio.agua.conector.credenciales.sp.bo.interfaz;

import es.pelvovio.agua.conector.credenciales.sp.exception.SamlSPException;
import es.pelvovio.agua.conector.credenciales.sp.vo.CredencialesSPVO;

import javax.servlet.http.HttpServletRequest;

/**
 * Lee las credenciales que trae la peticion.
 */
public interface ISamlSPBO {

	CredencialesSPVO obtenerCredenciales(HttpServletRequest request) throws SamlSPException;
}
