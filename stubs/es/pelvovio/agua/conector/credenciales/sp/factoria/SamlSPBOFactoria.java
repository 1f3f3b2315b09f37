/*
 * SUSTITUTO (stand-in) del conector SAML SP de la plataforma, libreria de inicio de sesion
 * que no publica ningun repositorio. Ver README.
 * No valida firmas ni lee almacenes de certificados: el token es el parametro SAMLResponse,
 * Base64 (UTF-8) de lineas en formato java.util.Properties: idUsuario, tipoAutenticacion
 * y, el resto, atributos de las credenciales.
 */
package es.pelvovio.agua.conector.credenciales.sp.factoria;

import es.pelvovio.agua.conector.credenciales.sp.bo.interfaz.ISamlSPBO;
import es.pelvovio.agua.conector.credenciales.sp.exception.SamlSPConfiguracionException;
import es.pelvovio.agua.conector.credenciales.sp.exception.SamlSPException;
import es.pelvovio.agua.conector.credenciales.sp.vo.CredencialesSPVO;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * Crea el objeto que lee las credenciales.
 */
public class SamlSPBOFactoria {

	private Properties configuracionSamlSP;

	public void setConfiguracionSamlSP(Properties configuracionSamlSP) {
		this.configuracionSamlSP = configuracionSamlSP;
	}

	public ISamlSPBO crearInstancia() throws SamlSPConfiguracionException {
		if (configuracionSamlSP == null) {
			throw new SamlSPConfiguracionException("No se ha indicado la configuracion de SamlSP.");
		}
		return SamlSPBOFactoria::leerCredenciales;
	}

	private static CredencialesSPVO leerCredenciales(HttpServletRequest request) throws SamlSPException {
		String token = request.getParameter("SAMLResponse");
		if (token == null || token.trim().isEmpty()) {
			throw new SamlSPException("No se ha recibido el token SAMLResponse.");
		}
		Properties datos = new Properties();
		try {
			datos.load(new StringReader(new String(Base64.getDecoder().decode(token.trim()), StandardCharsets.UTF_8)));
		} catch (IllegalArgumentException | IOException e) {
			throw new SamlSPException("El token SAMLResponse no se puede decodificar.", e);
		}
		String idUsuario = (String) datos.remove("idUsuario");
		if (idUsuario == null || idUsuario.isEmpty()) {
			throw new SamlSPException("El token SAMLResponse no trae idUsuario.");
		}
		String tipoAutenticacion = (String) datos.remove("tipoAutenticacion");
		Map<String, String> atributos = new HashMap<String, String>();
		for (String nombre : datos.stringPropertyNames()) {
			atributos.put(nombre, datos.getProperty(nombre));
		}
		return new CredencialesSPVO(idUsuario, tipoAutenticacion, atributos);
	}
}
