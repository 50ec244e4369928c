/*
 * Wraps one time-based statistic, supplied as a DataKind, into a report row with a name, an
 * amount, a time of day in both LocalTime and text form, and a date range. The constructor chooses
 * how to read its source by runtime type, handling DataNameTime and DataTime. Any other kind only
 * prints a console message and leaves the row empty. Through SimpleInterface the amount is exposed
 * as the row's total, and a copy constructor duplicates another row.
 */
package jalralio.seventase.reportes;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalTime;

import jalralio.smodulos.controller.EstadisticaController.DataNameTime;
import jalralio.smodulos.controller.EstadisticaController.DataTime;
import jalralio.sutil.fx.interfaces.DataKind;

public class SimpleObjetoTiempo implements SimpleInterface, Serializable {

    LocalDate fechaInicial;
    LocalDate fechaFinal;
    String nombre;
    BigDecimal money;
    String time;
    LocalTime localTime;
    /**
     * Set only from the constructor argument or its setter. Within this class, only isConNombre
     * reads it.
     */
    boolean conNombre;

    public SimpleObjetoTiempo(DataKind time, boolean conNombre) {
        // A kind that is neither type only gets a console message. Every field then keeps its
        // default: the name, money, time and dates are null, and conNombre is false.
        if (time instanceof DataNameTime == false) {
            if (time instanceof DataTime == false) {
                System.out.println("SimpleObjetoTiempo: Unknown instance");
            } else {
                DataTime kind = (DataTime) time;
                this.localTime = kind.getTime();
                // The DecimalFormat pattern "00" passed in writes a number such as 7 as "07".
                this.time = kind.getFormatedTime(new DecimalFormat("00"));

                this.fechaInicial = kind.getFechaInicial();
                this.fechaFinal = kind.getFechaFinal();
                // Unlike the named branch below, the amount is taken as given here, so a null
                // amount stays null. The name is not set on this path and remains null.
                this.money = kind.getMoney();
                this.conNombre = conNombre;
            }
        } else {
            DataNameTime kind = (DataNameTime) time;
            this.conNombre = conNombre;
            this.nombre = kind.getName();
            this.localTime = kind.getTime();
            this.time = kind.getFormatedTime(new DecimalFormat("00"));

            fechaInicial = kind.getFechaInicial();
            fechaFinal = kind.getFechaFinal();
            // A missing amount is replaced with BigDecimal.ZERO, so getTotal returns zero for this
            // kind of source.
            if (kind.getMoney() != null) {
                this.money = kind.getMoney();
            } else {
                this.money = BigDecimal.ZERO;
            }
        }
    }

    public SimpleObjetoTiempo(SimpleObjetoTiempo tiempo) {
        this.time = tiempo.getTime();
        this.fechaFinal = tiempo.getFechaFinal();
        this.fechaInicial = tiempo.getFechaInicial();
        this.money = tiempo.getMoney();
        this.nombre = tiempo.getNombre();
        this.localTime = tiempo.getLocalTime();
    }

    public boolean isConNombre() {
        return conNombre;
    }

    public void setConNombre(boolean conNombre) {
        this.conNombre = conNombre;
    }

    /**
     * Only delegates to the interface's default getDate.
     */
    @Override
    public String getDate(LocalDate date) {
        return SimpleInterface.super.getDate(date);
    }

    public LocalTime getLocalTime() {
        return localTime;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public void setFechaFinal(LocalDate fechaFinal) {
        this.fechaFinal = fechaFinal;
    }

    public void setFechaInicial(LocalDate fechaInicial) {
        this.fechaInicial = fechaInicial;
    }

    public void setLocalTime(LocalTime localTime) {
        this.localTime = localTime;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String getNombre() {
        return nombre;
    }

    @Override
    public LocalDate getFechaInicial() {
        return fechaInicial;
    }

    @Override
    public LocalDate getFechaFinal() {
        return fechaFinal;
    }

    /**
     * The row's total is its single money amount, so it is null whenever money was never filled
     * in.
     */
    @Override
    public BigDecimal getTotal() {
        return money;
    }

}
