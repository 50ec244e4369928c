package jalralio.secategoria;

import java.util.List;

import javax.persistence.EntityManagerFactory;
import javax.swing.JFrame;

import jalralio.smodulos.DSeleccion;
import jalralio.smodulos.jpa.Departamento;

/**
 * Selector de un departamento, buscado por nombre.
 */
public class DSelDepartamento extends DSeleccion<Departamento> {

    /**
     * Package-private: callers go through abrir, which makes one dialog per call.
     */
    DSelDepartamento(JFrame parent, boolean modal, EntityManagerFactory emf) {
        super(parent, modal, "Seleccionar departamento", emf, Departamento.class, "nombre",
                Departamento::getNombre, false);
    }

    /**
     * Abre el selector y espera a que se cierre.
     *
     * @return el departamento elegido, o null si se canceló
     */
    public static Departamento abrir(JFrame parent, boolean modal, EntityManagerFactory emf, boolean flag) {
        DSelDepartamento dialogo = new DSelDepartamento(parent, modal, emf);
        // Disposed in finally so the dialog's window is released even if the search throws.
        try {
            List<Departamento> elegidos = dialogo.seleccionar("", null);
            // Single choice, so the first element is the only one.
            return elegidos == null ? null : elegidos.get(0);
        } finally {
            dialogo.dispose();
        }
    }
}
