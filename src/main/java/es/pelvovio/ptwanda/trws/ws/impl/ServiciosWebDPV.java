/*
 * A SOAP endpoint that runs a named method of a named class through reflection. Each public
 * operation first checks that both names are non-empty, then delegates to cargarClase and casts
 * its result. Any TramitacionException becomes a default value: false for the two Boolean
 * operations, and a marker text for resolverVariable. cargarClase loads the class and derives a
 * bean name from it. It then either calls resolverVariable on one fixed resolver class, or sends a
 * method that takes a single ParametroMetodoVO[] through invocarMetodo. The only shared state is
 * the logger.
 */
package es.pelvovio.ptwanda.trws.ws.impl;

import es.pelvovio.ptwanda.trws.ws.IServiciosWebDPV;
import es.pelvovio.ptwanda.trws.ws.exception.TramitacionException;
import es.pelvovio.ptwanda.trws.ws.vo.ParametroMetodoVO;
import es.pelvovio.ptwanda.utiles.StaticContextHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.jws.WebService;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.ReflectionUtils;

@WebService(endpointInterface = "es.pelvovio.ptwanda.trws.ws.IServiciosWebDPV", targetNamespace = "http://impl.ws.trws.cfv.pelvovio.es/", serviceName = "ServiciosWebTramitacion")
public class ServiciosWebDPV implements IServiciosWebDPV {

	private static final Log LOG = LogFactory.getLog(ServiciosWebDPV.class);

	/**
	 * Ejecuta un método
	 *
	 * @param nombreDeClase
	 * @param nombreDelMetodo
	 * @param parametros
	 * @return El resultado de la ejecución del método.
	 */
	@Override
	public Boolean evaluarCondicion(String nombreDeClase, String nombreDelMetodo, ParametroMetodoVO[] parametros) {
		// Starts as false, so empty names or a failed call return false. If the invoked method
		// itself returns null, the result becomes null instead.
		Boolean resultado = new Boolean(false);

		// StringUtils.isNotEmpty rejects null and "" but accepts names made only of spaces.
		// cargarClase trims them later.
		if (StringUtils.isNotEmpty(nombreDeClase) && StringUtils.isNotEmpty(nombreDelMetodo)) {
			try {
				LOG.debug("INI - EVALUAR CONDICION [" + nombreDeClase + ":" + nombreDelMetodo + "]");
				resultado = (Boolean) cargarClase(nombreDeClase, nombreDelMetodo, parametros);
				LOG.debug("FIN - EVALUAR CONDICION [" + nombreDeClase + ":" + nombreDelMetodo + "]");
			} catch (final TramitacionException dpvE) {
				LOG.error("No se ha podido EVALUAR LA CONDICION --> " + nombreDeClase + ":" + nombreDelMetodo);
				LOG.error("", dpvE);
			}
		}

		return resultado;
	}

	/**
	 * Ejecuta un método
	 *
	 * @param nombreDeClase
	 * @param nombreDelMetodo
	 * @param parametros
	 * @return El resultado de la ejecución del método.
	 */
	@Override
	public Boolean ejecutarAccion(String nombreDeClase, String nombreDelMetodo, ParametroMetodoVO[] parametros) {
		// Autoboxed false, so this behaves the same as evaluarCondicion: false for empty names or
		// failures, null if the target returns null.
		Boolean resultado = false;

		if (StringUtils.isNotEmpty(nombreDeClase) && StringUtils.isNotEmpty(nombreDelMetodo)) {
			try {
				LOG.debug("INI - EJECUTAR ACCION [" + nombreDeClase + ":" + nombreDelMetodo + "]");
				resultado = (Boolean) cargarClase(nombreDeClase, nombreDelMetodo, parametros);
				LOG.debug("FIN - EJECUTAR ACCCION [" + nombreDeClase + ":" + nombreDelMetodo + "]");
			} catch (final TramitacionException dpvE) {
				LOG.error("No se ha podido EJECUTAR LA ACCION --> " + nombreDeClase + ":" + nombreDelMetodo);
				LOG.error("", dpvE);
			}
		}
		return resultado;
	}

	/**
	 * Permite resolver diferentes funciones llamando a un metodo
	 */
	@Override
	public String resolverVariable(String nombreDeClase, String nombreDelMetodo, ParametroMetodoVO[] parametros) {

		// Stays null when either name is empty, unlike the failure case below.
		String resultado = null;

		if (StringUtils.isNotEmpty(nombreDeClase) && StringUtils.isNotEmpty(nombreDelMetodo)) {
			try {
				LOG.debug("INI - RESOLVER VARIABLE [" + nombreDeClase + ":" + nombreDelMetodo + "]");
				if (parametros != null) {
					LOG.debug("NUMERO DE PARAMETROS " + parametros.length);
				} else {
					LOG.debug("LOS PARAMETROS SON NULOS");
				}
				resultado = (String) cargarClase(nombreDeClase, nombreDelMetodo, parametros);
				LOG.debug("FIN - RESOLVER VARIABLE, resultado: " + resultado);

			} catch (final TramitacionException dpvE) {
				LOG.error("No se ha podido RESOLVER LA VARIABLE --> " + nombreDeClase + ":" + nombreDelMetodo, dpvE);
				LOG.error("", dpvE);
				// On failure the caller gets this marker instead of null. For example, the method
				// "fecha" gives "## NO SE HA PODIDO RESOLVER LA FUNCION [fecha] ##".
				resultado = "## NO SE HA PODIDO RESOLVER LA FUNCION [" + nombreDelMetodo + "] ##";
			}
		}
		return resultado;
	}

