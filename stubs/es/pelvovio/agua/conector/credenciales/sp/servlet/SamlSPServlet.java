/*
 * SUSTITUTO (stand-in) del conector SAML SP de la plataforma, libreria de inicio de sesion
 * que no publica ningun repositorio. Ver README.
 */
package es.pelvovio.agua.conector.credenciales.sp.servlet;

import es.pelvovio.agua.conector.credenciales.sp.bo.interfaz.ISamlSPBO;
import es.pelvovio.agua.conector.credenciales.sp.exception.SamlSPAtributosException;
import es.pelvovio.agua.conector.credenciales.sp.exception.SamlSPException;
import es.pelvovio.agua.conector.credenciales.sp.vo.CredencialesSPVO;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Recibe por POST el mensaje SAML, obtiene las credenciales y se las pasa a la aplicacion.
 */
public abstract class SamlSPServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		try {
			procesarCrendenciales(getSamlSPBOConfigurado().obtenerCredenciales(request), request, response);
		} catch (SamlSPException e) {
			tratarError(e, request, response);
		}
	}

	protected abstract ISamlSPBO getSamlSPBOConfigurado();

	protected abstract void procesarCrendenciales(CredencialesSPVO credenciales,
			HttpServletRequest request, HttpServletResponse response)
			throws SamlSPAtributosException, ServletException, IOException;

	protected abstract void tratarError(SamlSPException samlSPException,
			HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException;
}
