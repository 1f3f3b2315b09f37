/*
 * Declares the SOAP contract for three operations through JAX-WS annotations. Every operation
 * takes a class name, a method name and an array of ParametroMetodoVO, and the WebParam names
 * become the element names on the wire. Two operations return a Boolean, and resolverVariable
 * returns text.
 */
package es.pelvovio.ptwanda.trws.ws;

import es.pelvovio.ptwanda.trws.ws.vo.ParametroMetodoVO;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

@WebService
public interface IServiciosWebDPV {

	@WebMethod
	@WebResult(name = "evaluarCondicion")
    Boolean evaluarCondicion(@WebParam(name = "clase") String nombreDeClase, @WebParam(name = "metodo") String nombreDelMetodo, @WebParam(name = "parametros") ParametroMetodoVO[] parametros);

    @WebMethod
    @WebResult(name = "ejecutarAccion")
    Boolean ejecutarAccion(@WebParam(name = "clase") String nombreDeClase, @WebParam(name = "metodo") String nombreDelMetodo, @WebParam(name = "parametros") ParametroMetodoVO[] parametros);

    @WebMethod
    @WebResult(name = "resolverVariable")
    String resolverVariable(@WebParam(name = "clase") String nombreDeClase, @WebParam(name = "metodo") String nombreDelMetodo, @WebParam(name = "parametros") ParametroMetodoVO[] parametros);
	
}
