/*
 * Maps one row of the cliente table to a customer with a required name and a key the database
 * assigns on insert.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.*;

/**
 * Cliente al que se le vende.
 */
@Entity
@Table(name = "cliente")
public class Cliente implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "cli_id")
    private Integer cliId;
    /**
     * Non-null at the column, so persisting a Cliente with no name fails at insert.
     */
    @Column(nullable = false)
    private String nombre;

    public Cliente() {
    }

    public Integer getCliId() {
        return cliId;
    }

    public void setCliId(Integer cliId) {
        this.cliId = cliId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
