/*
 * Serializable profile entry kept in LoginWebBaseVO's profile list. It pairs a profile id and name
 * with the id and code of the system the profile belongs to. All fields are nullable strings with
 * trivial accessors.
 */
package es.pelvovio.ptwanda.trws.web.vo;

import java.io.Serializable;

/**
 * Perfil del usuario en un sistema.
 */
public class PerfilVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String nombre;
	private String idSistema;
	private String codSistema;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getIdSistema() {
		return idSistema;
	}

	public void setIdSistema(String idSistema) {
		this.idSistema = idSistema;
	}

	public String getCodSistema() {
		return codSistema;
	}

	public void setCodSistema(String codSistema) {
		this.codSistema = codSistema;
	}
}
