/*
 * Maps one row of the ingreso table: an amount of money taken in at a date and time, optionally
 * tied through the ven_id column to the Venta it came from.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.*;

/**
 * Ingreso de dinero en caja con su fecha y hora.
 */
@Entity
@Table(name = "ingreso")
public class Ingreso implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ing_id")
    private Integer ingId;
    @Column(name = "fecha_hora", nullable = false)
    private LocalDateTime fechaHora;
    /**
     * Precision 14 and scale 2: twelve integer digits and two decimals, the same shape as the sale
     * and quote totals.
     */
    @Column(name = "monto", nullable = false, precision = 14, scale = 2)
    private BigDecimal monto;
    /**
     * No optional flag, so the join column allows null and an ingreso can be stored without a
     * sale.
     */
    @ManyToOne
    @JoinColumn(name = "ven_id")
    private Venta venta;

    public Ingreso() {
    }

    public Integer getIngId() {
        return ingId;
    }

    public void setIngId(Integer ingId) {
        this.ingId = ingId;
    }

    public LocalDateTime getFechaHora() {
        return fechaHora;
    }

    public void setFechaHora(LocalDateTime fechaHora) {
        this.fechaHora = fechaHora;
    }

    public BigDecimal getMonto() {
        return monto;
    }

    public void setMonto(BigDecimal monto) {
        this.monto = monto;
    }

    public Venta getVenta() {
        return venta;
    }

    public void setVenta(Venta venta) {
        this.venta = venta;
    }
}
