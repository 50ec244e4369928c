package jalralio.sevendedores;

import java.util.List;

import javax.persistence.EntityManagerFactory;
import javax.swing.JFrame;

import jalralio.smodulos.DSeleccion;
import jalralio.smodulos.jpa.Vendedor;

/**
 * Selector de varios vendedores a la vez, buscados por nombre.
 */
public class DMultiSelVendedor extends DSeleccion<Vendedor> {

    DMultiSelVendedor(JFrame parent, boolean modal, EntityManagerFactory emf) {
        // The last argument true allows several vendors at once.
        super(parent, modal, "Seleccionar vendedores", emf, Vendedor.class, "nombre", Vendedor::getNombre, true);
    }

    /**
     * Abre el selector y espera a que se cierre.
     *
     * @return una lista modificable con los vendedores elegidos, o null si se canceló
     */
    public static List<Vendedor> abrir(JFrame parent, boolean modal, EntityManagerFactory emf, boolean flag) {
        // One dialog per call, disposed in finally even if the search throws.
        DMultiSelVendedor dialogo = new DMultiSelVendedor(parent, modal, emf);
        try {
            // Returned as seleccionar gives it: null when cancelled.
            return dialogo.seleccionar("", null);
        } finally {
            dialogo.dispose();
        }
    }
}
