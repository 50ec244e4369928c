/*
 * Maps one row of the vendedor table: a seller's name with a generated key, referenced by Venta
 * and Cotizacion through their vnd_id columns.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.*;

/**
 * Vendedor que registra ventas y cotizaciones.
 */
@Entity
@Table(name = "vendedor")
public class Vendedor implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "vnd_id")
    private Integer vndId;
    /**
     * Required at the column; persisting a null name fails.
     */
    @Column(nullable = false)
    private String nombre;

    public Vendedor() {
    }

    public Integer getVndId() {
        return vndId;
    }

    public void setVndId(Integer vndId) {
        this.vndId = vndId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
