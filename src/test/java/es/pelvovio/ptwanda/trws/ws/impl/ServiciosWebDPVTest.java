/*
 * Tests how ServiciosWebDPV calls a named method of a named class with a ParametroMetodoVO array
 * to evaluate conditions, run actions and resolve variables. The first test shows the call goes to
 * the Spring bean of that class when one exists and to a new instance otherwise, told apart by the
 * origen field. The second test covers the fallbacks: false, a fixed "could not resolve" text, or
 * null for an empty class name. It also shows that naming a class without suitable methods does
 * not run its static initializer.
 */
package es.pelvovio.ptwanda.trws.ws.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.pelvovio.ptwanda.trws.ws.vo.ParametroMetodoVO;
import es.pelvovio.ptwanda.utiles.StaticContextHolder;

import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;

/**
 * Condiciones, acciones y variables que el motor de tramitacion resuelve en las clases de la aplicacion.
 */
public class ServiciosWebDPVTest {

	private static final String CLASE = ClaseDePrueba.class.getName();

	private final ServiciosWebDPV servicio = new ServiciosWebDPV();
	/**
	 * One shared parameter whose value each test sets. The methods under test read only element 0.
	 */
	private final ParametroMetodoVO[] parametros = new ParametroMetodoVO[] { new ParametroMetodoVO() };

	/** Clase de la aplicacion con metodos que reciben ParametroMetodoVO[]. */
	public static class ClaseDePrueba {

		/**
		 * A new object keeps "instancia", while the bean supplier sets "bean". This value is how
		 * the tests tell which object was called.
		 */
		private String origen = "instancia";

		public void setOrigen(String origen) {
			this.origen = origen;
		}

		public Boolean esExpediente5(ParametroMetodoVO[] parametros) {
			return "5".equals(parametros[0].getValor());
		}

		public Boolean archivar(ParametroMetodoVO[] parametros) {
			return Boolean.TRUE;
		}

		public String nombre(ParametroMetodoVO[] parametros) {
			return origen + ":" + parametros[0].getValor();
		}
	}

	/**
	 * Set only by ClaseAjena's static block, so it stays false unless that class is initialised.
	 */
	private static boolean inicializada = false;

	/** Clase sin metodos para el servicio: pedirla no debe ejecutar su codigo. */
	public static class ClaseAjena {
		static {
			inicializada = true;
		}
	}

	@Test
	public void invocaLaClaseDeLaAplicacionPorSuBeanOPorUnaInstanciaNueva() {
		parametros[0].setValor("5");
		iniciarContexto(true);
		assertTrue(servicio.evaluarCondicion(CLASE, "esExpediente5", parametros));
		assertTrue(servicio.ejecutarAccion(CLASE, "archivar", parametros));
		// With the bean registered, the call reaches the bean: "bean" + ":" + "5".
		assertEquals("bean:5", servicio.resolverVariable(CLASE, "nombre", parametros));

		iniciarContexto(false);
		// A new context without the bean makes the service fall back to a fresh instance, so
		// origen keeps its default.
		assertEquals("instancia:5", servicio.resolverVariable(CLASE, "nombre", parametros));
	}

	@Test
	public void claseOMetodoDesconocidosOVaciosDanElValorPorDefecto() {
		iniciarContexto(false);
		assertFalse(servicio.evaluarCondicion("es.pelvovio.NoExiste", "esExpediente5", parametros));
		assertFalse(servicio.ejecutarAccion(CLASE, "noExiste", parametros));
		// An unknown method makes resolverVariable return this marker text containing the method
		// name, instead of null.
		assertEquals("## NO SE HA PODIDO RESOLVER LA FUNCION [noExiste] ##",
				servicio.resolverVariable(CLASE, "noExiste", parametros));
		assertFalse(servicio.evaluarCondicion("", "esExpediente5", parametros));
		// An empty class name gives null from resolverVariable but false from evaluarCondicion.
		assertNull(servicio.resolverVariable("", "nombre", parametros));
		assertFalse(servicio.evaluarCondicion(ClaseAjena.class.getName(), "esExpediente5", parametros));
		// The earlier lookup of ClaseAjena must not have initialised that class.
		assertFalse(inicializada);
	}

	/* Contexto de Spring con StaticContextHolder, como en applicationContext.xml, y si se pide el bean de la clase */
	private static void iniciarContexto(boolean conBean) {
		GenericApplicationContext contexto = new GenericApplicationContext();
		contexto.registerBean(StaticContextHolder.class);
		if (conBean) {
			// The supplier sets origen to "bean", so calls through the bean can be told apart from
			// calls on a new instance.
			contexto.registerBean("claseDePrueba", ClaseDePrueba.class, () -> {
				ClaseDePrueba bean = new ClaseDePrueba();
				bean.setOrigen("bean");
				return bean;
			});
		}
		// refresh creates the singleton beans, including StaticContextHolder, before any service
		// call.
		contexto.refresh();
	}
}
