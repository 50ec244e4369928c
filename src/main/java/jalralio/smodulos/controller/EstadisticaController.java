package jalralio.smodulos.controller;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.TypedQuery;

import jalralio.smodulos.jpa.Empresa;
import jalralio.sutil.fx.interfaces.DataKind;

/**
 * Consultas de estadísticas de ventas. Cada consulta abre y cierra su propio EntityManager; sin
 * fábrica (aún no asignada) las consultas devuelven listas vacías y los datos de la empresa sus
 * valores por omisión. Los errores de la base de datos se propagan.
 * <p>
 * Reglas comunes de las consultas:
 * <ul>
 * <li>El rango es inclusivo: de {@code fechaInicial} a las 00:00 hasta el final de
 * {@code fechaFinal}.</li>
 * <li>Sólo hay filas con datos (lista vacía si nada coincide) y una fila por clave: fecha, o
 * (id, fecha) en las consultas con nombre.</li>
 * <li>Orden por fecha y luego por nombre. Las filas mensuales y anuales llevan como fecha el primer
 * día del mes o del año, o {@code fechaInicial} si es posterior.</li>
 * <li>Las consultas "Time" dan una fila por hora del día (0 a 23) con datos, sumada sobre todo el
 * rango; su fecha inicial y final son las del rango y su hora {@code LocalTime.of(h, 0)}. Orden
 * por hora y luego por nombre.</li>
 * <li>Las ventas generales, por vendedor y por cliente suman el total de la venta (con descuentos e
 * impuestos del ticket); las de departamento y artículo suman el importe de cada renglón, así que
 * pueden diferir de las primeras cuando hay descuentos o impuestos en el ticket.</li>
 * <li>Una lista de ids vacía o null da una lista vacía.</li>
 * </ul>
 */
public class EstadisticaController {

    /**
     * Nombre de la unidad de persistencia de META-INF/persistence.xml.
     */
    public static final String PERSISTENCE_UNIT = "jalralioPU";

    /**
     * Every query compares against a half-open range [desde, hasta). Column layout: unnamed
     * queries return 0 = fechaHora and 1 = value. Named ones return 0 = id, 1 = name, 2 =
     * fechaHora, 3 = value, and 4 = quantity in ARTICULOS. agrupar relies on these positions.
     */
    private static final String VENTAS = "SELECT v.fechaHora, v.total FROM Venta v"
            + " WHERE v.fechaHora >= :desde AND v.fechaHora < :hasta";
    /**
     * Inner joins mean lines whose article has no department are not counted.
     */
    private static final String DEPARTAMENTOS = "SELECT d.depId, d.nombre, v.fechaHora, l.importe FROM VentaDetalle l"
            + " JOIN l.venta v JOIN l.articulo a JOIN a.departamento d"
            + " WHERE d.depId IN :ids AND v.fechaHora >= :desde AND v.fechaHora < :hasta";
    private static final String ARTICULOS = "SELECT a.artId, a.descripcion, v.fechaHora, l.importe, l.cantidad FROM VentaDetalle l"
            + " JOIN l.venta v JOIN l.articulo a"
            + " WHERE a.artId IN :ids AND v.fechaHora >= :desde AND v.fechaHora < :hasta";
    /**
     * Sales without a seller are left out. Likewise, CLIENTES leaves out sales without a client.
     */
    private static final String VENDEDORES = "SELECT s.vndId, s.nombre, v.fechaHora, v.total FROM Venta v JOIN v.vendedor s"
            + " WHERE s.vndId IN :ids AND v.fechaHora >= :desde AND v.fechaHora < :hasta";
    private static final String COTIZACIONES = "SELECT s.vndId, s.nombre, c.fechaHora, c.total FROM Cotizacion c JOIN c.vendedor s"
            + " WHERE s.vndId IN :ids AND c.fechaHora >= :desde AND c.fechaHora < :hasta";
    private static final String INGRESOS = "SELECT i.fechaHora, i.monto FROM Ingreso i"
            + " WHERE i.fechaHora >= :desde AND i.fechaHora < :hasta";
    private static final String CLIENTES = "SELECT k.cliId, k.nombre, v.fechaHora, v.total FROM Venta v JOIN v.cliente k"
            + " WHERE k.cliId IN :ids AND v.fechaHora >= :desde AND v.fechaHora < :hasta";
    /**
     * Columna del valor en las consultas con nombre: importe (o total) y cantidad de ARTICULOS.
     */
    private static final int IMPORTE = 3, CANTIDAD = 4;

