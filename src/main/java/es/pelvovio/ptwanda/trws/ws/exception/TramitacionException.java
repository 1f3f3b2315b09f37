/*
 * A checked exception with the four standard Throwable constructors. ServiciosWebDPV wraps class
 * lookup and reflective call failures in it.
 */
package es.pelvovio.ptwanda.trws.ws.exception;

public class TramitacionException extends Exception {

    private static final long serialVersionUID = 6329465886526728546L;

    public TramitacionException() {
        super();
    }

    public TramitacionException(final String mensaje) {
        super(mensaje);
    }

    public TramitacionException(final String mensaje, final Throwable causa) {
        super(mensaje, causa);
    }

    public TramitacionException(final Throwable causa) {
        super(causa);
    }

}
