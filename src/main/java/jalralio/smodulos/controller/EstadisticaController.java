package jalralio.smodulos.controller;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalTime;

import javax.persistence.EntityManagerFactory;

import jalralio.sutil.fx.interfaces.DataKind;

/**
 * Consultas de estadísticas de ventas. Cada consulta abre y cierra su propio EntityManager.
 */
public class EstadisticaController {

    EntityManagerFactory emf;

    public void setEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
    }

    /**
     * Un importe sin nombre en una fecha.
     */
    public static class Data {

        LocalDate date;
        BigDecimal money;

        public Data(LocalDate date, BigDecimal money) {
            this.date = date;
            this.money = money;
        }

        public LocalDate getDate() {
            return date;
        }

        public BigDecimal getMoney() {
            return money;
        }

        @Override
        public String toString() {
            return "Data{" + "date=" + date + ", money=" + money + '}';
        }
    }

    /**
     * Un importe de un departamento, artículo, vendedor o cliente en una fecha; las filas de
     * vendedores llevan además el importe de sus cotizaciones.
     */
    public static class DataName {

        int id;
        String name;
        BigDecimal money;
        LocalDate date;
        BigDecimal cotizacion = BigDecimal.ZERO;

        public DataName(int id, String name, BigDecimal money, LocalDate date) {
            this.id = id;
            this.name = name;
            this.money = money;
            this.date = date;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public BigDecimal getMoney() {
            return money;
        }

        public LocalDate getDate() {
            return date;
        }

        public BigDecimal getCotizacion() {
            return cotizacion;
        }

        public void setCotizacion(BigDecimal cotizacion) {
            this.cotizacion = cotizacion;
        }

        @Override
        public String toString() {
            return "DataName{" + "id=" + id + ", name=" + name + ", money=" + money + ", date=" + date + ", cotizacion=" + cotizacion + '}';
        }
    }

    /**
     * Un importe sin nombre en una hora del día, sumado sobre el rango consultado.
     */
    public static class DataTime implements DataKind {

        LocalDate fechaInicial;
        LocalDate fechaFinal;
        LocalTime time;
        BigDecimal money;

        public DataTime(LocalDate fechaInicial, LocalDate fechaFinal, LocalTime time, BigDecimal money) {
            this.fechaInicial = fechaInicial;
            this.fechaFinal = fechaFinal;
            this.time = time;
            this.money = money;
        }

        public LocalTime getTime() {
            return time;
        }

        /**
         * La hora como texto, por ejemplo "07:00" con el formato "00".
         */
        public String getFormatedTime(DecimalFormat format) {
            return format.format(time.getHour()) + ":00";
        }

        public LocalDate getFechaInicial() {
            return fechaInicial;
        }

        public LocalDate getFechaFinal() {
            return fechaFinal;
        }

        public BigDecimal getMoney() {
            return money;
        }

        public BigDecimal getDinero() {
            return money;
        }

        @Override
        public String toString() {
            return "DataTime{" + "fechaInicial=" + fechaInicial + ", fechaFinal=" + fechaFinal + ", time=" + time + ", money=" + money + '}';
        }
    }

    /**
     * Un importe de un nombre en una hora del día, sumado sobre el rango consultado.
     */
    public static class DataNameTime extends DataTime {

        int id;
        String name;
        BigDecimal cotizacion = BigDecimal.ZERO;

        public DataNameTime(int id, String name, LocalDate fechaInicial, LocalDate fechaFinal, LocalTime time, BigDecimal money) {
            super(fechaInicial, fechaFinal, time, money);
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public LocalDate getDate() {
            return fechaInicial;
        }

        public BigDecimal getCotizacion() {
            return cotizacion;
        }

        public void setCotizacion(BigDecimal cotizacion) {
            this.cotizacion = cotizacion;
        }

        @Override
        public String toString() {
            return "DataNameTime{" + "id=" + id + ", name=" + name + ", time=" + time + ", money=" + money + ", cotizacion=" + cotizacion + '}';
        }
    }
}