    /**
     * Agrupación de las filas: por día, mes, año u hora del día.
     */
    private enum Grano {
        DIA, MES, ANIO, HORA
    }

    /**
     * Clave de agrupación; las filas sin nombre usan id 0 y nombre "", las horarias la fecha
     * inicial. El orden natural es fecha, hora, nombre e id.
     */
    private record Clave(LocalDate fecha, int hora, String nombre, int id) {
    }

    /**
     * id is the last tie-break, so two entities with the same name on the same date stay separate
     * rows. Names must not be null, because the comparison throws NullPointerException on them.
     */
    private static final Comparator<Clave> ORDEN = Comparator.comparing(Clave::fecha)
            .thenComparingInt(Clave::hora).thenComparing(Clave::nombre).thenComparingInt(Clave::id);

    /**
     * Null until setEntityManagerFactory is called. While null, every query returns empty.
     */
    EntityManagerFactory emf;

    public EstadisticaController() {
    }

    public void setEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
    }

    /**
     * El nombre de la empresa para los encabezados de los reportes; "" si no hay datos de la
     * empresa.
     */
    public String getNombreEmpresa() {
        Empresa empresa = getEmpresa();
        // Each of these company getters runs its own query, so repeated calls hit the database
        // again.
        return empresa == null || empresa.getNombre() == null ? "" : empresa.getNombre();
    }

    /**
     * El prefijo de moneda del formato por omisión (el símbolo de la moneda de la empresa, "$" si no
     * hay datos), al que el panel agrega " #,##0.00". Si el símbolo tiene caracteres especiales de
     * DecimalFormat se devuelve entre comillas, por ejemplo "'S/.'".
     */
    public String getPattern() {
        Empresa empresa = getEmpresa();
        String simbolo = empresa == null || empresa.getSimboloMoneda() == null ? "$" : empresa.getSimboloMoneda();
        // A symbol with none of DecimalFormat's special characters is used as is, such as "$".
        // Otherwise it is quoted with inner apostrophes doubled: "O'K" becomes "'O''K'".
        return simbolo.matches("[^#0,.;%'\u2030\u00A4]*") ? simbolo : "'" + simbolo.replace("'", "''") + "'";
    }

    /**
     * El logotipo de la empresa como un flujo nuevo en cada llamada (cada reporte consume el suyo),
     * o null si no hay logotipo.
     */
    public InputStream getLogo() {
        Empresa empresa = getEmpresa();
        return empresa == null || empresa.getLogo() == null ? null : new ByteArrayInputStream(empresa.getLogo());
    }

    /**
     * La fila de la empresa (la de menor id), o null si no existe o no hay fábrica.
     */
    private Empresa getEmpresa() {
        if (emf == null) {
            return null;
        }
        EntityManager em = emf.createEntityManager();
        try {
            // If there are several company rows, the one with the lowest empId wins.
            List<Empresa> lista = em.createQuery("SELECT e FROM Empresa e ORDER BY e.empId", Empresa.class)
                    .setMaxResults(1).getResultList();
            return lista.isEmpty() ? null : lista.get(0);
        } finally {
            em.close();
        }
    }

    /**
     * Ventas totales por día (suma del total de cada venta).
     */
    public ArrayList<Data> getVentasTotalesDia(LocalDate fechaInicial, LocalDate fechaFinal) {
        return porFecha(VENTAS, fechaInicial, fechaFinal, Grano.DIA);
    }

    /**
     * Ventas totales por mes.
     */
    public ArrayList<Data> getVentasTotalesMes(LocalDate fechaInicial, LocalDate fechaFinal) {
        return porFecha(VENTAS, fechaInicial, fechaFinal, Grano.MES);
    }

    /**
     * Ventas totales por año.
     */
    public ArrayList<Data> getVentasTotalesAnio(LocalDate fechaInicial, LocalDate fechaFinal) {
        return porFecha(VENTAS, fechaInicial, fechaFinal, Grano.ANIO);
    }

    /**
     * Ventas totales por hora del día.
     */
    public ArrayList<DataTime> getVentasTotalesTime(LocalDate fechaInicial, LocalDate fechaFinal) {
        return porHora(VENTAS, fechaInicial, fechaFinal);
    }

    /**
     * Ventas por departamento y día (suma del importe de los renglones de sus artículos).
     */
    public ArrayList<DataName> getVentasDepartamento(List<Integer> ids, LocalDate fechaInicial, LocalDate fechaFinal) {
        return porNombre(DEPARTAMENTOS, IMPORTE, ids, fechaInicial, fechaFinal, Grano.DIA);
    }

    /**
     * Ventas por departamento y mes.
     */
    public ArrayList<DataName> getVentasDepartamentoMes(List<Integer> ids, LocalDate fechaInicial, LocalDate fechaFinal) {
        return porNombre(DEPARTAMENTOS, IMPORTE, ids, fechaInicial, fechaFinal, Grano.MES);
    }

    /**
     * Ventas por departamento y año.
     */
    public ArrayList<DataName> getVentasDepartamentoAnio(List<Integer> ids, LocalDate fechaInicial, LocalDate fechaFinal) {
        return porNombre(DEPARTAMENTOS, IMPORTE, ids, fechaInicial, fechaFinal, Grano.ANIO);
    }

    /**
     * Ventas por departamento y hora del día.
     */
    public ArrayList<DataNameTime> getVentasDepartamentoTime(List<Integer> ids, LocalDate fechaInicial, LocalDate fechaFinal) {
        return porNombreHora(DEPARTAMENTOS, IMPORTE, ids, fechaInicial, fechaFinal);
    }

    /**
     * Cantidad vendida por artículo y día: suma de la cantidad de sus renglones (unidades, o kilos,
     * etc.), guardada en {@code money}.
     */
    public ArrayList<DataName> getNumeroVentasArticulo(List<Integer> ids, LocalDate fechaInicial, LocalDate fechaFinal) {
        return porNombre(ARTICULOS, CANTIDAD, ids, fechaInicial, fechaFinal, Grano.DIA);
    }

    /**
     * Cantidad vendida por artículo y mes.
     */
    public ArrayList<DataName> getNumeroVentasArticuloMes(List<Integer> ids, LocalDate fechaInicial, LocalDate fechaFinal) {
        return porNombre(ARTICULOS, CANTIDAD, ids, fechaInicial, fechaFinal, Grano.MES);
    }

    /**
     * Cantidad vendida por artículo y año.
     */
    public ArrayList<DataName> getNumeroVentasArticuloAnio(List<Integer> ids, LocalDate fechaInicial, LocalDate fechaFinal) {
        return porNombre(ARTICULOS, CANTIDAD, ids, fechaInicial, fechaFinal, Grano.ANIO);
    }

    /**
     * Cantidad vendida por artículo y hora del día.
     */
    public ArrayList<DataNameTime> getNumeroVentasArticuloTime(List<Integer> ids, LocalDate fechaInicial, LocalDate fechaFinal) {
        return porNombreHora(ARTICULOS, CANTIDAD, ids, fechaInicial, fechaFinal);
    }

    /**
     * Ventas por artículo y día (suma del importe de sus renglones).
     */
    public ArrayList<DataName> getVentasArticulo(List<Integer> ids, LocalDate fechaInicial, LocalDate fechaFinal) {
        return porNombre(ARTICULOS, IMPORTE, ids, fechaInicial, fechaFinal, Grano.DIA);
    }

    /**
     * Ventas por artículo y mes.
     */
    public ArrayList<DataName> getVentasArticuloMes(List<Integer> ids, LocalDate fechaInicial, LocalDate fechaFinal) {
        return porNombre(ARTICULOS, IMPORTE, ids, fechaInicial, fechaFinal, Grano.MES);
    }

    /**
     * Ventas por artículo y año.
     */
    public ArrayList<DataName> getVentasArticuloAnio(List<Integer> ids, LocalDate fechaInicial, LocalDate fechaFinal) {
        return porNombre(ARTICULOS, IMPORTE, ids, fechaInicial, fechaFinal, Grano.ANIO);
    }

    /**
     * Ventas por artículo y hora del día.
     */
    public ArrayList<DataNameTime> getVentasArticuloTime(List<Integer> ids, LocalDate fechaInicial, LocalDate fechaFinal) {
        return porNombreHora(ARTICULOS, IMPORTE, ids, fechaInicial, fechaFinal);
    }

    /**
     * Ventas por vendedor y día (suma del total de sus ventas).
     */
    public ArrayList<DataName> getVentasVendedores(List<Integer> ids, LocalDate fechaInicial, LocalDate fechaFinal) {
        return porNombre(VENDEDORES, IMPORTE, ids, fechaInicial, fechaFinal, Grano.DIA);
    }

    /**
     * Ventas por vendedor y hora del día.
     */
    public ArrayList<DataNameTime> getVentasVendedorTime(List<Integer> ids, LocalDate fechaInicial, LocalDate fechaFinal) {
        return porNombreHora(VENDEDORES, IMPORTE, ids, fechaInicial, fechaFinal);
    }

    /**
     * Cotizaciones por vendedor y día (suma del total de sus cotizaciones).
     */
    public ArrayList<DataName> getCotizacionesVendedor(List<Integer> ids, LocalDate fechaInicial, LocalDate fechaFinal) {
        return porNombre(COTIZACIONES, IMPORTE, ids, fechaInicial, fechaFinal, Grano.DIA);
    }

    /**
     * Cotizaciones por vendedor y mes.
     */
    public ArrayList<DataName> getCotizacionesVendedorMes(List<Integer> ids, LocalDate fechaInicial, LocalDate fechaFinal) {
        return porNombre(COTIZACIONES, IMPORTE, ids, fechaInicial, fechaFinal, Grano.MES);
    }

    /**
     * Cotizaciones por vendedor y año.
     */
    public ArrayList<DataName> getCotizacionesVendedorAnio(List<Integer> ids, LocalDate fechaInicial, LocalDate fechaFinal) {
        return porNombre(COTIZACIONES, IMPORTE, ids, fechaInicial, fechaFinal, Grano.ANIO);
    }

    /**
     * Cotizaciones por vendedor y hora del día.
     */
    public ArrayList<DataNameTime> getCotizacionesVendedorTime(List<Integer> ids, LocalDate fechaInicial, LocalDate fechaFinal) {
        return porNombreHora(COTIZACIONES, IMPORTE, ids, fechaInicial, fechaFinal);
    }

    /**
     * Ventas sobre ingreso por día: el dinero que entró en caja (suma del monto de los ingresos,
     * pagos de contado o abonos posteriores a ventas a crédito) según la fecha del ingreso y no la
     * de la venta.
     */
    public ArrayList<Data> getVentasSobreIngreso(LocalDate fechaInicial, LocalDate fechaFinal) {
        return porFecha(INGRESOS, fechaInicial, fechaFinal, Grano.DIA);
    }

    /**
     * Ventas sobre ingreso por mes.
     */
    public ArrayList<Data> getVentasSobreIngresoMes(LocalDate fechaInicial, LocalDate fechaFinal) {
        return porFecha(INGRESOS, fechaInicial, fechaFinal, Grano.MES);
    }

    /**
     * Ventas sobre ingreso por año.
     */
    public ArrayList<Data> getVentasSobreIngresoAnio(LocalDate fechaInicial, LocalDate fechaFinal) {
        return porFecha(INGRESOS, fechaInicial, fechaFinal, Grano.ANIO);
    }

    /**
     * Ventas sobre ingreso por hora del día.
     */
    public ArrayList<DataTime> getVentasSobreIngresoTime(LocalDate fechaInicial, LocalDate fechaFinal) {
        return porHora(INGRESOS, fechaInicial, fechaFinal);
    }

    /**
     * Ventas por cliente y día (suma del total de sus ventas).
     */
    public ArrayList<DataName> getVentasACliente(List<Integer> ids, LocalDate fechaInicial, LocalDate fechaFinal) {
        return porNombre(CLIENTES, IMPORTE, ids, fechaInicial, fechaFinal, Grano.DIA);
    }

    /**
     * Ventas por cliente y mes.
     */
    public ArrayList<DataName> getVentasAClienteMes(List<Integer> ids, LocalDate fechaInicial, LocalDate fechaFinal) {
        return porNombre(CLIENTES, IMPORTE, ids, fechaInicial, fechaFinal, Grano.MES);
    }

    /**
     * Ventas por cliente y año.
     */
    public ArrayList<DataName> getVentasAClientesAnio(List<Integer> ids, LocalDate fechaInicial, LocalDate fechaFinal) {
        return porNombre(CLIENTES, IMPORTE, ids, fechaInicial, fechaFinal, Grano.ANIO);
    }

    /**
     * Ventas por cliente y hora del día.
     */
    public ArrayList<DataNameTime> getVentasAClienteTime(List<Integer> ids, LocalDate fechaInicial, LocalDate fechaFinal) {
        return porNombreHora(CLIENTES, IMPORTE, ids, fechaInicial, fechaFinal);
    }

    private ArrayList<Data> porFecha(String jpql, LocalDate fi, LocalDate ff, Grano grano) {
        ArrayList<Data> lista = new ArrayList<>();
        // The TreeMap iterates in ORDEN order, so the list comes out sorted by date.
        agrupar(consultar(jpql, null, fi, ff), 0, 1, grano, fi).forEach((clave, suma) -> lista.add(new Data(clave.fecha(), suma)));
        return lista;
    }

    private ArrayList<DataTime> porHora(String jpql, LocalDate fi, LocalDate ff) {
        ArrayList<DataTime> lista = new ArrayList<>();
        agrupar(consultar(jpql, null, fi, ff), 0, 1, Grano.HORA, fi)
                .forEach((clave, suma) -> lista.add(new DataTime(fi, ff, LocalTime.of(clave.hora(), 0), suma)));
        return lista;
    }

    private ArrayList<DataName> porNombre(String jpql, int columna, List<Integer> ids, LocalDate fi, LocalDate ff, Grano grano) {
        ArrayList<DataName> lista = new ArrayList<>();
        // With no ids, no query runs at all.
        if (ids != null && !ids.isEmpty()) {
            agrupar(consultar(jpql, ids, fi, ff), 2, columna, grano, fi)
                    .forEach((clave, suma) -> lista.add(new DataName(clave.id(), clave.nombre(), suma, clave.fecha())));
        }
        return lista;
    }

    private ArrayList<DataNameTime> porNombreHora(String jpql, int columna, List<Integer> ids, LocalDate fi, LocalDate ff) {
        ArrayList<DataNameTime> lista = new ArrayList<>();
        if (ids != null && !ids.isEmpty()) {
            agrupar(consultar(jpql, ids, fi, ff), 2, columna, Grano.HORA, fi).forEach((clave, suma)
                    -> lista.add(new DataNameTime(clave.id(), clave.nombre(), fi, ff, LocalTime.of(clave.hora(), 0), suma)));
        }
        return lista;
    }

    /**
     * Ejecuta una consulta de filas en el rango [fi, ff] (ff inclusive); ids null si la consulta no
     * filtra por id. Sin fábrica no hay filas.
     */
    private List<Object[]> consultar(String jpql, List<Integer> ids, LocalDate fi, LocalDate ff) {
        if (emf == null) {
            return List.of();
        }
        EntityManager em = emf.createEntityManager();
        try {
            // fechaFinal D gives hasta = D+1 at 00:00, so sales up to the last instant of D count.
            // If fi is after ff, no rows match. A null date throws NullPointerException.
            TypedQuery<Object[]> query = em.createQuery(jpql, Object[].class)
                    .setParameter("desde", fi.atStartOfDay())
                    .setParameter("hasta", ff.plusDays(1).atStartOfDay());
            if (ids != null) {
                query.setParameter("ids", ids);
            }
            // The results are read before the EntityManager is closed.
            return query.getResultList();
        } finally {
            em.close();
        }
    }

    /**
     * Suma la columna {@code columnaValor} de las filas por clave. La fecha y hora está en
     * {@code columnaFecha}; si es 2, las columnas 0 y 1 son el id y el nombre.
     */
    private static TreeMap<Clave, BigDecimal> agrupar(List<Object[]> filas, int columnaFecha, int columnaValor, Grano grano, LocalDate fi) {
        TreeMap<Clave, BigDecimal> sumas = new TreeMap<>(ORDEN);
        for (Object[] fila : filas) {
            // Assumes the provider returns LocalDateTime for fechaHora and BigDecimal for the
            // value columns; any other type throws ClassCastException. The id is read through
            // Number, so any numeric id type works.
            LocalDateTime fechaHora = (LocalDateTime) fila[columnaFecha];
            LocalDate dia = fechaHora.toLocalDate();
            LocalDate fecha = switch (grano) {
                case DIA -> dia;
                // The first month or year bucket is labeled fi when it starts mid-period. With fi
                // on the 15th, sales on the 20th of that month group under the 15th, and next
                // month's sales group under its 1st.
                case MES -> max(dia.withDayOfMonth(1), fi);
                case ANIO -> max(dia.withDayOfYear(1), fi);
                // Hourly rows collapse all days onto fi, so only the hour separates them.
                case HORA -> fi;
            };
            // Non-hourly grains fix the hour at 0, so the date and name alone decide the bucket.
            int hora = grano == Grano.HORA ? fechaHora.getHour() : 0;
            Clave clave = columnaFecha == 2
                    ? new Clave(fecha, hora, (String) fila[1], ((Number) fila[0]).intValue())
                    : new Clave(fecha, hora, "", 0);
            // The first value for a key is stored as is, and later ones are added to it. A null
            // value throws NullPointerException.
            sumas.merge(clave, (BigDecimal) fila[columnaValor], BigDecimal::add);
        }
        return sumas;
    }

    private static LocalDate max(LocalDate a, LocalDate b) {
        // Returns the later of the two dates; when they are equal, it returns a.
        return a.isBefore(b) ? b : a;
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
        /**
         * Starts at zero and is never set by this class's queries; callers fill it through
         * setCotizacion.
         */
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
            // The pattern is applied to the hour number only, so "00" turns 7 into "07".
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

        /**
         * Same value as getMoney.
         */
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
        /**
         * A separate field from any cotizacion in DataTime, starting at zero and filled only
         * through setCotizacion.
         */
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

        /**
         * Hourly rows span the whole range, so the date reported is the range's start.
         */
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
