/*
 * Serializable description of the user's work position, held by LoginWebBaseVO, together with a
 * flat copy of the data of the organisation it belongs to. Every field is a nullable string with a
 * plain getter and setter, so nothing checks that the organisation fields are filled together or
 * agree with each other.
 */
package es.pelvovio.ptwanda.trws.web.vo;

import java.io.Serializable;

/**
 * Puesto de trabajo del usuario y organismo al que pertenece.
 */
public class PuestoTrabajoVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * In the SAML tests this id is taken from the PUESTOTRAB_ID credential attribute.
	 */
	private String id;
	private String nombre;
	/**
	 * The organisation data is stored as six flat fields on the position rather than in a nested
	 * object, so a position with no organisation simply leaves all six null.
	 */
	private String organismoId;
	private String organismoCodigo;
	private String organismoNombre;
	private String organismoDescripcion;
	private String organismoTipo;
	private String organismoIdProvincia;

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

	public String getOrganismoId() {
		return organismoId;
	}

	public void setOrganismoId(String organismoId) {
		this.organismoId = organismoId;
	}

	public String getOrganismoCodigo() {
		return organismoCodigo;
	}

	public void setOrganismoCodigo(String organismoCodigo) {
		this.organismoCodigo = organismoCodigo;
	}

	public String getOrganismoNombre() {
		return organismoNombre;
	}

	public void setOrganismoNombre(String organismoNombre) {
		this.organismoNombre = organismoNombre;
	}

	public String getOrganismoDescripcion() {
		return organismoDescripcion;
	}

	public void setOrganismoDescripcion(String organismoDescripcion) {
		this.organismoDescripcion = organismoDescripcion;
	}

	public String getOrganismoTipo() {
		return organismoTipo;
	}

	public void setOrganismoTipo(String organismoTipo) {
		this.organismoTipo = organismoTipo;
	}

	public String getOrganismoIdProvincia() {
		return organismoIdProvincia;
	}

	public void setOrganismoIdProvincia(String organismoIdProvincia) {
		this.organismoIdProvincia = organismoIdProvincia;
	}
}
