package es.pelvovio.ptwanda.trws.web.exception;

/**
 * Clase encapsulacion de todas las posibles excepciones que se puedan producir 
 * en el acceso o ejecucion de las operaciones de WS.
 */
public class AccesoTrWsException extends Exception {

	private static final long serialVersionUID = 6329465886526728546L;

	public AccesoTrWsException(String mensaje) {
		super(mensaje);
	}

	public AccesoTrWsException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}

	/**
	 * Wraps only a cause, so the message is the cause's toString(), or null when the cause is
	 * null.
	 */
	public AccesoTrWsException(Throwable causa) {
		super(causa);
	}
}
