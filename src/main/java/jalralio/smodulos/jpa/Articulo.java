/*
 * Maps one row of the articulo table to an article that may belong to a department, with plain
 * getters and setters that the persistence provider and callers use to read and fill its fields.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.*;

/**
 * Artículo a la venta, de un departamento.
 */
@Entity
@Table(name = "articulo")
public class Articulo implements Serializable {

    /**
     * Null on a new object; with IDENTITY the database assigns it when the row is inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "art_id")
    private Integer artId;
    @Column(nullable = false)
    private String descripcion;
    @ManyToOne
    @JoinColumn(name = "dep_id")
    private Departamento departamento;

    public Articulo() {
    }

    public Integer getArtId() {
        return artId;
    }

    public void setArtId(Integer artId) {
        this.artId = artId;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Departamento getDepartamento() {
        return departamento;
    }

    public void setDepartamento(Departamento departamento) {
        this.departamento = departamento;
    }
}
