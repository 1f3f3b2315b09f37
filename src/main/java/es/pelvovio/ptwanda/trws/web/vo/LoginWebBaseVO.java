/*
 * Serializable holder for the logged-in user's data: identity fields, system and installation
 * identifiers, one work position and a list of profiles. SamlSPWebServlet puts an instance into
 * the HTTP session under ConstantesTrWs.USER_SESSION, and the web login filter lets a request
 * through once that attribute exists, even if the object is empty. Every field starts null and has
 * only a plain getter and setter, with no validation.
 */
package es.pelvovio.ptwanda.trws.web.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Datos de login del usuario que quedan en la sesion tras validar las credenciales SAML.
 */
public class LoginWebBaseVO implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable across rebuilds, which matters
	 * because the object lives in the HTTP session.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The session collector matches sessions by this value when it removes all of one user's
	 * sessions.
	 */
	private String codUsuario;
	private String nombre;
	private String apellido1;
	private String apellido2;
	private String numIdentificador;
	private String idSistema;
	private String codSistema;
	private String jndiTrewa;
	private String idInstalacion;
	private String nombreInstalacion;
	/**
	 * Null until set. In the SAML tests its id comes from the PUESTOTRAB_ID credential attribute.
	 */
	private PuestoTrabajoVO puestoTrabajo;
	/**
	 * In the tests the entry count follows PERFILES_IDS, so two ids give two profiles. A profile
	 * with no matching name gets a null name. The setter stores the given list reference as is.
	 */
	private List<PerfilVO> perfiles;

	public String getCodUsuario() {
		return codUsuario;
	}

	public void setCodUsuario(String codUsuario) {
		this.codUsuario = codUsuario;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getApellido1() {
		return apellido1;
	}

	public void setApellido1(String apellido1) {
		this.apellido1 = apellido1;
	}

	public String getApellido2() {
		return apellido2;
	}

	public void setApellido2(String apellido2) {
		this.apellido2 = apellido2;
	}

	public String getNumIdentificador() {
		return numIdentificador;
	}

	public void setNumIdentificador(String numIdentificador) {
		this.numIdentificador = numIdentificador;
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

	public String getJndiTrewa() {
		return jndiTrewa;
	}

	public void setJndiTrewa(String jndiTrewa) {
		this.jndiTrewa = jndiTrewa;
	}

	public String getIdInstalacion() {
		return idInstalacion;
	}

	public void setIdInstalacion(String idInstalacion) {
		this.idInstalacion = idInstalacion;
	}

	public String getNombreInstalacion() {
		return nombreInstalacion;
	}

	public void setNombreInstalacion(String nombreInstalacion) {
		this.nombreInstalacion = nombreInstalacion;
	}

	public PuestoTrabajoVO getPuestoTrabajo() {
		return puestoTrabajo;
	}

	public void setPuestoTrabajo(PuestoTrabajoVO puestoTrabajo) {
		this.puestoTrabajo = puestoTrabajo;
	}

	public List<PerfilVO> getPerfiles() {
		return perfiles;
	}

	public void setPerfiles(List<PerfilVO> perfiles) {
		this.perfiles = perfiles;
	}
}
