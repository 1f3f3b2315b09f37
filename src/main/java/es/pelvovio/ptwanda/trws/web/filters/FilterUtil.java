/*
 * Builds the redirect URL that sends a user without a login to the external login page. The URL
 * carries the return URL, the logout URL, the current session id, the requested path and query
 * and, optionally, the name of an alternative configuration, all read from ConstantesTrWs and the
 * request.
 */
package es.pelvovio.ptwanda.trws.web.filters;

import es.pelvovio.ptwanda.trws.web.util.ConstantesTrWs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.common.util.StringUtils;

/**
 * Utilidad para la construccion de la url de inicio de login.
 */
public class FilterUtil {
	
	private static final String UTF_8 = "UTF-8";
	private static final Log LOG = 
            LogFactory.getFactory().getInstance(FilterUtil.class);
	private static final String URL_LOGIN = "?urlLogin=";
	private static final String URL_DESTINO = "&urlDestino=";
	private static final String URL_LOGOUT = "&urlLogout=";
	private static final String CONF_TRWS_ALTERNATIVA = "&confTrWsAlternativa=";
	
	
	/**
	 * Obtiene la URL de login para el acceso a la aplicacion.
	 * @param request Peticion HTTP.
	 * @return URL de inicio de login.
	 */
	public static String getURLInicio(HttpServletRequest request){
		String url = null;
		try {
			url = ConstantesTrWs.URL_LOGIN_PTWANDA;
			url += URL_LOGIN;
			url += URLEncoder.encode(ConstantesTrWs.URL_LOGIN_RETORNO, UTF_8);
			url += URL_LOGOUT;
			url += URLEncoder.encode(ConstantesTrWs.URL_LOGIN_LOGOUT, UTF_8);
			// Appended raw after the encoded logout URL rather than as a separate parameter.
			// getSession creates a session if none exists, so an id is always present.
			url += "?sessionId=" + request.getSession().getId();
			url += URL_DESTINO;
			// Removes the context path before encoding: for example, context /app and URI /app/a/b
			// give /a/b, which is encoded as %2Fa%2Fb.
			url += URLEncoder.encode(request.getRequestURI().replace(request.getContextPath(), ""), UTF_8);
			
			if (request.getQueryString()==null || request.getQueryString().isEmpty()){
				//No hacer nada
			}else{
				// Encoding keeps the query's & and = inside the urlDestino value, so a=1&b=2
				// becomes a%3D1%26b%3D2.
				url += "?" + URLEncoder.encode(request.getQueryString(), UTF_8);
			}
			
			if (ConstantesTrWs.VALOR_SI.equals(ConstantesTrWs.HABILITADA_CONF_ALTERNATIVA_TRWS) && !StringUtils.isEmpty(ConstantesTrWs.NOMBRE_CONF_ALTERNATIVA_TRWS)) {
			    url += CONF_TRWS_ALTERNATIVA + URLEncoder.encode(ConstantesTrWs.NOMBRE_CONF_ALTERNATIVA_TRWS, UTF_8);
        }
			

		} catch (UnsupportedEncodingException e) {
			LOG.error("", e);
			// Callers receive null if UTF-8 is not supported.
			url = null;
		}
		
		 return url;
		
	}
}
