/*
 * Guards requests by session. A request continues down the filter chain only if its session holds
 * the logged-in user attribute; otherwise the client is redirected to the login URL built by
 * FilterUtil.getURLInicio. Init and destroy only log.
 */
package es.pelvovio.ptwanda.trws.web.filters;

import es.pelvovio.ptwanda.trws.web.util.ConstantesTrWs;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/* Control acceso sesion */
public class FiltroWebLogin implements Filter {
	
	private static Class<FiltroWebLogin> thisClass = FiltroWebLogin.class;
	private static final Log LOG = LogFactory.getFactory().getInstance(FiltroWebLogin.class);
	

	@Override
	public void init(FilterConfig config) throws ServletException {
		if ( LOG.isInfoEnabled() ) {
			LOG.info("Filtro " +thisClass.getName() + " inicializado");
		}
	}

	@Override
	public void destroy() {
		if ( LOG.isInfoEnabled() ) {
			LOG.info("Filtro " +thisClass.getName() + " destruido");
		}
	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain)
			throws ServletException, IOException {

			HttpServletRequest request = (HttpServletRequest) req;
			HttpServletResponse response = (HttpServletResponse) resp;
						
			if (req instanceof HttpServletRequest){
		        // getSession creates a session when none exists, so a first visit gets a new empty
		        // session and is redirected, and that session's id travels in the login URL.
		        HttpSession session = request.getSession();
		      if (session.getAttribute(ConstantesTrWs.USER_SESSION)!=null){         
		          chain.doFilter(request, response);
		      }else{
		          // The chain is not called after the redirect, so this request does not reach the
		          // requested resource.
		          response.sendRedirect(FilterUtil.getURLInicio(request));
		      }
		  }
		
	}

}
