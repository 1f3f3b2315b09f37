/*
 * Ends a user session on request: both GET and POST remove the session whose id arrives in the
 * request parameter named by ConstantesTrWs.SESSION_ID, through HttpCollectorSessions.
 */
package es.pelvovio.ptwanda.trws.web.servlets;

import es.pelvovio.ptwanda.trws.web.listeners.HttpCollectorSessions;
import es.pelvovio.ptwanda.trws.web.util.ConstantesTrWs;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Servlet para efectuar el logout de la aplicación.
 *
 */
public class ServletLogout extends HttpServlet{
	private static final long serialVersionUID = -3669192305675653069L;
	private static final Log LOG = LogFactory.getLog(ServletLogout.class);

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doGet(
	 * 		javax.servlet.http.HttpServletRequest,
	 * 		javax.servlet.http.HttpServletResponse)
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		try {
			// GET runs the same removal as POST.
			doPost(req, resp);
		}catch(RuntimeException e) {			
			LOG.error("Error al realizar el logout", e);
			throw new ServletException("Error al realizar el logout");
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doPost(
	 * 		javax.servlet.http.HttpServletRequest,
	 * 		javax.servlet.http.HttpServletResponse)
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		try {
			// A missing parameter passes null to borrarSesionPorId; nothing is written to the
			// response, so the client gets an empty body.
			HttpCollectorSessions.borrarSesionPorId(req.getParameter(ConstantesTrWs.SESSION_ID));
		}catch(RuntimeException e) {			
			// The cause is only logged; the ServletException carries the message alone, so the
			// stack trace is found in the log.
			LOG.error("Error al realizar el logout", e);
			throw new ServletException("Error al realizar el logout");
		}
	}
}
