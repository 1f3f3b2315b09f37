package es.pelvovio.ptwanda.trws.web.listeners;

import es.pelvovio.ptwanda.trws.web.util.ConstantesTrWs;
import es.pelvovio.ptwanda.trws.web.vo.LoginWebBaseVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  Clase que controla las sesiones activas en la aplicacion
 */
public class HttpCollectorSessions implements HttpSessionListener {
    
    /* log de la aplicacion */
    private static final Log LOG = LogFactory.getLog(HttpCollectorSessions.class);
    
    /* diccionario donde quedarán incluidas las sesiones */
    private static final Map<String, HttpSession> listaDeSesiones = Collections.synchronizedMap(new HashMap<String, HttpSession> ());
    
    /**
     * se ejecuta al comienzo de una sesion
     */
    @Override
    public void sessionCreated(HttpSessionEvent evento) {
        HttpSession sesion = evento.getSession();
        String idSesion = sesion.getId();
        // Sessions are keyed by id, and a repeated id replaces the earlier entry.
        listaDeSesiones.put(idSesion, sesion);
    }
    
    /**
     * se ejecuta al final de una sesion
     */
    @Override
    public void sessionDestroyed(HttpSessionEvent evento) {
        HttpSession sesion = evento.getSession();
        String idSesion = sesion.getId();
        // The container also calls this when a session is invalidated, including from the delete
        // methods below.
        listaDeSesiones.remove(idSesion);
    }
    

    /**
     * Método que permite borrar en caliente todas aquellas sesiones que teniendo el mismo usuario estén activas
     * en el servidor.
     * @param codigoDelUsuario
     */
    public static void borrarSesionesDelUsuario (final String codigoDelUsuario) {
        final List<String> idsParaBorrar = new ArrayList<String>();
        // keySet is a live view of the synchronized map, so iterating it needs the map's own lock,
        // which is taken below.
        final Set<String> identificadores = listaDeSesiones.keySet();
        
        synchronized (listaDeSesiones) {
            for (final String id : identificadores) {
                final HttpSession sesion = listaDeSesiones.get(id);
                final LoginWebBaseVO usuario = (LoginWebBaseVO) sesion.getAttribute(ConstantesTrWs.USER_SESSION);
                
                if (usuario != null) {
                    final String codUsuario = usuario.getCodUsuario();
                    // codigoDelUsuario must not be null, or equals throws. Sessions without a
                    // logged-in user are skipped.
                    if (codigoDelUsuario.equals(codUsuario)) {
                        idsParaBorrar.add(id);
                    }
                }
            }
        }
        
        // Ids are collected first and invalidated after the lock is released. Invalidating inside
        // the loop would remove entries through sessionDestroyed during the iteration.
        for (final String idParaBorrar : idsParaBorrar) {
            final HttpSession sesionParaBorrar = listaDeSesiones.get(idParaBorrar);
            // The session may have ended since its id was collected.
            if (sesionParaBorrar != null) {
                
                /* eliminamos la sesion */
                sesionParaBorrar.invalidate();
                
                /* log de debug */
                String mensaje = "La sesion %s del usuario %s ha sido eliminada";
                mensaje = String.format (mensaje, idParaBorrar, codigoDelUsuario);
                LOG.debug(mensaje);
            }
        }
    }
    
    /**
     * Método que permite borrar sesiones por identificador.
     * @param id
     */
    public static void borrarSesionPorId (final String id) {
        
        /* comprobamos si existe */
        if (listaDeSesiones.containsKey(id)) {
            
            /* invalidamos la sesion y la borramos del diccionario */
            listaDeSesiones.get(id).invalidate();
            // sessionDestroyed may already have removed the entry. In that case this remove
            // changes nothing.
            listaDeSesiones.remove(id);
        }
    }
}
