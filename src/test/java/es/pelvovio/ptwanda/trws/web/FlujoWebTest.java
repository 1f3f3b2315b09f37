/*
 * Integration tests that boot the real Spring web context from WEB-INF/applicationContext.xml in a
 * mock servlet context. They drive the login filter, the SAML servlet, the task servlet, the SAML
 * factory and the access voter with mock requests. The context is created once in arrancar and
 * closed in parar, so every test shares the same beans. postSaml builds tokens as Base64 of
 * newline-separated properties, the format the credential reader in this document decodes, and
 * procesarSaml runs each token through a freshly initialised SamlSPWebServlet.
 */
package es.pelvovio.ptwanda.trws.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.pelvovio.agua.conector.credenciales.sp.bo.interfaz.ISamlSPBO;
import es.pelvovio.ptwanda.trws.web.exception.AccesoTrWsException;
import es.pelvovio.ptwanda.trws.web.factoria.SamlSPWebFactoria;
import es.pelvovio.ptwanda.trws.web.filters.AccessVoterSimple;
import es.pelvovio.ptwanda.trws.web.filters.FiltroWebLogin;
import es.pelvovio.ptwanda.trws.web.servlets.SamlSPWebServlet;
import es.pelvovio.ptwanda.trws.web.servlets.TareasDeTramitacionServlet;
import es.pelvovio.ptwanda.trws.web.util.ConstantesTrWs;
import es.pelvovio.ptwanda.trws.web.vo.LoginWebBaseVO;
import es.pelvovio.ptwanda.utiles.StaticContextHolder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashMap;

import javax.servlet.ServletContextEvent;

import org.apache.cxf.jaxws.EndpointImpl;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.security.access.AccessDecisionVoter;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.access.SecurityConfig;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.web.FilterInvocation;
import org.springframework.security.web.access.expression.DefaultWebSecurityExpressionHandler;
import org.springframework.security.web.access.expression.ExpressionBasedFilterInvocationSecurityMetadataSource;
import org.springframework.security.web.util.matcher.AnyRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Login, SAML, tareas y seguridad con el applicationContext.xml y la configuracion de la aplicacion.
 */
public class FlujoWebTest {

	/**
	 * These fields are static because JUnit's class-level hooks and the static helpers both need
	 * them.
	 */
	private static MockServletContext servletContext;
	private static ContextLoaderListener cargador;
	private static WebApplicationContext contexto;

	@BeforeClass
	public static void arrancar() {
		// Resources resolve against the webapp folder on disk, so the tests must run from the
		// module root for /WEB-INF paths to be found.
		servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		servletContext.addInitParameter(ContextLoader.CONFIG_LOCATION_PARAM, "/WEB-INF/applicationContext.xml");
		cargador = new ContextLoaderListener();
		// Starts the root application context the way a container would at deployment, loading the
		// file named by the init parameter above.
		cargador.contextInitialized(new ServletContextEvent(servletContext));
		// Throws if no context was registered, so a broken configuration fails here for the whole
		// class.
		contexto = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
	}

	@AfterClass
	public static void parar() {
		// Closes the context built in arrancar so that its beans are destroyed once this class
		// finishes.
		cargador.contextDestroyed(new ServletContextEvent(servletContext));
	}

	@Test
	public void arrancaConSamlSPBOBeanAccesoYElServicioWeb() {
		assertTrue(contexto.getBean("samlSPBO") instanceof ISamlSPBO);
		assertTrue(contexto.getBean("beanAcceso") instanceof AccessVoterSimple);
		// assertSame proves the static holder hands out the context's own singleton and not a
		// second instance.
		assertSame(contexto.getBean("beanAcceso"), StaticContextHolder.getBean("beanAcceso"));
		// The CXF endpoint bean must already be published by the time the context has started.
		assertTrue(contexto.getBean(EndpointImpl.class).isPublished());
	}

