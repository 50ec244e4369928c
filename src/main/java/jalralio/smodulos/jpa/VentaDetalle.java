/*
 * Maps one row of the venta_detalle table: one line of a sale, pairing a required Venta and a
 * required Articulo with the quantity sold and the amount for that line. The link is held only on
 * this side; Venta keeps no list of its lines.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.*;

/**
 * Renglón de una venta: el artículo, la cantidad vendida y su importe.
 */
@Entity
@Table(name = "venta_detalle")
public class VentaDetalle implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "vdt_id")
    private Integer vdtId;
    /**
     * optional = false here and on articulo: a line needs both its sale and its article set before
     * insert.
     */
    @ManyToOne(optional = false)
    @JoinColumn(name = "ven_id")
    private Venta venta;
    @ManyToOne(optional = false)
    @JoinColumn(name = "art_id")
    private Articulo articulo;
    /**
     * Scale 3 keeps fractional quantities such as 1.250, while importe keeps money at scale 2.
     */
    @Column(name = "cantidad", nullable = false, precision = 14, scale = 3)
    private BigDecimal cantidad;
    @Column(name = "importe", nullable = false, precision = 14, scale = 2)
    private BigDecimal importe;

    public VentaDetalle() {
    }

    public Integer getVdtId() {
        return vdtId;
    }

    public void setVdtId(Integer vdtId) {
        this.vdtId = vdtId;
    }

    public Venta getVenta() {
        return venta;
    }

    public void setVenta(Venta venta) {
        this.venta = venta;
    }

    public Articulo getArticulo() {
        return articulo;
    }

    public void setArticulo(Articulo articulo) {
        this.articulo = articulo;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public BigDecimal getImporte() {
        return importe;
    }

    public void setImporte(BigDecimal importe) {
        this.importe = importe;
    }
}
