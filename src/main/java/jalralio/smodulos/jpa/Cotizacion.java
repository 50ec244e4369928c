/*
 * Maps one row of the cotizacion table: a quote made by a seller at a date and time, with a total
 * amount. Every field but the key is required at the column level, and the seller link is
 * mandatory.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.*;

/**
 * Cotización de un vendedor con su fecha y hora y su total.
 */
@Entity
@Table(name = "cotizacion")
public class Cotizacion implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "cot_id")
    private Integer cotId;
    @Column(name = "fecha_hora", nullable = false)
    private LocalDateTime fechaHora;
    /**
     * Precision 14 and scale 2 leave twelve integer digits, so totals reach 999,999,999,999.99.
     */
    @Column(name = "total", nullable = false, precision = 14, scale = 2)
    private BigDecimal total;
    /**
     * optional = false makes the provider require a Vendedor before the row can be inserted.
     */
    @ManyToOne(optional = false)
    @JoinColumn(name = "vnd_id")
    private Vendedor vendedor;

    public Cotizacion() {
    }

    public Integer getCotId() {
        return cotId;
    }

    public void setCotId(Integer cotId) {
        this.cotId = cotId;
    }

    public LocalDateTime getFechaHora() {
        return fechaHora;
    }

    public void setFechaHora(LocalDateTime fechaHora) {
        this.fechaHora = fechaHora;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public Vendedor getVendedor() {
        return vendedor;
    }

    public void setVendedor(Vendedor vendedor) {
        this.vendedor = vendedor;
    }
}
