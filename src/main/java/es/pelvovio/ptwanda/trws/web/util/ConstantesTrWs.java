/*
 * Holds shared constant values: fixed session keys, markers and separators, plus URLs and settings
 * read once from the "trws.config-trws" resource bundle when the class is first loaded. Some URLs
 * are built by joining a bundle value with a fixed path, so they end in a query parameter name
 * ready for an identifier. The nested enum maps each user credential attribute to its key text.
 */
package es.pelvovio.ptwanda.trws.web.util;

import java.util.ResourceBundle;

/**
 * Clase de constantes de uso común.
 */
public class ConstantesTrWs {

	/**
	 * Declared before every constant that reads it, because static fields are initialized in
	 * textual order. A missing bundle or key throws MissingResourceException while the class
	 * loads, so none of these constants become available.
	 */
	private static final ResourceBundle rsb = ResourceBundle.getBundle("trws.config-trws");

	private static final String ENTRADA_EXPEDIENTE = "/entradaExpediente.action?expediente=";
	
	public static final String USER_SESSION = "datosLogin";
	public static final String SESSION_ID = "sessionId";
	
	/**
	 * Joins the "ptwanda.base" value with a fixed download path that ends in "docExp=", so a
	 * document identifier can be appended directly.
	 */
	public static final String URL_PTWANDA_DESCARGA = ConstantesTrWs.rsb.getString("ptwanda.base") + "/es.pelvovio.plataforma.gwt.RenderizarEscritorio/trewa/DescargaDoc?docExp=";
	
	public static final String URL_PTWANDA_ESCRITORIO = ConstantesTrWs.rsb.getString("ptwanda.escritorio");
	
	/**
	 * Only works because URL_PTWANDA_ESCRITORIO is initialized on an earlier line. For example, an
	 * escritorio value of "E" gives "E/entradaExpediente.action?expediente=".
	 */
	public static final String URL_ENTRADA_EXPEDIENTE_PTWANDA = ConstantesTrWs.URL_PTWANDA_ESCRITORIO + ENTRADA_EXPEDIENTE;
	public static final String URL_LOGOUT_PTWANDA = ConstantesTrWs.rsb.getString("url.logout.ptwanda");
	public static final String URL_LOGIN_PTWANDA = ConstantesTrWs.rsb.getString("url.login.ptwanda");
	public static final String URL_LOGIN_RETORNO = ConstantesTrWs.rsb.getString("url.login.retorno");
	public static final String URL_LOGIN_LOGOUT = ConstantesTrWs.rsb.getString("url.login.logout");
	public static final String URL_ERROR_SEGURIDAD = ConstantesTrWs.rsb.getString("url.securityErrorPage");
	public static final String PREFIJO_URL_TAREAS = ConstantesTrWs.rsb.getString("prefijo.url.tareas");
	/**
	 * Kept as the raw text from the bundle; it is not parsed into a boolean here.
	 */
	public static final String HABILITADA_CONF_ALTERNATIVA_TRWS = ConstantesTrWs.rsb.getString("confTrWsAlternativa.habilitado");
	public static final String NOMBRE_CONF_ALTERNATIVA_TRWS = ConstantesTrWs.rsb.getString("confTrWsAlternativa.nombre");
	public static final String VALOR_SI = "S";
	public static final String SEPARADOR = ",";
	public static final String ATR_URL_DESTINO = "URL_DESTINO";
	
	public static final String TIPO_AUTENTICACION_PTWANDA = "PTWANDA";
		
	/**
	 * Each constant keeps its key text in nombre, and getNombre returns it. The first four
	 * constants differ from their keys (NOMBRE gives "USUARIO_NOMBRE", APELLIDO1 gives
	 * "USUARIO_AP1"). In every other constant the enum name and the key are the same.
	 */
	public enum ATRIBUTO_CREDENCIALES_USUARIO {
		
		NOMBRE("USUARIO_NOMBRE"),
		NUM_IDENTIFICADOR("USUARIO_NUM_IDENTIFICADOR"),
		APELLIDO1("USUARIO_AP1"),
		APELLIDO2("USUARIO_AP2"),		
		PUESTOTRAB_ID("PUESTOTRAB_ID"),
		PUESTOTRAB_NOMBRE("PUESTOTRAB_NOMBRE"),
		PUESTOTRAB_ORGID("PUESTOTRAB_ORGID"),
		PUESTOTRAB_ORGCOD("PUESTOTRAB_ORGCOD"),	
		PUESTOTRAB_ORGNOMBRE("PUESTOTRAB_ORGNOMBRE"),	
		PUESTOTRAB_ORGDESCRIPCION("PUESTOTRAB_ORGDESCRIPCION"),	
		PUESTOTRAB_ORGTIPO("PUESTOTRAB_ORGTIPO"),	
		PUESTOTRAB_ORGPROVID("PUESTOTRAB_ORGPROVID"),	
		PERFILES_IDS("PERFILES_IDS"),		
		PERFILES_NOMBRES("PERFILES_NOMBRES"),		
		PERFILES_IDS_SISTEMAS("PERFILES_IDS_SISTEMAS"),		
		PERFILES_COD_SISTEMAS("PERFILES_COD_SISTEMAS"),		
		SISTEMA_CODIGO("SISTEMA_CODIGO"),
		SISTEMA_ID("SISTEMA_ID"),
		JNDI_TREWA("JNDI_TREWA"),
		INSTALACION_ID("INSTALACION_ID"),
		INSTALACION_NOMBRE("INSTALACION_NOMBRE");		

		private String nombre;

		private ATRIBUTO_CREDENCIALES_USUARIO(String nombre) {
			this.nombre = nombre;
		}

		public String getNombre() {
			return this.nombre;
		}

	}	
	
	
}
