package es.pelvovio.ptwanda.trws.ws.vo;

/**
 * Parametro (nombre y valor) que el motor de tramitacion pasa a los metodos de la aplicacion.
 */
public class ParametroMetodoVO {

	/**
	 * Both fields start null. Called methods read valor exactly as given.
	 */
	private String nombre;
	private String valor;

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}
}
