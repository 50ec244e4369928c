/*
 * Holds one named row of a yearly report split into two semesters, with a year, a total and a date
 * range, all readable through SimpleInterface. Its no-argument constructor zeroes every amount,
 * and its copy constructor duplicates another row field by field. The total is stored as set and
 * is never computed from the two semester amounts.
 */
package jalralio.seventase.reportes;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

public class SimpleObjetoSemestral implements Serializable, SimpleInterface {

    /**
     * Left null by the no-argument constructor. Only the setters or the copy constructor fill
     * them.
     */
    LocalDate fechaInicial;
    LocalDate fechaFinal;

    String nombre;
    BigDecimal primerSemestre;
    BigDecimal segundoSemestre;
    int anio;
    BigDecimal total;

    /**
     * Every amount starts at BigDecimal.ZERO and the name as an empty string, so a fresh row reads
     * as zero rather than null.
     */
    public SimpleObjetoSemestral() {
        nombre = "";
        primerSemestre = BigDecimal.ZERO;
        segundoSemestre = BigDecimal.ZERO;
        anio = 0;
        total = BigDecimal.ZERO;
    }

    /**
     * Takes each value from the source's getters, dates included. Both rows then share the same
     * immutable BigDecimal and LocalDate instances. A null source throws NullPointerException.
     */
    public SimpleObjetoSemestral(SimpleObjetoSemestral obj) {
        nombre = obj.getNombre();
        primerSemestre = obj.getPrimerSemestre();
        segundoSemestre = obj.getSegundoSemestre();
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

    public BigDecimal getPrimerSemestre() {
        return primerSemestre;
    }

    public void setPrimerSemestre(BigDecimal primerSemestre) {
        this.primerSemestre = primerSemestre;
    }

    public BigDecimal getSegundoSemestre() {
        return segundoSemestre;
    }

    public void setSegundoSemestre(BigDecimal segundoSemestre) {
        this.segundoSemestre = segundoSemestre;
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
     * Dates are rendered through the interface's getDate helper, and amounts in BigDecimal's own
     * text form.
     */
    @Override
    public String toString() {
        return "SimpleObjetoSemestral{" + "fechaInicial=" + getDate(fechaInicial) + ", fechaFinal=" + getDate(fechaFinal) + ", nombre=" + nombre + ", primerSemestre=" + primerSemestre + ", segundoSemestre=" + segundoSemestre + ", anio=" + anio + ", total=" + total + '}';
    }

}
