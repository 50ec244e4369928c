/*
 * Holds one named row of a yearly report split into four quarters, with a year, a total and a date
 * range, readable through SimpleInterface. The no-argument constructor starts every amount at
 * zero, and the copy constructor duplicates another row through its getters. Setters then fill the
 * row in any order. The total is kept separately from the four quarter amounts and is not derived
 * from them here.
 */
package jalralio.seventase.reportes;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

public class SimpleObjetoTrimestral implements Serializable, SimpleInterface {

    /**
     * Both dates stay null after the no-argument constructor until a setter or the copy
     * constructor fills them.
     */
    LocalDate fechaInicial;
    LocalDate fechaFinal;

    String nombre;
    BigDecimal primerTrimestre;
    BigDecimal segundoTrimestre;
    BigDecimal tercerTrimestre;
    BigDecimal cuartoTrimestre;
    int anio;
    /**
     * Not recomputed when a quarter amount changes. If quarters of 100, 200, 300 and 400 are set,
     * total still reads zero until setTotal(1000) is called.
     */
    BigDecimal total;

    /**
     * Zeroes every amount and empties the name, so getters return zero rather than null before
     * data arrives. The dates are not set here.
     */
    public SimpleObjetoTrimestral() {
        nombre = "";
        primerTrimestre = BigDecimal.ZERO;
        segundoTrimestre = BigDecimal.ZERO;
        tercerTrimestre = BigDecimal.ZERO;
        cuartoTrimestre = BigDecimal.ZERO;
        anio = 0;
        total = BigDecimal.ZERO;
    }

    /**
     * Copies every field through the source's getters, so both rows share the same immutable
     * BigDecimal and LocalDate objects. A null source throws NullPointerException.
     */
    public SimpleObjetoTrimestral(SimpleObjetoTrimestral obj) {
        primerTrimestre = obj.getPrimerTrimestre();
        segundoTrimestre = obj.getSegundoTrimestre();
        tercerTrimestre = obj.getTercerTrimestre();
        cuartoTrimestre = obj.getCuartoTrimestre();
        nombre = obj.getNombre();
        anio = obj.getAnio();
        total = obj.getTotal();
        fechaInicial = obj.getFechaInicial();
        fechaFinal = obj.getFechaFinal();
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

    public BigDecimal getPrimerTrimestre() {
        return primerTrimestre;
    }

    public void setPrimerTrimestre(BigDecimal primerTrimestre) {
        this.primerTrimestre = primerTrimestre;
    }

    public BigDecimal getSegundoTrimestre() {
        return segundoTrimestre;
    }

    public void setSegundoTrimestre(BigDecimal segundoTrimestre) {
        this.segundoTrimestre = segundoTrimestre;
    }

    public BigDecimal getTercerTrimestre() {
        return tercerTrimestre;
    }

    public void setTercerTrimestre(BigDecimal tercerTrimestre) {
        this.tercerTrimestre = tercerTrimestre;
    }

    public BigDecimal getCuartoTrimestre() {
        return cuartoTrimestre;
    }

    public void setCuartoTrimestre(BigDecimal cuartoTrimestre) {
        this.cuartoTrimestre = cuartoTrimestre;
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

    /**
     * Dates go through the interface's getDate helper, while amounts use BigDecimal's own text
     * form.
     */
    @Override
    public String toString() {
        return "SimpleObjetoTrimestral{" + "fechaInicial=" + getDate(fechaInicial) + ", fechaFinal=" + getDate(fechaFinal) + ", nombre=" + nombre + ", primerTrimestre=" + primerTrimestre + ", segundoTrimestre=" + segundoTrimestre + ", tercerTrimestre=" + tercerTrimestre + ", cuartoTrimestre=" + cuartoTrimestre + ", anio=" + anio + ", total=" + total + '}';
    }

}
