package jalralio.secliente;

import java.util.List;

import javax.persistence.EntityManagerFactory;
import javax.swing.JFrame;

import jalralio.smodulos.DSeleccion;
import jalralio.smodulos.jpa.Cliente;

/**
 * Selector de un cliente, buscado por nombre. Entrega lo elegido a su {@link ICliente}; se puede
 * abrir varias veces.
 */
public class DSelCliente extends DSeleccion<Cliente> {

    final ICliente receptor;

    /**
     * The receiver is called whenever a selection is accepted, so it must not be null then.
     */
    public DSelCliente(JFrame parent, boolean modal, EntityManagerFactory emf, ICliente receptor, boolean flag) {
        super(parent, modal, "Seleccionar cliente", emf, Cliente.class, "nombre", Cliente::getNombre, false);
        this.receptor = receptor;
    }

    /**
     * Abre el selector y espera a que se cierre. Si se acepta, llama a
     * {@link ICliente#setCliente(Cliente)} antes de volver; si se cancela, no llama a nada.
     */
    public void abrir() {
        List<Cliente> elegidos = seleccionar("", null);
        if (elegidos != null) {
            // Runs on the calling thread, before abrir returns.
            receptor.setCliente(elegidos.get(0));
        }
    }
}
