/*
 * A mutable holder for one name's amounts over one week: seven daily values, the date of each day
 * kept as display text, a total, a week number and the LocalDate range covered. It shares the
 * SimpleInterface view with the monthly row, so code can read name, dates and total from either.
 * No method derives one value from another; whoever fills the row sets the day amounts, total, day
 * labels and range in separate calls.
 */
package jalralio.seventase.reportes;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * Fila de reporte de un nombre y una semana: el importe de cada día, la fecha de cada día como
 * texto, el total y el rango de fechas que cubre.
 */
public class SimpleObjetoSemanal implements Serializable, SimpleInterface {

    LocalDate fechaInicial;
    LocalDate fechaFinal;
    String nombre;
    /**
     * Stays 0 until setSemana; nothing here checks it against fechaInicial.
     */
    int semana;
    /**
     * Not recomputed from the day fields; the caller keeps it equal to their sum when the report
     * needs that.
     */
    BigDecimal total;
    BigDecimal lunes;
    BigDecimal martes;
    BigDecimal miercoles;
    BigDecimal jueves;
    BigDecimal viernes;
    BigDecimal sabado;
    BigDecimal domingo;
    /**
     * The day labels are plain strings, not dates, so nothing ties them to fechaInicial or
     * fechaFinal. A caller could fill them with getDate from SimpleInterface, which gives
     * dd/MM/yyyy, or an empty string for a null date.
     */
    String fechaLunes;
    String fechaMartes;
    String fechaMiercoles;
    String fechaJueves;
    String fechaViernes;
    String fechaSabado;
    String fechaDomingo;

    /**
     * Los importes empiezan en cero y el nombre vacío; las fechas quedan nulas hasta sus setters.
     */
    public SimpleObjetoSemanal() {
        // The day labels start as empty strings rather than null, so an untouched label shows
        // blank; the two LocalDate fields are the only nulls left.
        nombre = "";
        total = BigDecimal.ZERO;
        lunes = BigDecimal.ZERO;
        martes = BigDecimal.ZERO;
        miercoles = BigDecimal.ZERO;
        jueves = BigDecimal.ZERO;
        viernes = BigDecimal.ZERO;
        sabado = BigDecimal.ZERO;
        domingo = BigDecimal.ZERO;
        fechaLunes = "";
        fechaMartes = "";
        fechaMiercoles = "";
        fechaJueves = "";
        fechaViernes = "";
        fechaSabado = "";
        fechaDomingo = "";
    }

    /**
     * Copia campo por campo.
     */
    public SimpleObjetoSemanal(SimpleObjetoSemanal semanal) {
        // Every copied value is an int or an immutable LocalDate, String or BigDecimal, so later
        // setter calls on the copy or the source affect only that object.
        fechaInicial = semanal.getFechaInicial();
        fechaFinal = semanal.getFechaFinal();
        nombre = semanal.getNombre();
        semana = semanal.getSemana();
        total = semanal.getTotal();
        lunes = semanal.getLunes();
        martes = semanal.getMartes();
        miercoles = semanal.getMiercoles();
        jueves = semanal.getJueves();
        viernes = semanal.getViernes();
        sabado = semanal.getSabado();
        domingo = semanal.getDomingo();
        fechaLunes = semanal.getFechaLunes();
        fechaMartes = semanal.getFechaMartes();
        fechaMiercoles = semanal.getFechaMiercoles();
        fechaJueves = semanal.getFechaJueves();
        fechaViernes = semanal.getFechaViernes();
        fechaSabado = semanal.getFechaSabado();
        fechaDomingo = semanal.getFechaDomingo();
    }

    @Override
    public LocalDate getFechaInicial() {
        return fechaInicial;
    }

    public void setFechaInicial(LocalDate fechaInicial) {
        this.fechaInicial = fechaInicial;
    }

    @Override
    public LocalDate getFechaFinal() {
        return fechaFinal;
    }

    public void setFechaFinal(LocalDate fechaFinal) {
        this.fechaFinal = fechaFinal;
    }

    @Override
    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getSemana() {
        return semana;
    }

    public void setSemana(int semana) {
        this.semana = semana;
    }

    @Override
    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getLunes() {
        return lunes;
    }

    public void setLunes(BigDecimal lunes) {
        // Each setter overwrites: accumulating a Monday sale is setLunes(getLunes().add(amount)).
        // A null stays null, since nothing here replaces it with zero.
        this.lunes = lunes;
    }

    public BigDecimal getMartes() {
        return martes;
    }

    public void setMartes(BigDecimal martes) {
        this.martes = martes;
    }

    public BigDecimal getMiercoles() {
        return miercoles;
    }

    public void setMiercoles(BigDecimal miercoles) {
        this.miercoles = miercoles;
    }

    public BigDecimal getJueves() {
        return jueves;
    }

    public void setJueves(BigDecimal jueves) {
        this.jueves = jueves;
    }

    public BigDecimal getViernes() {
        return viernes;
    }

    public void setViernes(BigDecimal viernes) {
        this.viernes = viernes;
    }

    public BigDecimal getSabado() {
        return sabado;
    }

    public void setSabado(BigDecimal sabado) {
        this.sabado = sabado;
    }

    public BigDecimal getDomingo() {
        return domingo;
    }

    public void setDomingo(BigDecimal domingo) {
        this.domingo = domingo;
    }

    public String getFechaLunes() {
        return fechaLunes;
    }

    public void setFechaLunes(String fechaLunes) {
        // Takes any string, including null, which would then print as null in toString instead of
        // blank.
        this.fechaLunes = fechaLunes;
    }

    public String getFechaMartes() {
        return fechaMartes;
    }

    public void setFechaMartes(String fechaMartes) {
        this.fechaMartes = fechaMartes;
    }

    public String getFechaMiercoles() {
        return fechaMiercoles;
    }

    public void setFechaMiercoles(String fechaMiercoles) {
        this.fechaMiercoles = fechaMiercoles;
    }

    public String getFechaJueves() {
        return fechaJueves;
    }

    public void setFechaJueves(String fechaJueves) {
        this.fechaJueves = fechaJueves;
    }

    public String getFechaViernes() {
        return fechaViernes;
    }

    public void setFechaViernes(String fechaViernes) {
        this.fechaViernes = fechaViernes;
    }

    public String getFechaSabado() {
        return fechaSabado;
    }

    public void setFechaSabado(String fechaSabado) {
        this.fechaSabado = fechaSabado;
    }

    public String getFechaDomingo() {
        return fechaDomingo;
    }

    public void setFechaDomingo(String fechaDomingo) {
        this.fechaDomingo = fechaDomingo;
    }

    @Override
    public String toString() {
        // The two LocalDate fields go through getDate and print empty when null; the day label
        // strings are concatenated as they are.
        return "SimpleObjetoSemanal{" + "fechaInicial=" + getDate(fechaInicial) + ", fechaFinal=" + getDate(fechaFinal) + ", nombre=" + nombre + ", semana=" + semana + ", total=" + total + ", lunes=" + lunes + ", martes=" + martes + ", miercoles=" + miercoles + ", jueves=" + jueves + ", viernes=" + viernes + ", sabado=" + sabado + ", domingo=" + domingo + ", fechaLunes=" + fechaLunes + ", fechaMartes=" + fechaMartes + ", fechaMiercoles=" + fechaMiercoles + ", fechaJueves=" + fechaJueves + ", fechaViernes=" + fechaViernes + ", fechaSabado=" + fechaSabado + ", fechaDomingo=" + fechaDomingo + '}';
    }

}
