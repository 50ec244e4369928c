/*
 * A mutable holder for one name's amounts over a year, split into twelve monthly values plus a
 * total and the date range they cover. It exposes name, dates and total through SimpleInterface,
 * so code can treat monthly and weekly rows alike. Its monthly getters are what the ObjetoMes
 * constructor formats. Nothing here derives the total from the months or the range from the year;
 * callers set each one.
 */
package jalralio.seventase.reportes;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * Fila de reporte de un nombre y un año dividido en doce meses, con el total y el rango de fechas
 * que cubre.
 */
public class SimpleObjetoMensual implements Serializable, SimpleInterface {

    /**
     * Both dates stay null until set; toString, which goes through getDate, prints them as empty
     * strings in that case.
     */
    LocalDate fechaInicial;
    LocalDate fechaFinal;
    String nombre;
    /**
     * Left at 0 by the no-argument constructor, so an unset year shows as 0 in toString and in an
     * ObjetoMes built from this row.
     */
    int anio;
    /**
     * Kept apart from the month fields; setting a month does not change it.
     */
    BigDecimal total;
    BigDecimal enero;
    BigDecimal febrero;
    BigDecimal marzo;
    BigDecimal abril;
    BigDecimal mayo;
    BigDecimal junio;
    BigDecimal julio;
    BigDecimal agosto;
    BigDecimal septiembre;
    BigDecimal octubre;
    BigDecimal noviembre;
    BigDecimal diciembre;

    /**
     * Los importes empiezan en cero y el nombre vacío; las fechas quedan nulas hasta sus setters.
     */
    public SimpleObjetoMensual() {
        // The zero defaults matter to ObjetoMes, which formats every month and would fail on a
        // null; an untouched month therefore prints as a formatted zero.
        nombre = "";
        total = BigDecimal.ZERO;
        enero = BigDecimal.ZERO;
        febrero = BigDecimal.ZERO;
        marzo = BigDecimal.ZERO;
        abril = BigDecimal.ZERO;
        mayo = BigDecimal.ZERO;
        junio = BigDecimal.ZERO;
        julio = BigDecimal.ZERO;
        agosto = BigDecimal.ZERO;
        septiembre = BigDecimal.ZERO;
        octubre = BigDecimal.ZERO;
        noviembre = BigDecimal.ZERO;
        diciembre = BigDecimal.ZERO;
    }

    /**
     * Copia campo por campo.
     */
    public SimpleObjetoMensual(SimpleObjetoMensual mensual) {
        // The copy shares the LocalDate, String and BigDecimal instances, all immutable, so a
        // later setter on either object replaces only that object's field. The source must not be
        // null.
        fechaInicial = mensual.getFechaInicial();
        fechaFinal = mensual.getFechaFinal();
        nombre = mensual.getNombre();
        anio = mensual.getAnio();
        total = mensual.getTotal();
        enero = mensual.getEnero();
        febrero = mensual.getFebrero();
        marzo = mensual.getMarzo();
        abril = mensual.getAbril();
        mayo = mensual.getMayo();
        junio = mensual.getJunio();
        julio = mensual.getJulio();
        agosto = mensual.getAgosto();
        septiembre = mensual.getSeptiembre();
        octubre = mensual.getOctubre();
        noviembre = mensual.getNoviembre();
        diciembre = mensual.getDiciembre();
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

    public BigDecimal getEnero() {
        return enero;
    }

    public void setEnero(BigDecimal enero) {
        // Setters replace instead of accumulating: adding a sale to January is
        // setEnero(getEnero().add(amount)). A null passed here makes an ObjetoMes built from this
        // row throw.
        this.enero = enero;
    }

    public BigDecimal getFebrero() {
        return febrero;
    }

    public void setFebrero(BigDecimal febrero) {
        this.febrero = febrero;
    }

    public BigDecimal getMarzo() {
        return marzo;
    }

    public void setMarzo(BigDecimal marzo) {
        this.marzo = marzo;
    }

    public BigDecimal getAbril() {
        return abril;
    }

    public void setAbril(BigDecimal abril) {
        this.abril = abril;
    }

    public BigDecimal getMayo() {
        return mayo;
    }

    public void setMayo(BigDecimal mayo) {
        this.mayo = mayo;
    }

    public BigDecimal getJunio() {
        return junio;
    }

    public void setJunio(BigDecimal junio) {
        this.junio = junio;
    }

    public BigDecimal getJulio() {
        return julio;
    }

    public void setJulio(BigDecimal julio) {
        this.julio = julio;
    }

    public BigDecimal getAgosto() {
        return agosto;
    }

    public void setAgosto(BigDecimal agosto) {
        this.agosto = agosto;
    }

    public BigDecimal getSeptiembre() {
        return septiembre;
    }

    public void setSeptiembre(BigDecimal septiembre) {
        this.septiembre = septiembre;
    }

    public BigDecimal getOctubre() {
        return octubre;
    }

    public void setOctubre(BigDecimal octubre) {
        this.octubre = octubre;
    }

    public BigDecimal getNoviembre() {
        return noviembre;
    }

    public void setNoviembre(BigDecimal noviembre) {
        this.noviembre = noviembre;
    }

    public BigDecimal getDiciembre() {
        return diciembre;
    }

    public void setDiciembre(BigDecimal diciembre) {
        this.diciembre = diciembre;
    }

    @Override
    public String toString() {
        // Dates go through getDate, so a row without dates prints fechaInicial= with nothing after
        // it instead of null; amounts print with BigDecimal.toString.
        return "SimpleObjetoMensual{" + "fechaInicial=" + getDate(fechaInicial) + ", fechaFinal=" + getDate(fechaFinal) + ", nombre=" + nombre + ", anio=" + anio + ", total=" + total + ", enero=" + enero + ", febrero=" + febrero + ", marzo=" + marzo + ", abril=" + abril + ", mayo=" + mayo + ", junio=" + junio + ", julio=" + julio + ", agosto=" + agosto + ", septiembre=" + septiembre + ", octubre=" + octubre + ", noviembre=" + noviembre + ", diciembre=" + diciembre + '}';
    }

}
