package es.pelvovio.ptwanda.trws.web.listeners;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.pelvovio.ptwanda.trws.web.servlets.ServletLogout;
import es.pelvovio.ptwanda.trws.web.util.ConstantesTrWs;
import es.pelvovio.ptwanda.trws.web.vo.LoginWebBaseVO;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSessionEvent;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * Logout por identificador de sesion y borrado de las sesiones de un usuario.
 */
public class HttpCollectorSessionsTest {

	private final HttpCollectorSessions colector = new HttpCollectorSessions();
	private final List<MockHttpSession> sesiones = new ArrayList<MockHttpSession>();

	@After
	public void destruirSesiones() {
		for (MockHttpSession sesion : sesiones) {
			colector.sessionDestroyed(new HttpSessionEvent(sesion));
		}
	}

	@Test
	public void logoutInvalidaSoloLaSesionIndicada() throws Exception {
		MockHttpSession primera = nuevaSesion(null);
		MockHttpSession segunda = nuevaSesion(null);

		logout("desconocida");
		assertFalse(primera.isInvalid());
		assertFalse(segunda.isInvalid());

		logout(primera.getId());
		assertTrue(primera.isInvalid());
		assertFalse(segunda.isInvalid());
	}

	@Test
	public void borrarSesionesDelUsuarioInvalidaSoloLasDeEseUsuario() {
		MockHttpSession primera = nuevaSesion("u1");
		MockHttpSession segunda = nuevaSesion("u1");
		MockHttpSession otroUsuario = nuevaSesion("u2");
		MockHttpSession sinLogin = nuevaSesion(null);

		HttpCollectorSessions.borrarSesionesDelUsuario("u1");
		assertTrue(primera.isInvalid());
		assertTrue(segunda.isInvalid());
		assertFalse(otroUsuario.isInvalid());
		assertFalse(sinLogin.isInvalid());
	}

	private MockHttpSession nuevaSesion(String codUsuario) {
		MockHttpSession sesion = new MockHttpSession();
		if (codUsuario != null) {
			LoginWebBaseVO login = new LoginWebBaseVO();
			login.setCodUsuario(codUsuario);
			sesion.setAttribute(ConstantesTrWs.USER_SESSION, login);
		}
		colector.sessionCreated(new HttpSessionEvent(sesion));
		sesiones.add(sesion);
		return sesion;
	}

	private static void logout(String idSesion) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/trws/logout");
		request.setParameter(ConstantesTrWs.SESSION_ID, idSesion);
		new ServletLogout().service(request, new MockHttpServletResponse());
	}
}
