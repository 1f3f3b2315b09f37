/*
 * Tests the collector that registers HTTP sessions, through ServletLogout and the collector's
 * static removal methods. Sessions are registered by calling sessionCreated on an instance, while
 * borrarSesionesDelUsuario and borrarSesionPorId are static, so the registry they share is static
 * too. The tests check which mock sessions end up invalidated. destruirSesiones unregisters the
 * sessions each test created through nuevaSesion so that later tests start from a clean registry.
 */
package es.pelvovio.ptwanda.trws.web.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.pelvovio.ptwanda.trws.web.servlets.ServletLogout;
import es.pelvovio.ptwanda.trws.web.util.ConstantesTrWs;
import es.pelvovio.ptwanda.trws.web.vo.LoginWebBaseVO;

import java.util.ArrayList;
import java.util.Collections;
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

		// An unknown id leaves every registered session valid.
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

		// Sessions are matched by the codUsuario of the LoginWebBaseVO under USER_SESSION. A
		// session without that attribute is left alone.
		HttpCollectorSessions.borrarSesionesDelUsuario("u1");
		assertTrue(primera.isInvalid());
		assertTrue(segunda.isInvalid());
		assertFalse(otroUsuario.isInvalid());
		assertFalse(sinLogin.isInvalid());
	}

	@Test
	public void sesionesCreadasALaVezQuedanTodasRegistradas() throws Exception {
		// A synchronized list is used because eight threads add to it at the same time.
		final List<MockHttpSession> creadas = Collections.synchronizedList(new ArrayList<MockHttpSession>());
		Thread[] hilos = new Thread[8];
		for (int i = 0; i < hilos.length; i++) {
			final String hilo = "hilo" + i + "-";
			hilos[i] = new Thread(() -> {
				// 8 threads times 5000 sessions gives 40000 concurrent registrations. The
				// per-thread prefix keeps every id distinct, for example hilo3-42.
				for (int j = 0; j < 5000; j++) {
					MockHttpSession sesion = new MockHttpSession(null, hilo + j);
					colector.sessionCreated(new HttpSessionEvent(sesion));
					creadas.add(sesion);
				}
			});
			hilos[i].start();
		}
		for (Thread hilo : hilos) {
			hilo.join();
		}
		int sinRegistrar = 0;
		for (MockHttpSession sesion : creadas) {
			// A registered session is invalidated when removed by id, so one still valid
			// afterwards was lost during concurrent registration.
			HttpCollectorSessions.borrarSesionPorId(sesion.getId());
			if (!sesion.isInvalid()) {
				sinRegistrar++;
			}
		}
		assertEquals(0, sinRegistrar);
	}

	private MockHttpSession nuevaSesion(String codUsuario) {
		MockHttpSession sesion = new MockHttpSession();
		if (codUsuario != null) {
			LoginWebBaseVO login = new LoginWebBaseVO();
			login.setCodUsuario(codUsuario);
			sesion.setAttribute(ConstantesTrWs.USER_SESSION, login);
		}
		// Registration is done explicitly because a mock session on its own does not notify any
		// listener.
		colector.sessionCreated(new HttpSessionEvent(sesion));
		sesiones.add(sesion);
		return sesion;
	}

	private static void logout(String idSesion) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/trws/logout");
		// The session id travels as the request parameter named by ConstantesTrWs.SESSION_ID.
		request.setParameter(ConstantesTrWs.SESSION_ID, idSesion);
		new ServletLogout().service(request, new MockHttpServletResponse());
	}
}
