/*
 * SUSTITUTO (stand-in) de la clase de la libreria de utilidades de la plataforma,
 * que no publica ningun repositorio. Ver README.
 */
package es.pelvovio.ptwanda.utiles;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Guarda el contexto de Spring para obtener sus beans desde codigo que no gestiona Spring.
 */
public class StaticContextHolder implements ApplicationContextAware {

	private static ApplicationContext contexto;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		StaticContextHolder.contexto = applicationContext;
	}

	/**
	 * @return El bean con ese nombre, o null si el contexto no lo tiene.
	 */
	public static Object getBean(String nombre) {
		return contexto != null && contexto.containsBean(nombre) ? contexto.getBean(nombre) : null;
	}
}
