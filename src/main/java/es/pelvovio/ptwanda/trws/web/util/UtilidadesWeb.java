/*
 * Static helpers that reach the servlet request, response and session behind the current JSF
 * FacesContext. Each getter returns null when no FacesContext is bound to the calling thread, and
 * the session helpers then do nothing. borrarSesion clears the authentication in the thread's
 * Spring Security context and then invalidates the HTTP session.
 */
package es.pelvovio.ptwanda.trws.web.util;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

public final class UtilidadesWeb {

	public static void borrarSesion() {
		SecurityContext context = SecurityContextHolder.getContext();
		// Clears only the authentication held by this thread's SecurityContext. The session is
		// invalidated in the next step.
		context.setAuthentication(null);
		HttpSession ses = getSession();
		if (ses != null) {
			ses.invalidate();
		}
	}

	public static ExternalContext getExternalContext() {
		// Looks up the current instance twice. When no JSF request is active it returns null
		// instead of throwing.
		return getFacesContext() != null ? getFacesContext().getExternalContext()
				: null;
	}

	public static FacesContext getFacesContext() {
		return FacesContext.getCurrentInstance();
	}

	public static HttpServletRequest getRequest() {
		HttpServletRequest req = null;
		ExternalContext context = getExternalContext();
		if (context != null) {
			// The cast assumes a servlet container. Under any other JSF environment it would throw
			// ClassCastException.
			req = (HttpServletRequest) context.getRequest();
		}
		return req;
	}

	public static HttpServletResponse getResponse() {
		HttpServletResponse res = null;
		ExternalContext context = getExternalContext();
		if (context != null) {
			res = (HttpServletResponse) context.getResponse();
		}
		return res;
	}

	public static HttpSession getSession() {
		HttpSession ses = null;
		HttpServletRequest req = getRequest();
		if (req != null) {
			// Under the Servlet API, getSession() creates a session when the request has none.
			// Because of this, borrarSesion and insertarEnSession can start a new session.
			ses = req.getSession();
			if (ses != null) {
				return ses;
			} else {
				return req.getSession(true);
			}
		}
		return ses;
	}

	/**
	 * Does nothing outside a JSF request, because getSession then returns null.
	 */
	public static void insertarEnSession(String name, Object value) {
		HttpSession ses = getSession();
		if (ses != null) {
			ses.setAttribute(name, value);
		}
	}

}
