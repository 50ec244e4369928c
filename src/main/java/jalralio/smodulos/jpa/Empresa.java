/*
 * Maps the empresa table: a company name, a currency symbol and an optional logo image stored as
 * bytes, each read and written through plain accessors.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.*;

/**
 * Datos de la empresa (una sola fila): nombre, símbolo de la moneda y logotipo.
 */
@Entity
@Table(name = "empresa")
public class Empresa implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "emp_id")
    private Integer empId;
    @Column(nullable = false)
    private String nombre;
    /**
     * Required, and at most 8 characters at the column.
     */
    @Column(name = "simbolo_moneda", nullable = false, length = 8)
    private String simboloMoneda;
    /**
     * Mapped as a large object and nullable; getLogo and setLogo hand over the same array, not a
     * copy, so changes to it show through the entity.
     */
    @Lob
    @Column(name = "logo")
    private byte[] logo;

    public Empresa() {
    }

    public Integer getEmpId() {
        return empId;
    }

    public void setEmpId(Integer empId) {
        this.empId = empId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getSimboloMoneda() {
        return simboloMoneda;
    }

    public void setSimboloMoneda(String simboloMoneda) {
        this.simboloMoneda = simboloMoneda;
    }

    public byte[] getLogo() {
        return logo;
    }

    public void setLogo(byte[] logo) {
        this.logo = logo;
    }
}
