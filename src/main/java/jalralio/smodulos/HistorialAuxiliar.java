package jalralio.smodulos;

/**
 * Datos de la sesión que el programa anfitrión comparte con los módulos: el usuario que inició la
 * sesión, que firma los correos de reportes.
 */
public class HistorialAuxiliar {

    /**
     * One value shared by the whole JVM; each call to setUsuario replaces it.
     */
    private static String usuario;

    private HistorialAuxiliar() {
    }

    /**
     * El usuario de la sesión (nombre o dirección de correo); null mientras el anfitrión no lo fije.
     */
    public static String getUsuario() {
        return usuario;
    }

    /**
     * Lo llama el anfitrión al iniciar la sesión.
     */
    public static void setUsuario(String usuario) {
        HistorialAuxiliar.usuario = usuario;
    }
}
