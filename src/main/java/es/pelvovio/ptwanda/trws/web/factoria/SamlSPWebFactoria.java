/*
 * Builds a SAML service-provider business object from three configured values: the public key
 * name, the keystore location and the keystore password. Setters inject the values. crearInstancia
 * then checks them, copies them into a Properties object under fixed keys and passes that to
 * SamlSPBOFactoria, which creates the instance. A missing value or a configuration failure is
 * logged and reported as AccesoTrWsException.
 */
package es.pelvovio.ptwanda.trws.web.factoria;

import es.pelvovio.agua.conector.credenciales.sp.bo.interfaz.ISamlSPBO;
import es.pelvovio.agua.conector.credenciales.sp.exception.SamlSPConfiguracionException;
import es.pelvovio.agua.conector.credenciales.sp.factoria.SamlSPBOFactoria;
import es.pelvovio.ptwanda.trws.web.exception.AccesoTrWsException;

import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Factoría que obtiene la instancia de SamlSP.
 */
public final class SamlSPWebFactoria {

	private static final Log LOG = LogFactory.getLog(SamlSPWebFactoria.class);

	/* Propiedades SamlSP */
	private static final String NOMBRE_CLAVE_PUBLICA = "nombre.clave.publica";
	/**
	 * Must be set before crearInstancia is called; a null value makes creation fail.
	 */
	private String nombreClavePublica;
	private static final String URI_ALMACEN_CERTIFICADOS = "uri.almacen.certificados";
	private static final String PASSWORD_ALMACEN_CERTIFICADOS = "password.almacen.certificados";
	/**
	 * The keystore location and password are both required by crearInstancia, and neither has a
	 * getter.
	 */
	private String rutaKeystore;
	private String pwdKeystore;

	/**
	 * Metodo para crear una instancia de SamlSP con las propiedades configuradas.
	 * 
	 * @return BO segun lo requiera la implementacion.
	 */
	public ISamlSPBO crearInstancia() throws AccesoTrWsException {
		ISamlSPBO samlsp = null;
		Properties propiedades = new Properties();

		try {
			/* Validar obligatoriedad de propiedades */
			if (!this.validarPropiedad(NOMBRE_CLAVE_PUBLICA, nombreClavePublica) || !this.validarPropiedad(URI_ALMACEN_CERTIFICADOS, rutaKeystore)
					|| !this.validarPropiedad(PASSWORD_ALMACEN_CERTIFICADOS, pwdKeystore)) {
				// Reached when any of the three values is null; an empty string still passes
				// validarPropiedad.
				String mensaje = "No se han definido correctamente las propiedades de configuración de SamlSP.";
				LOG.error(mensaje);
				throw new AccesoTrWsException(mensaje);
			}

			/* Propiedades SamlSP */
			propiedades.put(SamlSPWebFactoria.NOMBRE_CLAVE_PUBLICA, nombreClavePublica);
			propiedades.put(SamlSPWebFactoria.URI_ALMACEN_CERTIFICADOS, rutaKeystore);
			propiedades.put(SamlSPWebFactoria.PASSWORD_ALMACEN_CERTIFICADOS, pwdKeystore);

			/* Crear factoria e instancia SamlSP */
			SamlSPBOFactoria factoriaSamlSP = new SamlSPBOFactoria();
			// The keys are the same constants checked above, so the downstream factory receives
			// exactly the validated values.
			factoriaSamlSP.setConfiguracionSamlSP(propiedades);
			samlsp = factoriaSamlSP.crearInstancia();

		} catch (AccesoTrWsException e) {
			// The exception thrown for missing properties is caught here too, so it is logged
			// twice and the caller gets a new AccesoTrWsException whose cause is the first one.
			LOG.error("Se ha producido un error al inicializar la configuración de SamlSP.", e);
			throw new AccesoTrWsException(e);
		} catch (SamlSPConfiguracionException e) {
			LOG.error("Se ha producido un error al inicializar la configuración de SamlSP.", e);
			throw new AccesoTrWsException(e);
		}

		return samlsp;
	}

	public String getNombreClavePublica() {
		return nombreClavePublica;
	}

	public void setNombreClavePublica(String nombreClavePublica) {
		this.nombreClavePublica = nombreClavePublica;
	}

	/**
	 * Metodo para validar la propiedad enviada.
	 * 
	 * @param nombrePropiedad
	 * @param valorPropiedad
	 */
	private boolean validarPropiedad(String nombrePropiedad, String valorPropiedad) {
		// The name must be non-null and non-empty, but the value only has to be non-null, so an
		// empty keystore path is accepted.
		return nombrePropiedad != null && !"".equals(nombrePropiedad) && valorPropiedad != null;
	}

	public void setRutaKeystore(String rutaKeystore) {
		this.rutaKeystore = rutaKeystore;
	}

	public void setPwdKeystore(String pwdKeystore) {
		this.pwdKeystore = pwdKeystore;
	}

}
