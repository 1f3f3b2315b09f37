/*
 * SUSTITUTO (stand-in) del conector SAML SP de la plataforma, libreria de inicio de sesion
 * que no publica ningun repositorio. Ver README.
 */
package es.pelvovio.agua.conector.credenciales.sp.vo;

import java.util.Map;

/**
 * Credenciales del usuario autenticado.
 */
public class CredencialesSPVO {

	private final String idUsuario;
	private final String tipoAutenticacion;
	private final Map<String, String> atributos;

	public CredencialesSPVO(String idUsuario, String tipoAutenticacion, Map<String, String> atributos) {
		this.idUsuario = idUsuario;
		this.tipoAutenticacion = tipoAutenticacion;
		this.atributos = atributos;
	}

	public String getIdUsuario() {
		return idUsuario;
	}

	public String getTipoAutenticacion() {
		return tipoAutenticacion;
	}

	public Map<String, String> getAtributos() {
		return atributos;
	}
}