	@Test
	public void filtroLoginEnviaAlLoginDeLaPlataformaSinLoginYDejaPasarConLogin() throws Exception {
		MockHttpServletRequest request = peticion("GET", "/tareas/exp");
		request.setQueryString("id=5");
		MockHttpServletResponse response = new MockHttpServletResponse();
		new FiltroWebLogin().doFilter(request, response, new MockFilterChain());
		// Expected redirect: the platform login URL with an encoded SAML return URL, a logout URL
		// carrying this session's id, and the original path plus query as the destination. In the
		// destination the '?' stays raw while '=' is encoded as %3D.
		assertEquals("http://localhost:8080/ptwanda/login?urlLogin=http%3A%2F%2Flocalhost%3A8080%2Ftrws%2Fsaml"
				+ "&urlLogout=http%3A%2F%2Flocalhost%3A8080%2Ftrws%2Flogout?sessionId=" + request.getSession().getId()
				+ "&urlDestino=%2Ftareas%2Fexp?id%3D5", response.getRedirectedUrl());

		// With any LoginWebBaseVO in the session, even an empty one, the filter passes the request
		// on instead of redirecting.
		request.getSession().setAttribute(ConstantesTrWs.USER_SESSION, new LoginWebBaseVO());
		MockFilterChain cadena = new MockFilterChain();
		new FiltroWebLogin().doFilter(request, new MockHttpServletResponse(), cadena);
		// The chain receiving the very same request object shows the filter did not wrap or
		// replace it.
		assertSame(request, cadena.getRequest());
	}

	@Test
	public void samlDejaElLoginEnSesionYRedirigeAlDestino() throws Exception {
		// The token has two profile ids but only one name. Profiles are built per id, so the first
		// gets Gestor and the second has no name. The system ids 10 and 20 are matched by
		// position.
		MockHttpServletRequest request = postSaml("idUsuario=u1\ntipoAutenticacion=PTWANDA\nUSUARIO_NOMBRE=Ana\n"
				+ "PUESTOTRAB_ID=7\nPERFILES_IDS=1,2\nPERFILES_NOMBRES=Gestor\nPERFILES_IDS_SISTEMAS=10,20\n"
				+ "PERFILES_COD_SISTEMAS=S1,S2\nURL_DESTINO=/tareas/exp?id=5");
		MockHttpServletResponse response = procesarSaml(request);

		LoginWebBaseVO login = (LoginWebBaseVO) request.getSession().getAttribute(ConstantesTrWs.USER_SESSION);
		assertEquals("u1", login.getCodUsuario());
		assertEquals("Ana", login.getNombre());
		assertEquals("7", login.getPuestoTrabajo().getId());
		assertEquals(2, login.getPerfiles().size());
		assertEquals("Gestor", login.getPerfiles().get(0).getNombre());
		assertNull(login.getPerfiles().get(1).getNombre());
		assertEquals("20", login.getPerfiles().get(1).getIdSistema());
		// The destination is prefixed with the context path /trws.
		assertEquals("/trws/tareas/exp?id=5", response.getRedirectedUrl());

		// This second login has no names, no system ids and no URL_DESTINO, and checks that the
		// missing lists do not stop the profile from being built.
		MockHttpServletRequest sinNombresNiSistemas = postSaml("idUsuario=u1\ntipoAutenticacion=PTWANDA\n"
				+ "PERFILES_IDS=1\nPERFILES_COD_SISTEMAS=S1");
		procesarSaml(sinNombresNiSistemas);
		login = (LoginWebBaseVO) sinNombresNiSistemas.getSession().getAttribute(ConstantesTrWs.USER_SESSION);
		assertEquals("1", login.getPerfiles().get(0).getId());
		assertEquals("S1", login.getPerfiles().get(0).getCodSistema());
	}

	@Test
	public void samlSinAutenticacionPtwandaNoDejaLogin() throws Exception {
		// Any tipoAutenticacion other than PTWANDA makes the servlet do nothing: no session is
		// created and no redirect is sent.
		MockHttpServletRequest request = postSaml("idUsuario=u1\ntipoAutenticacion=OTRA\nURL_DESTINO=/tareas/exp");
		MockHttpServletResponse response = procesarSaml(request);
		assertNull(request.getSession(false));
		assertNull(response.getRedirectedUrl());
	}

	@Test
	public void samlConErroresReenviaALaPaginaDeErrorDeSeguridad() throws Exception {
		// With no SAMLResponse the credential reader throws, and the servlet forwards to the
		// security error page with a msgError request attribute.
		MockHttpServletRequest sinToken = peticion("POST", "/saml");
		assertEquals("/errorSeguridad.jsp", procesarSaml(sinToken).getForwardedUrl());
		assertNotNull(sinToken.getAttribute("msgError"));
	}

