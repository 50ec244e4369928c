package jalralio.secliente;

import jalralio.smodulos.jpa.Cliente;

/**
 * Recibe el cliente elegido en un {@link DSelCliente}.
 */
public interface ICliente {

    /**
     * Called once per accepted selection, with the first client chosen.
     */
    void setCliente(Cliente cliente);
}
