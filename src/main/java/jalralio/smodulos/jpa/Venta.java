/*
 * Maps one row of the venta table: a sale ticket with its date and time and its total, plus
 * optional links to the seller and the customer. VentaDetalle rows point back to it for the lines
 * sold, and Ingreso rows may point to it for the money taken in.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.*;

/**
 * Venta (ticket) con su fecha y hora, su total, el vendedor y el cliente, si los hay.
 */
@Entity
@Table(name = "venta")
public class Venta implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ven_id")
    private Integer venId;
    @Column(name = "fecha_hora", nullable = false)
    private LocalDateTime fechaHora;
    @Column(name = "total", nullable = false, precision = 14, scale = 2)
    private BigDecimal total;
    /**
     * Both links keep the default optional many-to-one, so vnd_id and cli_id may be null, unlike
     * Cotizacion, whose seller is required.
     */
    @ManyToOne
    @JoinColumn(name = "vnd_id")
    private Vendedor vendedor;
    @ManyToOne
    @JoinColumn(name = "cli_id")
    private Cliente cliente;

    public Venta() {
    }

    public Integer getVenId() {
        return venId;
    }

    public void setVenId(Integer venId) {
        this.venId = venId;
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

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }
}