	@Test
	public void factoriaSamlExigeLasTresPropiedades() throws Exception {
		SamlSPWebFactoria factoria = new SamlSPWebFactoria();
		factoria.setNombreClavePublica("trws");
		factoria.setRutaKeystore("/WEB-INF/keystore.jks");
		// crearInstancia must throw AccesoTrWsException while the keystore password is unset, even
		// with the key name and keystore path already given.
		try {
			factoria.crearInstancia();
			fail("Sin password del almacen no debe crear la instancia");
		} catch (AccesoTrWsException e) {
			// esperado
		}
		factoria.setPwdKeystore("clave");
		assertNotNull(factoria.crearInstancia());
	}

	@Test
	public void tareaRedirigeALasPaginasDeTareasConLosParametrosCodificados() throws Exception {
		MockHttpServletRequest request = peticion("GET", "/tareas/exp");
		// Servlet path and path info are set by hand because the mock request does not split the
		// URI itself.
		request.setServletPath("/tareas");
		request.setPathInfo("/exp");
		request.addParameter("id", "5");
		request.addParameter("ref", "a b&c");
		MockHttpServletResponse response = new MockHttpServletResponse();
		new TareasDeTramitacionServlet().service(request, response);
		// /trws/faces is put in front of /tareas/exp and the parameters are form-encoded, so "a
		// b&c" becomes a+b%26c.
		assertEquals("/trws/faces/tareas/exp?id=5&ref=a+b%26c", response.getRedirectedUrl());
	}

	@Test
	public void beanAccesoConcedePermitAllYDeniegaDenyAll() {
		AccessVoterSimple votante = contexto.getBean("beanAcceso", AccessVoterSimple.class);
		FilterInvocation peticion = new FilterInvocation("/trws", "/tareas/exp", "GET");
		// An anonymous caller whose key and principal have no bearing on either rule.
		Authentication anonimo = new AnonymousAuthenticationToken("clave", "anonimo",
				AuthorityUtils.createAuthorityList("ROLE_ANONYMOUS"));
		// permitAll grants and denyAll denies no matter who asks.
		assertEquals(AccessDecisionVoter.ACCESS_GRANTED, votante.vote(anonimo, peticion, reglas("permitAll", peticion)));
		assertEquals(AccessDecisionVoter.ACCESS_DENIED, votante.vote(anonimo, peticion, reglas("denyAll", peticion)));
	}

	/* Atributos tal como los construye Spring Security a partir de una regla intercept-url */
	private static Collection<ConfigAttribute> reglas(String expresion, FilterInvocation peticion) {
		// The LinkedHashMap keeps rule order, which decides the first matching rule. With a single
		// any-request rule, the result is just that rule's expression.
		LinkedHashMap<RequestMatcher, Collection<ConfigAttribute>> mapa = new LinkedHashMap<RequestMatcher, Collection<ConfigAttribute>>();
		mapa.put(AnyRequestMatcher.INSTANCE, SecurityConfig.createList(expresion));
		return new ExpressionBasedFilterInvocationSecurityMetadataSource(mapa, new DefaultWebSecurityExpressionHandler())
				.getAttributes(peticion);
	}

	private static MockHttpServletRequest peticion(String metodo, String ruta) {
		// The URI includes the /trws context path, and the shared servlet context is passed so
		// sessions and lookups refer to the booted application.
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, metodo, "/trws" + ruta);
		request.setContextPath("/trws");
		return request;
	}

	private static MockHttpServletRequest postSaml(String token) {
		MockHttpServletRequest request = peticion("POST", "/saml");
		// Base64 of UTF-8 text, which the credential reader decodes before parsing it as
		// properties.
		request.addParameter("SAMLResponse", Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)));
		return request;
	}

	private static MockHttpServletResponse procesarSaml(MockHttpServletRequest request) throws Exception {
		SamlSPWebServlet servlet = new SamlSPWebServlet();
		// Each call gets a new servlet, initialised with the shared servlet context that holds the
		// booted application context.
		servlet.init(new MockServletConfig(servletContext));
		MockHttpServletResponse response = new MockHttpServletResponse();
		// service sends POST requests to doPost, which reads the credentials and routes any
		// SamlSPException to the error handling.
		servlet.service(request, response);
		return response;
	}
}
