/*
 * Turns the credentials of a received SAML message into the application's login data and hands
 * them to a subclass, or forwards failures to a security error page. Spring fills the servlet's
 * dependencies at init. procesarCrendenciales then builds a LoginWebBaseVO through
 * obtenerDatosLogin, using the concrete object from getLoginVOEspecifico, and calls fromPtwanda
 * only for the PTWANDA authentication type. tratarError logs a SAML error, stores its message in
 * the request and forwards to the error URL.
 */
package es.pelvovio.ptwanda.trws.web.servlets;

import es.pelvovio.agua.conector.credenciales.sp.bo.interfaz.ISamlSPBO;
import es.pelvovio.agua.conector.credenciales.sp.exception.SamlSPAtributosException;
import es.pelvovio.agua.conector.credenciales.sp.exception.SamlSPException;
import es.pelvovio.agua.conector.credenciales.sp.servlet.SamlSPServlet;
import es.pelvovio.agua.conector.credenciales.sp.vo.CredencialesSPVO;
import es.pelvovio.ptwanda.trws.web.util.ConstantesTrWs;
import es.pelvovio.ptwanda.trws.web.util.ConstantesTrWs.ATRIBUTO_CREDENCIALES_USUARIO;
import es.pelvovio.ptwanda.trws.web.vo.LoginWebBaseVO;
import es.pelvovio.ptwanda.trws.web.vo.PerfilVO;
import es.pelvovio.ptwanda.trws.web.vo.PuestoTrabajoVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.SpringBeanAutowiringSupport;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Servlet para la comprobación en PTWEB del token SAML.
 * 
 */
public abstract class SamlSPWebServletAbstract extends SamlSPServlet {
	private static final Log LOG = LogFactory
			.getLog(SamlSPWebServletAbstract.class);
	
	/**
	 * Name of the Spring bean looked up by getSamlSPBOConfigurado; it has to match the bean id in
	 * the web application context.
	 */
	private static final String NOMBRE_SAML_SP_BO = "samlSPBO";

	private static final long serialVersionUID = -1674288058501168791L;

	/* (non-Javadoc)
	 * @see es.pelvovio.agua.conector.credenciales.sp.servlet.SamlSPServlet#init(javax.servlet.ServletConfig)
	 */
	public void init(ServletConfig config) throws ServletException {
		/**Necesario para hacer el autowiring (proceso de cableado de las dependencias por spring)*/
		super.init(config);
		// The container, not Spring, creates servlet instances, so annotated dependencies of this
		// object are filled here from the root web application context found through the servlet
		// context.
		SpringBeanAutowiringSupport.processInjectionBasedOnServletContext(
				this, config.getServletContext());
	}
	
	/**
	 * Obtiene el bean con el objeto SamlSPBO configurado.
	 * 
	 * @return Objeto SamlSPBO configurado.
	 */
	protected ISamlSPBO getSamlSPBOConfigurado(){
	    // Spring's helper returns the root context registered for this servlet context, or null
	    // when none is registered, in which case the next line throws NullPointerException.
	    WebApplicationContext appContext = WebApplicationContextUtils.getWebApplicationContext(getServletContext());
	    return (ISamlSPBO) appContext.getBean(NOMBRE_SAML_SP_BO);
	}
	
	/* (non-Javadoc)
	 * @see es.pelvovio.agua.conector.credenciales.sp.servlet.SamlSPServlet#procesarCrendenciales(
	 * 		es.pelvovio.agua.conector.credenciales.sp.vo.CredencialesSPVO, 
	 * 		javax.servlet.http.HttpServletRequest, 
	 * 		javax.servlet.http.HttpServletResponse)
	 */
	protected void procesarCrendenciales(CredencialesSPVO credenciales,
				HttpServletRequest request, HttpServletResponse response)
				throws SamlSPAtributosException, ServletException, IOException {
		LOG.info("Procesando credenciales del mensaje SAML recibido...");
		Map<String, String> atributosCredencial = credenciales.getAtributos();
		try {
			// The login data is built for every credential, before the type check, so a malformed
			// attribute fails here even for other authentication types.
			LoginWebBaseVO datosLogin = obtenerDatosLogin(credenciales, atributosCredencial);
			// The constant is on the left, so a null authentication type simply does not match;
			// for any other type nothing is done and the response is left untouched.
			if (ConstantesTrWs.TIPO_AUTENTICACION_PTWANDA.equals(credenciales.getTipoAutenticacion())){
				fromPtwanda(datosLogin, credenciales, atributosCredencial, request, response);
			}
		}catch(RuntimeException e){
			throw new SamlSPAtributosException("Error al procesar credenciales.", e);
		}

	}
	
