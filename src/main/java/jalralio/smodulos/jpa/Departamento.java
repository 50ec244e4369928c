/*
 * Maps one row of the departamento table: a department name with a generated key, which Articulo
 * points to through its dep_id column.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.*;

/**
 * Departamento de artículos.
 */
@Entity
@Table(name = "departamento")
public class Departamento implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "dep_id")
    private Integer depId;
    /**
     * Required at the column; an insert with a null name fails.
     */
    @Column(nullable = false)
    private String nombre;

    public Departamento() {
    }

    public Integer getDepId() {
        return depId;
    }

    public void setDepId(Integer depId) {
        this.depId = depId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
