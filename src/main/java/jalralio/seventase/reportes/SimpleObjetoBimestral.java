/*
 * Holds one named row of a yearly report split into six bimesters, each an amount, plus a year, a
 * total and a date range, and exposes them through SimpleInterface's name, date and total
 * accessors. A no-argument constructor starts every amount at zero, and a copy constructor builds
 * a new row from another one field by field. Setters fill the row in any order. The class never
 * sums the bimester amounts into total, so total holds only what was last set.
 */
package jalralio.seventase.reportes;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

public class SimpleObjetoBimestral implements Serializable, SimpleInterface {

    /**
     * The date range the row covers. Both stay null after the no-argument constructor until their
     * setters or the copy constructor fill them.
     */
    LocalDate fechaInicial;
    LocalDate fechaFinal;

    String nombre;
    int anio;
    /**
     * Stored on its own and not recomputed when a bimester amount changes, so it matches their sum
     * only if the code that fills the row keeps it so.
     */
    BigDecimal total;
    BigDecimal primerBimestre;
    BigDecimal segundoBimestre;
    BigDecimal tercerBimestre;
    BigDecimal cuartoBimestre;
    BigDecimal quintoBimestre;
    BigDecimal sextoBimestre;

    /**
     * Starts with an empty name, year 0 and every amount at BigDecimal.ZERO, so the getters return
     * zero rather than null before data arrives. The dates are not set here.
     */
    public SimpleObjetoBimestral() {
        nombre = "";
        anio = 0;
        total = BigDecimal.ZERO;
        primerBimestre = BigDecimal.ZERO;
        segundoBimestre = BigDecimal.ZERO;
        tercerBimestre = BigDecimal.ZERO;
        cuartoBimestre = BigDecimal.ZERO;
        quintoBimestre = BigDecimal.ZERO;
        sextoBimestre = BigDecimal.ZERO;
    }

    /**
     * Copies every field, dates included, through the source's getters. A null argument throws
     * NullPointerException on the first call. The copy shares the source's BigDecimal and
     * LocalDate objects, which are immutable, so later setter calls on either row do not change
     * the other.
     */
    public SimpleObjetoBimestral(SimpleObjetoBimestral bimestral) {
        nombre = bimestral.getNombre();
        anio = bimestral.getAnio();
        total = bimestral.getTotal();
        primerBimestre = bimestral.getPrimerBimestre();
        segundoBimestre = bimestral.getSegundoBimestre();
        tercerBimestre = bimestral.getTercerBimestre();
        cuartoBimestre = bimestral.getCuartoBimestre();
        quintoBimestre = bimestral.getQuintoBimestre();
        sextoBimestre = bimestral.getSextoBimestre();
        fechaInicial = bimestral.getFechaInicial();
        fechaFinal = bimestral.getFechaFinal();
    }

    public void setFechaInicial(LocalDate fechaInicial) {
        this.fechaInicial = fechaInicial;
    }

    public void setFechaFinal(LocalDate fechaFinal) {
        this.fechaFinal = fechaFinal;
    }

    @Override
    public LocalDate getFechaFinal() {
        return fechaFinal;
    }

    @Override
    public LocalDate getFechaInicial() {
        return fechaInicial;
    }
    
    @Override
    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getAnio() {
        return anio;
    }

    public void setAnio(int anio) {
        this.anio = anio;
    }

    @Override
    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getPrimerBimestre() {
        return primerBimestre;
    }

    public void setPrimerBimestre(BigDecimal primerBimestre) {
        this.primerBimestre = primerBimestre;
    }

    public BigDecimal getSegundoBimestre() {
        return segundoBimestre;
    }

    public void setSegundoBimestre(BigDecimal segundoBimestre) {
        this.segundoBimestre = segundoBimestre;
    }

    public BigDecimal getTercerBimestre() {
        return tercerBimestre;
    }

    public void setTercerBimestre(BigDecimal tercerBimestre) {
        this.tercerBimestre = tercerBimestre;
    }

    public BigDecimal getCuartoBimestre() {
        return cuartoBimestre;
    }

    public void setCuartoBimestre(BigDecimal cuartoBimestre) {
        this.cuartoBimestre = cuartoBimestre;
    }

    public BigDecimal getQuintoBimestre() {
        return quintoBimestre;
    }

    public void setQuintoBimestre(BigDecimal quintoBimestre) {
        this.quintoBimestre = quintoBimestre;
    }

    public BigDecimal getSextoBimestre() {
        return sextoBimestre;
    }

    public void setSextoBimestre(BigDecimal sextoBimestre) {
        this.sextoBimestre = sextoBimestre;
    }

    /**
     * Dates are passed through the interface's getDate helper, while amounts print in BigDecimal's
     * own text form. For example, a total of 1500.50 appears as "total=1500.50".
     */
    @Override
    public String toString() {
        return "SimpleObjetoBimestral{" + "fechaInicial=" + getDate(fechaInicial) + ", fechaFinal=" + getDate(fechaFinal) + ", nombre=" + nombre + ", anio=" + anio + ", total=" + total + ", primerBimestre=" + primerBimestre + ", segundoBimestre=" + segundoBimestre + ", tercerBimestre=" + tercerBimestre + ", cuartoBimestre=" + cuartoBimestre + ", quintoBimestre=" + quintoBimestre + ", sextoBimestre=" + sextoBimestre + '}';
    }

}