	/**
	 * Returns whatever the invoked method returns. Class and method lookup failures, and
	 * reflection failures in both branches, reach the caller as TramitacionException with the
	 * original exception as cause.
	 */
	private Object cargarClase(String nombreDeClase, String nombreDelMetodo, ParametroMetodoVO[] parametros) throws TramitacionException {
		Object resultado = null;
		try {
			LOG.debug("-- cargarClase: clase-" + nombreDeClase + " - Metodo: " + nombreDelMetodo + " - Parametros: " + parametros);
			// Tries the thread's context class loader first and falls back to this class's own
			// loader when the thread has none. Passing false loads the class without running its
			// static initializers.
			final ClassLoader cargadorDeClases = Thread.currentThread().getContextClassLoader();
			Class<?> clase = null;
			if (cargadorDeClases != null) {
				clase = Class.forName(nombreDeClase.trim(), false, cargadorDeClases);
			} else {
				clase = Class.forName(nombreDeClase.trim(), false, ServiciosWebDPV.class.getClassLoader());
			}

			final String aux = clase.getSimpleName();
			// The bean name is the simple class name with its first letter in lowercase. For
			// example, "GestorAcciones" becomes "gestorAcciones".
			final String nombre = aux.substring(0, 1).toLowerCase() + aux.substring(1);

			// May be null. invocarMetodo then creates its own instance of the class.
			final Object bean = StaticContextHolder.getBean(nombre);

			final String nombreClaseResolver = "es.pelvovio.cma.gesa.web.resolver.VariableResolver";
			final String nombreMetodoResolver = "resolverVariable";

			// The class whose trimmed name equals this constant takes a separate path. Its
			// resolverVariable(String, ParametroMetodoVO[]) runs on a new instance, and the
			// requested method name is passed as the first argument instead of being looked up as
			// a method.
			if (nombreClaseResolver.equals(nombreDeClase.trim())) {
				final Method metodo = clase.getMethod(nombreMetodoResolver, new Class[] { String.class, ParametroMetodoVO[].class });
				try {
					// The method name is passed untrimmed here. newInstance needs an accessible
					// no-argument constructor.
					resultado = metodo.invoke(clase.newInstance(), nombreDelMetodo, parametros);
				} catch (IllegalAccessException e) {
					LOG.error("Ocurrió un error al método 'resolver'", e);
					throw new TramitacionException(e);
				} catch (IllegalArgumentException e) {
					LOG.error("Ocurrió un error al método 'resolver'", e);
					throw new TramitacionException(e);
				} catch (InvocationTargetException e) {
					LOG.error("Ocurrió un error al método 'resolver'", e);
					throw new TramitacionException(e);
				} catch (InstantiationException e) {
					LOG.error("Ocurrió un error al método 'resolver'", e);
					throw new TramitacionException(e);
				}
			} else {
				// getMethod only finds public methods, including inherited ones, and the target
				// must take exactly one ParametroMetodoVO[]. Any other signature raises
				// NoSuchMethodException, which is translated below.
				final Method metodo = clase.getMethod(nombreDelMetodo.trim(), new Class[] { ParametroMetodoVO[].class });
				resultado = invocarMetodo(bean, clase, metodo, parametros);
			}

		} catch (final ClassNotFoundException cE) {
			LOG.error("Error: No se ha encontrado la clase [" + nombreDeClase + "] en la aplicación");
			throw new TramitacionException(cE);
		} catch (final NoSuchMethodException mE) {
			LOG.error("Error: No se ha encontrado el metodo [" + nombreDeClase + "." + nombreDelMetodo + "] en la aplicación");
			throw new TramitacionException(mE);
		}
		LOG.debug("-- cargarClase:" + resultado);
		return resultado;
	}

	private Object invocarMetodo(Object bean, Class<?> clase, Method metodo, ParametroMetodoVO[] parametros) throws TramitacionException {
		Object resultado = null;

		LOG.debug("-- invocarMetodo: clase-" + clase.getName() + " - Metodo: " + metodo.getName());
		/* Imprimimos el primer parametro */
		if (parametros != null && parametros.length > 0) {
			// The condition i == 0 lets the loop run once, so only the first parameter's name and
			// value are logged.
			for (int i = 0; i == 0; i++) {
				LOG.debug("- Parametro  " + i + ": " + parametros[i].getNombre() + " - " + parametros[i].getValor());
			}
		}
		try {
			if (bean != null) {
				// The array is wrapped in Object[] so that it reaches the target as its single
				// argument. Passing parametros directly to a varargs invoke would spread its
				// elements as separate arguments.
				resultado = ReflectionUtils.invokeMethod(metodo, bean, new Object[] { parametros });
			} else {
				// Without a bean, each call builds a fresh instance through the no-argument
				// constructor, so no state carries over between calls.
				resultado = metodo.invoke(clase.newInstance(), new Object[] { parametros });
			}
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | InstantiationException e) {
			LOG.error("Error: Se ha producido un error al invocar [" + clase.getName() + "." + metodo.getName() + "] en la aplicación");
			throw new TramitacionException(e);
		}

		LOG.debug("-- invocarMetodo:" + resultado);
		return resultado;
	}

}
