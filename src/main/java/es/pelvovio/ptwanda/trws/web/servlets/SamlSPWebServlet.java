/*
 * Completes a SAML login for TrWs. After the inherited flow hands over the login object and the
 * credential attributes, it stores the login in the session under USER_SESSION and redirects to
 * the destination carried in the credentials. getLoginVOEspecifico supplies the LoginWebBaseVO
 * instance the base class works with.
 */
package es.pelvovio.ptwanda.trws.web.servlets;

import es.pelvovio.agua.conector.credenciales.sp.vo.CredencialesSPVO;
import es.pelvovio.ptwanda.trws.web.util.ConstantesTrWs;
import es.pelvovio.ptwanda.trws.web.vo.LoginWebBaseVO;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet SAML de TrWs: deja el login en la sesion y redirige al destino que traen las credenciales.
 */
public class SamlSPWebServlet extends SamlSPWebServletAbstract {

	private static final long serialVersionUID = 4012529011348391175L;

	@Override
	protected void fromPtwanda(LoginWebBaseVO login, CredencialesSPVO credenciales,
			Map<String, String> atributosCredencial, HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		// The login is stored before the redirect so that the next request, which passes through
		// the login filter, already finds it in the session.
		request.getSession().setAttribute(ConstantesTrWs.USER_SESSION, login);
		// The destination is appended to the context path as received. With context /trws and
		// URL_DESTINO /tareas/exp?id=5, the redirect is /trws/tareas/exp?id=5.
		response.sendRedirect(request.getContextPath() + atributosCredencial.get(ConstantesTrWs.ATR_URL_DESTINO));
	}

	@Override
	protected LoginWebBaseVO getLoginVOEspecifico() {
		return new LoginWebBaseVO();
	}
}
