/*
 * Acts both as a Spring Security access voter, registered as the bean beanAcceso, and as a servlet
 * filter. Voting is passed unchanged to WebExpressionVoter. The filter side only logs its
 * lifecycle and forwards each request down the chain without inspecting it.
 */
package es.pelvovio.ptwanda.trws.web.filters;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.security.access.AccessDecisionVoter;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.FilterInvocation;
import org.springframework.security.web.access.expression.WebExpressionVoter;
import org.springframework.stereotype.Component;

@Component("beanAcceso")
public class AccessVoterSimple extends WebExpressionVoter implements AccessDecisionVoter<FilterInvocation>, 
	Filter {

	private static Class<AccessVoterSimple> thisClass = AccessVoterSimple.class;
	private static final Log LOG = 
	    LogFactory.getFactory().getInstance(AccessVoterSimple.class);

	private String rolePrefix = "APL_" ;
	private String aplicacion ;

	public final String getRolePrefix() {
		return rolePrefix;
	}

	public final void setRolePrefix(String rolePrefix) {
		this.rolePrefix = rolePrefix;
	}

	/**
	 * Claims any attribute whose string form is non-null, so attributes with no string
	 * representation are left to other voters.
	 */
	public final boolean supports(ConfigAttribute attribute) {
		return (attribute.getAttribute() != null) ? true : false;
	}

	/**
	 * Accepts every secured object type, even though vote itself is typed to FilterInvocation.
	 */
	public final boolean supports(Class<?> clase) {
		return true ;
	}

	@Override
	public final int vote(Authentication authentication, 
			FilterInvocation fil, Collection<ConfigAttribute> config) {
		return super.vote(authentication, fil, config);
	}

	public final void init(FilterConfig filterConfig) throws ServletException {
		if ( LOG.isInfoEnabled() ) {
			LOG.info("Filtro " +thisClass.getName() + " inicializado");
		}
	}

	public final void doFilter(ServletRequest req, ServletResponse resp,
			FilterChain chain) throws IOException, ServletException {
		// The request and response are passed on untouched; no check is made here.
		chain.doFilter(req, resp);
	}

	public final void destroy() {
		if ( LOG.isInfoEnabled() ) {
			LOG.info("Filtro " +thisClass.getName() + " destruido");
		}
	}

	public final String getAplicacion() {
		return aplicacion;
	}
}