	private LoginWebBaseVO obtenerDatosLogin(CredencialesSPVO credenciales, Map<String, String> atributosCredencial){
		// The concrete VO comes from the subclass; each attribute missing from the map leaves its
		// field null, since Map.get returns null for an absent key.
		LoginWebBaseVO login = getLoginVOEspecifico();
		login.setCodUsuario(credenciales.getIdUsuario());
		login.setNombre(atributosCredencial.get(ATRIBUTO_CREDENCIALES_USUARIO.NOMBRE.getNombre()));
		login.setApellido1(atributosCredencial.get(ATRIBUTO_CREDENCIALES_USUARIO.APELLIDO1.getNombre()));
		login.setApellido2(atributosCredencial.get(ATRIBUTO_CREDENCIALES_USUARIO.APELLIDO2.getNombre()));
		login.setNumIdentificador(atributosCredencial.get(ATRIBUTO_CREDENCIALES_USUARIO.NUM_IDENTIFICADOR.getNombre()));
		login.setIdSistema(atributosCredencial.get(ATRIBUTO_CREDENCIALES_USUARIO.SISTEMA_ID.getNombre()));
		login.setCodSistema(atributosCredencial.get(ATRIBUTO_CREDENCIALES_USUARIO.SISTEMA_CODIGO.getNombre()));
		login.setJndiTrewa(atributosCredencial.get(ATRIBUTO_CREDENCIALES_USUARIO.JNDI_TREWA.getNombre()));
		login.setIdInstalacion(atributosCredencial.get(ATRIBUTO_CREDENCIALES_USUARIO.INSTALACION_ID.getNombre()));
		login.setNombreInstalacion(atributosCredencial.get(ATRIBUTO_CREDENCIALES_USUARIO.INSTALACION_NOMBRE.getNombre()));
		
		PuestoTrabajoVO puestoTrabajo = new PuestoTrabajoVO();
		puestoTrabajo.setId(atributosCredencial.get(ATRIBUTO_CREDENCIALES_USUARIO.PUESTOTRAB_ID.getNombre()));
		puestoTrabajo.setNombre(atributosCredencial.get(ATRIBUTO_CREDENCIALES_USUARIO.PUESTOTRAB_NOMBRE.getNombre()));
		puestoTrabajo.setOrganismoId(atributosCredencial.get(ATRIBUTO_CREDENCIALES_USUARIO.PUESTOTRAB_ORGID.getNombre()));
		puestoTrabajo.setOrganismoCodigo(atributosCredencial.get(ATRIBUTO_CREDENCIALES_USUARIO.PUESTOTRAB_ORGCOD.getNombre()));
		puestoTrabajo.setOrganismoNombre(atributosCredencial.get(ATRIBUTO_CREDENCIALES_USUARIO.PUESTOTRAB_ORGNOMBRE.getNombre()));
		puestoTrabajo.setOrganismoDescripcion(atributosCredencial.get(ATRIBUTO_CREDENCIALES_USUARIO.PUESTOTRAB_ORGDESCRIPCION.getNombre()));
		puestoTrabajo.setOrganismoTipo(atributosCredencial.get(ATRIBUTO_CREDENCIALES_USUARIO.PUESTOTRAB_ORGTIPO.getNombre()));
		puestoTrabajo.setOrganismoIdProvincia(atributosCredencial.get(ATRIBUTO_CREDENCIALES_USUARIO.PUESTOTRAB_ORGPROVID.getNombre()));
		login.setPuestoTrabajo(puestoTrabajo);
		
		// Profiles arrive as four separate delimited lists read position by position, and the ids
		// list alone sets how many profiles are built.
		List<PerfilVO> perfiles = new ArrayList<PerfilVO>();
		String[] idsPerfilesStr = obtenLista(atributosCredencial, ATRIBUTO_CREDENCIALES_USUARIO.PERFILES_IDS);
		String[] nombresPerfilesStr = obtenLista(atributosCredencial, ATRIBUTO_CREDENCIALES_USUARIO.PERFILES_NOMBRES);
		String[] idsSistemasPerfilesStr = obtenLista(atributosCredencial, ATRIBUTO_CREDENCIALES_USUARIO.PERFILES_IDS_SISTEMAS);
		String[] codSistemasPerfilesStr = obtenLista(atributosCredencial, ATRIBUTO_CREDENCIALES_USUARIO.PERFILES_COD_SISTEMAS);
		
		// Example: ids with three entries and names with two give three profiles, the third
		// without a name; entries in the other lists beyond the ids count are ignored, and with no
		// ids the profile list is empty rather than null.
		if (!ArrayUtils.isEmpty(idsPerfilesStr)){
			for(int i=0; i<idsPerfilesStr.length; i++){
				PerfilVO perfil = new PerfilVO();
				perfil.setId(idsPerfilesStr[i]);
				// The length checks keep shorter lists from causing
				// ArrayIndexOutOfBoundsException; obtenLista never returns null, so these arrays
				// can always be measured.
				if (nombresPerfilesStr.length > i){
					perfil.setNombre(nombresPerfilesStr[i]);
				}
				if (idsSistemasPerfilesStr.length > i){
					perfil.setIdSistema(idsSistemasPerfilesStr[i]);
				}
				if (codSistemasPerfilesStr.length > i){
					perfil.setCodSistema(codSistemasPerfilesStr[i]);
				}
				perfiles.add(perfil);
			}
		}
		login.setPerfiles(perfiles);
		return login;
	}
	
