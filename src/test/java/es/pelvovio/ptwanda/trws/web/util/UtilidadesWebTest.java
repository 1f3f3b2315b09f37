/*
 * Tests UtilidadesWeb's session helpers against a hand-made current FacesContext whose external
 * context only returns a mock request. The test installs that context, stores an attribute through
 * insertarEnSession, and checks that borrarSesion both clears the Spring Security authentication
 * and invalidates that same session. limpiar removes the FacesContext and the security context
 * afterwards because both are held per thread and would otherwise leak into other tests.
 */
package es.pelvovio.ptwanda.trws.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.faces.context.FacesContextWrapper;
import javax.servlet.http.HttpServletRequest;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

public class UtilidadesWebTest {

	@After
	public void limpiar() {
		ContextoFaces.quitar();
		SecurityContextHolder.clearContext();
	}

	@Test
	public void insertarEnSessionYBorrarSesionConElFacesContextActual() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The constructor installs the object as the current instance, so the result of new needs
		// no variable.
		new ContextoFaces(request);

		UtilidadesWeb.insertarEnSession("clave", "valor");
		MockHttpSession sesion = (MockHttpSession) request.getSession();
		assertEquals("valor", sesion.getAttribute("clave"));

		SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken("u1", null));
		UtilidadesWeb.borrarSesion();
		assertNull(SecurityContextHolder.getContext().getAuthentication());
		assertTrue(sesion.isInvalid());
	}

	/* FacesContext actual que solo da la peticion (en la aplicacion lo pone JSF) */
	private static class ContextoFaces extends FacesContextWrapper {

		private final ExternalContext externo;

		ContextoFaces(final HttpServletRequest request) {
			externo = new ExternalContextWrapper() {
				@Override
				public Object getRequest() {
					return request;
				}
			};
			// setCurrentInstance is protected on FacesContext, so only a subclass can install or
			// clear the current instance.
			setCurrentInstance(this);
		}

		static void quitar() {
			setCurrentInstance(null);
		}

		@Override
		public ExternalContext getExternalContext() {
			return externo;
		}
	}
}
