package jalralio.seusuario;

import jalralio.seusuario.mail.FEMail;

/**
 * Módulo de usuarios. Es dueño de la única ventana de correo del programa, la que usan los demás
 * módulos para enviar sus reportes.
 */
public class PUsuarios {

    /**
     * La ventana de correo compartida; existe desde que se carga la clase, porque los módulos la
     * consultan directamente (isVisible, abrir, agregarArchivoAdjunto).
     */
    public static FEMail fEMail = new FEMail();

    /**
     * Private so no instances are made; the class only holds the static shared window.
     */
    private PUsuarios() {
    }
}