	/**
	 * StringUtils.split returns null for a missing attribute and nullToEmpty turns that into an
	 * empty array; split also treats each separator character as a delimiter and merges adjacent
	 * ones, so empty entries are dropped and hold no position.
	 */
	private String[] obtenLista(Map<String, String> atributosCredencial, ATRIBUTO_CREDENCIALES_USUARIO atributo){
		return ArrayUtils.nullToEmpty(StringUtils.split(atributosCredencial.get(atributo.getNombre()), ConstantesTrWs.SEPARADOR));
	}

	/**
	 * Procesa las credenciales del usuario autenticado.
	 * 
	 * @param login Datos de login genéricos.
	 * @param credenciales Credenciales SP.
	 * @param atributosCredencial Atributos del usuario 
	 * @param request Objeto HTTP Request.
	 * @param response Objeto HTTP Response.
	 * @throws SamlSPAtributosException
	 * @throws IOException
	 */
	protected abstract void fromPtwanda(LoginWebBaseVO login, CredencialesSPVO credenciales, 
			Map<String, String> atributosCredencial, HttpServletRequest request, HttpServletResponse response)
		throws SamlSPAtributosException, IOException;
	
	/**
	 * Obtiene el VO correspondiente a la aplicación web con que enlaza la aplicación.
	 * 
	 * @return LoginWebBaseVO específico de la aplicación web.
	 */
	protected abstract LoginWebBaseVO getLoginVOEspecifico();
	
	/* (non-Javadoc)
	 * @see es.pelvovio.agua.conector.credenciales.sp.servlet.SamlSPServlet#tratarError(
	 * 		es.pelvovio.agua.conector.credenciales.sp.exception.SamlSPException, 
	 * 		javax.servlet.http.HttpServletRequest, 
	 * 		javax.servlet.http.HttpServletResponse)
	 */
	protected void tratarError(SamlSPException samlSPException,
			HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		LOG.error("Error SAML", samlSPException);
		// The message is exposed to the error page under the request attribute msgError.
		request.setAttribute("msgError", samlSPException.getMessage());

		// Forwarding needs a response that is not yet committed, otherwise the container throws
		// IllegalStateException; the error URL is resolved from the servlet context root.
		getServletConfig().getServletContext().getRequestDispatcher(ConstantesTrWs.URL_ERROR_SEGURIDAD)
				.forward(request, response);
	}
}
