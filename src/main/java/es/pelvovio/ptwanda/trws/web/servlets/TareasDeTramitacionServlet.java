/*
 * Redirects a request to the tasks URL under the same context, keeping the path info and the first
 * value of each parameter, with names and values re-encoded as UTF-8.
 */
package es.pelvovio.ptwanda.trws.web.servlets;

import es.pelvovio.ptwanda.trws.web.util.ConstantesTrWs;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TareasDeTramitacionServlet extends HttpServlet {
	private static final long serialVersionUID = 281461393088352698L;
	private static final Log LOG = LogFactory.getLog(TareasDeTramitacionServlet.class);

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		Map<String, String[]> parametros = request.getParameterMap();
		StringBuilder url = new StringBuilder();
		url.append(request.getContextPath());
		url.append(ConstantesTrWs.PREFIJO_URL_TAREAS);
		// A missing path info adds an empty string instead of the text null.
		url.append(StringUtils.defaultString(request.getPathInfo()));
		if(parametros.size() > 0) {
			url.append("?");
			// Counts the parameters written so far so that an ampersand goes before all but the
			// first.
			int numParametros = 1;
			Set<String> keys = parametros.keySet();
			for(String parametro : keys) {
				String[] valores = parametros.get(parametro);
				// Only the first value is kept: a=1&a=2&b=x becomes a=1&b=x, written in the map's
				// key order.
				String valor = valores[0];
				if(numParametros > 1)
					url.append("&");
				// Los parámetros llegan ya decodificados; se vuelven a codificar para la redirección
				url.append(URLEncoder.encode(parametro, "UTF-8")).append("=").append(URLEncoder.encode(valor, "UTF-8"));
				numParametros++;
			}
		}
		
		try{
			// sendRedirect throws IllegalStateException if the response is already committed; it
			// is logged and rethrown as ServletException without its cause.
			response.sendRedirect(url.toString());
		}catch(RuntimeException e) {
			LOG.error("Error al realizar la tarea de tramitación", e);
			throw new ServletException("Ocurrió un error al realizar la tarea de tramitación");
		}
	}
}
