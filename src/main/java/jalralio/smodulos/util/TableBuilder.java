/*
 * Turns statistics records into the rows and columns of a JavaFX TableView, and keeps a tooltip
 * showing the sum of the selected rows. Each public generar* entry point picks a period mode and
 * hands its data to porFechas, porFechasNombre or porHoras. These wrap every item in a Registro
 * with its Periodo, and llenar then sums them by period and name, builds the columns and Fila
 * rows, and replaces the table contents. The running total needs the DecimalFormat stored in the
 * table's properties under FORMATO. It is refreshed by the CAMBIO listener, by the listener
 * setTableCalculator adds, and after every fill. The static mostrarColumnas flag switches the
 * named views to one column per name.
 */
package jalralio.smodulos.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.ReadOnlyProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.chart.PieChart;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.Tab;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;

import jalralio.smodulos.controller.EstadisticaController.Data;
import jalralio.smodulos.controller.EstadisticaController.DataName;
import jalralio.smodulos.controller.EstadisticaController.DataNameTime;
import jalralio.smodulos.controller.EstadisticaController.DataTime;
import jalralio.sutil.fx.control.HoverLabel;
import jalralio.sutil.fx.interfaces.TableViewData;
import jalralio.sutil.fx.util.Enumerators.Modo;

/**
 * Llena la tabla de estadísticas con las mismas agrupaciones que la gráfica. Con nombres hay una
 * fila por periodo y nombre, o, si mostrarColumnas, una fila por periodo con una columna por nombre
 * y el total. Las variantes Dual / Doble ponen lado a lado ventas y cotizaciones de cada vendedor.
 *
 * El total de las filas seleccionadas (o de todas, si no hay selección) se muestra en el tooltip de
 * la tabla, con el formato de setTableCalculator.
 */
public class TableBuilder {

    /**
     * Una columna por nombre en lugar de una fila por nombre. Es global: la comparten todos los
     * módulos.
     */
    public static boolean mostrarColumnas = false;

    /**
     * Keys in the table's property map. FORMATO holds the DecimalFormat that mostrarTotal reads,
     * and CALCULADORA holds the selection listener, so setTableCalculator never adds it twice.
     */
    static final String FORMATO = "TableBuilder.formato";
    static final String CALCULADORA = "TableBuilder.calculadora";

    /**
     * Acts only when the observable is a ReadOnlyProperty whose bean is a TableViewSelectionModel,
     * as with selectedItemProperty. Through that bean it reaches the TableView and recomputes the
     * tooltip total; any other observable is ignored.
     */
    static final ChangeListener<TableViewData> CAMBIO = (observable, anterior, nuevo) -> {
        if (observable instanceof ReadOnlyProperty
                && ((ReadOnlyProperty<?>) observable).getBean() instanceof TableView.TableViewSelectionModel) {
            mostrarTotal(((TableView.TableViewSelectionModel<?>) ((ReadOnlyProperty<?>) observable).getBean()).getTableView());
        }
    };

    /**
     * Un periodo de la tabla: se ordena por su lugar en el tiempo y se muestra con su texto.
     */
    public static class Periodo implements Comparable<Periodo> {

        /**
         * orden is both the sort key and the identity: an epoch day for date periods, or the hour
         * 0 to 23 for hourly ones. texto is only the label shown.
         */
        final long orden;
        final String texto;

        public Periodo(long orden, String texto) {
            this.orden = orden;
            this.texto = texto;
        }

        @Override
        public int compareTo(Periodo o) {
            return Long.compare(orden, o.orden);
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hashing use only orden, so two periods with the same start collapse
            // into one key of the TreeMap in llenar, whatever their texto.
            return o instanceof Periodo && ((Periodo) o).orden == orden;
        }

        @Override
        public int hashCode() {
            return Long.hashCode(orden);
        }

        @Override
        public String toString() {
            return texto;
        }
    }

    /**
     * Una fila de la tabla.
     */
    public static class Fila implements TableViewData {

        /**
         * cotizacion is non-null only in doble rows. columnas holds entries only in pivot rows and
         * is an empty map otherwise. nombre is null in pivot and unnamed rows.
         */
        final Periodo periodo;
        final String nombre;
        final BigDecimal total;
        final BigDecimal cotizacion;
        /**
         * Its insertion order follows the sorted name set, which is also the order of the per-name
         * columns built in llenar.
         */
        final LinkedHashMap<String, BigDecimal> columnas;
        final DecimalFormat formato;

        Fila(Periodo periodo, String nombre, BigDecimal total, BigDecimal cotizacion, LinkedHashMap<String, BigDecimal> columnas, DecimalFormat formato) {
            this.periodo = periodo;
            this.nombre = nombre;
            this.total = total;
            this.cotizacion = cotizacion;
            this.columnas = columnas;
            this.formato = formato;
        }

        public Periodo getPeriodo() {
            return periodo;
        }

        public String getNombre() {
            return nombre;
        }

        @Override
        public BigDecimal getTotal() {
            return total;
        }

        public BigDecimal getCotizacion() {
            return cotizacion;
        }

        public Map<String, BigDecimal> getColumnas() {
            return columnas;
        }

        /**
         * Ventas por cada 100 cotizados; null sin cotizaciones.
         */
        public BigDecimal getPorcentaje() {
            return cotizacion == null ? null : HoverLabel.porcentaje(total, cotizacion);
        }

        @Override
        public String getDescripcion() {
            // Pivot and unnamed rows have no name, so the description is only the period label;
            // named rows join the two with a space, e.g. "Semana 3 Ana".
            return nombre == null ? periodo.toString() : periodo + " " + nombre;
        }

        /**
         * Los valores de la fila separados por tabuladores, como se ven en la tabla.
         */
        @Override
        public String toString() {
            // Fields are written in the same order as llenar's columns: period, name, per-name
            // values, total, then quotations and percentage for doble rows.
            StringBuilder s = new StringBuilder(periodo.toString());
            if (nombre != null) {
                s.append('\t').append(nombre);
            }
            columnas.values().forEach(v -> s.append('\t').append(formato.format(v)));
            s.append('\t').append(formato.format(total));
            if (cotizacion != null) {
                s.append('\t').append(formato.format(cotizacion));
                // An empty cell is written when the percentage is null, so the number of fields
                // stays the same.
                s.append('\t').append(getPorcentaje() == null ? "" : getPorcentaje() + "%");
            }
            return s.toString();
        }
    }

    /**
     * Un importe ya puesto en su periodo.
     */
    static class Registro {

        final Periodo periodo;
        final String nombre;
        final BigDecimal valor;
        final BigDecimal cotizacion;

        Registro(Periodo periodo, String nombre, BigDecimal valor, BigDecimal cotizacion) {
            this.periodo = periodo;
            this.nombre = nombre;
            // Null amounts become zero, so the add calls in llenar never receive null, and records
            // without quotations still sum cleanly.
            this.valor = valor == null ? BigDecimal.ZERO : valor;
            this.cotizacion = cotizacion == null ? BigDecimal.ZERO : cotizacion;
        }
    }

    // ---------------------------------------------------------------- total de la selección

    public static ChangeListener<TableViewData> getChangeListener() {
        // Handing out the single CAMBIO instance lets llenar's removeListener find the same
        // object, so repeated fills don't stack listeners.
        return CAMBIO;
    }

    /**
     * Formato del total de la selección; deja la tabla en selección múltiple.
     */
    public static void setTableCalculator(TableView<TableViewData> table, DecimalFormat format) {
        // The format is replaced on every call, but the listener is added only the first time,
        // guarded by CALCULADORA.
        table.getProperties().put(FORMATO, format);
        table.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        if (!table.getProperties().containsKey(CALCULADORA)) {
            // Recomputes on any invalidation of the selected-items list, which covers adding or
            // removing rows in a multiple selection.
            InvalidationListener calculadora = o -> mostrarTotal(table);
            table.getProperties().put(CALCULADORA, calculadora);
            table.getSelectionModel().getSelectedItems().addListener(calculadora);
        }
        // Shows the total at once, without waiting for a selection change.
        mostrarTotal(table);
    }

    /**
     * Pone en el tooltip de la tabla la suma de las filas seleccionadas, o de todas si no hay
     * selección.
     */
    static void mostrarTotal(TableView<?> table) {
        DecimalFormat format = (DecimalFormat) table.getProperties().get(FORMATO);
        // With no format, or with no rows, the tooltip is removed instead of showing a zero total.
        if (format == null || table.getItems().isEmpty()) {
            table.setTooltip(null);
            return;
        }
        // With 5 rows and 2 of them selected, only those 2 are summed; with none selected, all 5
        // are summed.
        List<?> filas = table.getSelectionModel().getSelectedItems().isEmpty() ? table.getItems() : table.getSelectionModel().getSelectedItems();
        BigDecimal total = BigDecimal.ZERO;
        for (Object fila : filas) {
            // Objects that are not TableViewData, and rows with a null total, add nothing to the
            // sum.
            if (fila instanceof TableViewData && ((TableViewData) fila).getTotal() != null) {
                total = total.add(((TableViewData) fila).getTotal());
            }
        }
        // With no selection and 4 rows the text reads "Total de las 4 filas: " plus the formatted
        // sum; with one selected row it reads "Total de 1 fila seleccionada: ".
        String texto = (table.getSelectionModel().getSelectedItems().isEmpty() ? "Total de las " + filas.size() + " filas: "
                : "Total de " + filas.size() + (filas.size() == 1 ? " fila seleccionada: " : " filas seleccionadas: ")) + format.format(total);
        // An existing tooltip is reused and only its text changes.
        if (table.getTooltip() == null) {
            table.setTooltip(new Tooltip(texto));
        } else {
            table.getTooltip().setText(texto);
        }
    }

    // ---------------------------------------------------------------- la rutina común

    static String encabezado(Modo modo) {
        // Any mode not listed, DIAS included, falls to "Día". porFechas and porFechasNombre turn
        // AUTOMATICO into a concrete mode before calling llenar.
        switch (modo) {
            case HORAS:
                return "Hora";
            case SEMANAS:
                return "Semana";
            case MESES:
                return "Mes";
            case BIMESTRES:
                return "Bimestre";
            case TRIMESTRES:
                return "Trimestre";
            case SEMESTRES:
                return "Semestre";
            case ANIOS:
                return "Año";
            default:
                return "Día";
        }
    }

    /**
     * Each date is moved to the start of its period by ChartBuilder, so all dates in the same
     * period share one epoch-day key and are summed together.
     */
    static Periodo periodo(LocalDate fecha, Modo modo) {
        LocalDate inicio = ChartBuilder.inicioPeriodo(fecha, modo);
        return new Periodo(inicio.toEpochDay(), ChartBuilder.etiquetaPeriodo(inicio, modo));
    }

    static Periodo hora(DataTime t) {
        // Only the hour of day is the key, so the same hour on different dates merges into one
        // row. The label comes from getFormatedTime with a two-digit pattern.
        return new Periodo(t.getTime().getHour(), t.getFormatedTime(new DecimalFormat("00")));
    }

    /**
     * valor picks a cell's value out of a Fila, and texto turns a non-null value into the
     * displayed text.
     */
    static TableColumn<TableViewData, Object> columna(String titulo, Function<Fila, Object> valor, Function<Object, String> texto) {
        TableColumn<TableViewData, Object> columna = new TableColumn<>(titulo);
        // Casts each item to Fila; llenar only ever puts Fila rows into the table.
        columna.setCellValueFactory(c -> new ReadOnlyObjectWrapper<>(valor.apply((Fila) c.getValue())));
        columna.setCellFactory(c -> new TableCell<TableViewData, Object>() {
            @Override
            protected void updateItem(Object item, boolean empty) {
                super.updateItem(item, empty);
                // Null values, such as the percentage of a row without quotations, show as a blank
                // cell.
                setText(empty || item == null ? null : texto.apply(item));
                // BigDecimal amounts align right; periods and names align left.
                setAlignment(item instanceof BigDecimal ? Pos.CENTER_RIGHT : Pos.CENTER_LEFT);
            }
        });
        return columna;
    }

    /**
     * Suma los registros por periodo y nombre y arma columnas y filas.
     */
    static void llenar(List<Registro> registros, boolean conNombre, boolean doble, Modo modo, TableView<TableViewData> table,
            DecimalFormat format, ChangeListener<TableViewData> change) {
        // periodo -> nombre -> {valor, cotización}
        TreeMap<Periodo, TreeMap<String, BigDecimal[]>> sumas = new TreeMap<>();
        // The names gathered across all periods, sorted and without duplicates, define the pivot
        // columns.
        TreeSet<String> nombres = new TreeSet<>();
        for (Registro r : registros) {
            // Without names every record shares the key "", giving one sum per period. A null name
            // in named mode also becomes "".
            String nombre = conNombre ? Objects.toString(r.nombre, "") : "";
            nombres.add(nombre);
            // Records for "Ana" of 100 and 50 in the same period end up in one array, {150, their
            // summed quotations}.
            BigDecimal[] suma = sumas.computeIfAbsent(r.periodo, k -> new TreeMap<>())
                    .computeIfAbsent(nombre, k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
            suma[0] = suma[0].add(r.valor);
            suma[1] = suma[1].add(r.cotizacion);
        }
        // Formats BigDecimal values with the given format and anything else with toString.
        Function<Object, String> dinero = v -> v instanceof BigDecimal ? format.format(v) : v.toString();
        // Pivot applies only to named tables that are not doble, and only while the global flag is
        // set.
        boolean pivote = conNombre && !doble && mostrarColumnas;
        ArrayList<TableColumn<TableViewData, Object>> columnas = new ArrayList<>();
        // The period column always comes first; its header depends on the resolved mode.
        columnas.add(columna(encabezado(modo), Fila::getPeriodo, Object::toString));
        if (pivote) {
            for (String nombre : nombres) {
                // Each column's lambda captures its own name and reads that key from the row's
                // map.
                columnas.add(columna(nombre, f -> f.getColumnas().get(nombre), dinero));
            }
        } else if (conNombre) {
            columnas.add(columna(doble ? "Vendedor" : "Nombre", Fila::getNombre, Object::toString));
        }
        columnas.add(columna(doble ? "Ventas" : "Total", Fila::getTotal, dinero));
        if (doble) {
            columnas.add(columna("Cotizaciones", Fila::getCotizacion, dinero));
            // Shows the value with a percent sign appended.
            columnas.add(columna("Ventas / Cotizaciones", Fila::getPorcentaje, v -> v + "%"));
        }
        ArrayList<TableViewData> filas = new ArrayList<>();
        // sumas is ordered by Periodo.orden, so rows come out in time order, and within a period
        // by name.
        sumas.forEach((periodo, porNombre) -> {
            if (pivote) {
                LinkedHashMap<String, BigDecimal> valores = new LinkedHashMap<>();
                // A period missing a name gets zero, so every pivot row has a value in every
                // column. With names {Ana, Luis} and only Ana at 150, the map is {Ana=150, Luis=0}
                // and the total is 150.
                nombres.forEach(n -> valores.put(n, porNombre.containsKey(n) ? porNombre.get(n)[0] : BigDecimal.ZERO));
                BigDecimal total = valores.values().stream().reduce(BigDecimal.ZERO, BigDecimal::add);
                filas.add(new Fila(periodo, null, total, null, valores, format));
            } else {
                // Outside pivot there is one row per name in each period. The name is kept only
                // when names are used, and the quotation only for doble.
                porNombre.forEach((nombre, suma) -> filas.add(new Fila(periodo, conNombre ? nombre : null, suma[0],
                        doble ? suma[1] : null, new LinkedHashMap<>(), format)));
            }
        });
        // The selection is cleared before the columns and items are replaced, so the totals
        // computed afterwards start from no selection.
        table.getSelectionModel().clearSelection();
        table.getColumns().setAll(columnas);
        table.getItems().setAll(filas);
        // putIfAbsent keeps a format already set by setTableCalculator; otherwise this format is
        // what enables the tooltip.
        table.getProperties().putIfAbsent(FORMATO, format);
        // Removing before adding keeps exactly one registration of the given listener, however
        // many times the table is filled.
        table.getSelectionModel().selectedItemProperty().removeListener(change);
        table.getSelectionModel().selectedItemProperty().addListener(change);
        // Refreshes the tooltip for the new rows.
        mostrarTotal(table);
    }

    static void porFechas(List<Data> data, Modo modo, TableView<TableViewData> table, DecimalFormat format, ChangeListener<TableViewData> change) {
        if (modo == Modo.AUTOMATICO) {
            // AUTOMATICO is resolved once from all the dates, and every record then uses that
            // mode.
            modo = ChartBuilder.modoAutomatico(ChartBuilder.fechas(data));
        }
        ArrayList<Registro> registros = new ArrayList<>();
        for (Data d : data) {
            // Unnamed date data carries no name and no quotation.
            registros.add(new Registro(periodo(d.getDate(), modo), null, d.getMoney(), null));
        }
        llenar(registros, false, false, modo, table, format, change);
    }

    static void porFechasNombre(List<DataName> data, boolean doble, Modo modo, TableView<TableViewData> table, DecimalFormat format,
            ChangeListener<TableViewData> change) {
        if (modo == Modo.AUTOMATICO) {
            ArrayList<LocalDate> fechas = new ArrayList<>();
            data.forEach(d -> fechas.add(d.getDate()));
            modo = ChartBuilder.modoAutomatico(fechas);
        }
        ArrayList<Registro> registros = new ArrayList<>();
        for (DataName d : data) {
            // The quotation is summed even when doble is false, but then it is never shown.
            registros.add(new Registro(periodo(d.getDate(), modo), d.getName(), d.getMoney(), d.getCotizacion()));
        }
        llenar(registros, true, doble, modo, table, format, change);
    }

    static void porHoras(List<? extends DataTime> data, boolean conNombre, boolean doble, TableView<TableViewData> table,
            DecimalFormat format, ChangeListener<TableViewData> change) {
        ArrayList<Registro> registros = new ArrayList<>();
        for (DataTime t : data) {
            // With conNombre set, every item must be a DataNameTime; any other item makes this
            // cast throw.
            DataNameTime n = conNombre ? (DataNameTime) t : null;
            registros.add(new Registro(hora(t), n == null ? null : n.getName(), t.getMoney(), n == null ? null : n.getCotizacion()));
        }
        llenar(registros, conNombre, doble, Modo.HORAS, table, format, change);
    }

    // ---------------------------------------------------------------- los generar*

    public static void generarAutomaticamente(ArrayList<Data> data, TableView<TableViewData> table, DecimalFormat format, ChangeListener<TableViewData> change) {
        porFechas(data, Modo.AUTOMATICO, table, format, change);
    }

    public static void generarAutomaticamenteName(ArrayList<DataName> data, TableView<TableViewData> table, DecimalFormat format, ChangeListener<TableViewData> change) {
        porFechasNombre(data, false, Modo.AUTOMATICO, table, format, change);
    }

    public static void generarAutomaticamenteDual(ArrayList<DataName> ventas, ArrayList<DataName> cotizaciones, TableView<TableViewData> table,
            DecimalFormat format, ChangeListener<TableViewData> change) {
        // Sales and quotations are combined by ChartBuilder.merge into one list, and doble shows
        // both side by side per seller.
        porFechasNombre(ChartBuilder.merge(ventas, cotizaciones), true, Modo.AUTOMATICO, table, format, change);
    }

    public static void generarPorDias(ArrayList<Data> data, TableView<TableViewData> table, DecimalFormat format, ChangeListener<TableViewData> change) {
        porFechas(data, Modo.DIAS, table, format, change);
    }

    public static void generarPorDiasNombre(ArrayList<DataName> data, TableView<TableViewData> table, DecimalFormat format, ChangeListener<TableViewData> change) {
        porFechasNombre(data, false, Modo.DIAS, table, format, change);
    }

    public static void generarPorDiasDoble(ArrayList<DataName> ventas, ArrayList<DataName> cotizaciones, TableView<TableViewData> table,
            DecimalFormat format, ChangeListener<TableViewData> change) {
        porFechasNombre(ChartBuilder.merge(ventas, cotizaciones), true, Modo.DIAS, table, format, change);
    }

    /**
     * Por meses, bimestres, trimestres o semestres según el modo.
     */
    public static void generarPorMeses(ArrayList<Data> data, TableView<TableViewData> table, DecimalFormat format, ChangeListener<TableViewData> change, Modo modo) {
        // The mode passes straight through, so AUTOMATICO is accepted here as well and resolved in
        // porFechas.
        porFechas(data, modo, table, format, change);
    }

    public static void generarPorMesesNombre(ArrayList<DataName> data, TableView<TableViewData> table, DecimalFormat format,
            ChangeListener<TableViewData> change, Modo modo) {
        porFechasNombre(data, false, modo, table, format, change);
    }

    /**
     * Por mes (sin modo); la usan las cotizaciones.
     */
    public static void generarPorMesNombre(ArrayList<DataName> data, TableView<TableViewData> table, DecimalFormat format, ChangeListener<TableViewData> change) {
        // Always uses MESES, whatever the caller's mode selector shows.
        porFechasNombre(data, false, Modo.MESES, table, format, change);
    }

    public static void generarPorMesesDoble(ArrayList<DataName> ventas, ArrayList<DataName> cotizaciones, TableView<TableViewData> table,
            DecimalFormat format, ChangeListener<TableViewData> change, Modo modo) {
        porFechasNombre(ChartBuilder.merge(ventas, cotizaciones), true, modo, table, format, change);
    }

    public static void generarPorAnios(ArrayList<Data> data, TableView<TableViewData> table, DecimalFormat format, ChangeListener<TableViewData> change) {
        porFechas(data, Modo.ANIOS, table, format, change);
    }

    public static void generarPorAniosNombre(ArrayList<DataName> data, TableView<TableViewData> table, DecimalFormat format, ChangeListener<TableViewData> change) {
        porFechasNombre(data, false, Modo.ANIOS, table, format, change);
    }

    public static void generarPorAniosDoble(ArrayList<DataName> ventas, ArrayList<DataName> cotizaciones, TableView<TableViewData> table,
            DecimalFormat format, ChangeListener<TableViewData> change) {
        porFechasNombre(ChartBuilder.merge(ventas, cotizaciones), true, Modo.ANIOS, table, format, change);
    }

    public static void generarDataTime(ArrayList<DataTime> data, TableView<TableViewData> table, DecimalFormat format, ChangeListener<TableViewData> change) {
        porHoras(data, false, false, table, format, change);
    }

    public static void generarDataTimeName(ArrayList<DataNameTime> data, TableView<TableViewData> table, DecimalFormat format, ChangeListener<TableViewData> change) {
        porHoras(data, true, false, table, format, change);
    }

    public static void generarDataTimeDual(ArrayList<DataNameTime> ventas, ArrayList<DataNameTime> cotizaciones, TableView<TableViewData> table,
            DecimalFormat format, ChangeListener<TableViewData> change) {
        // Both lists are combined by ChartBuilder.mergeTime and shown in the doble layout by hour.
        porHoras(ChartBuilder.mergeTime(ventas, cotizaciones), true, true, table, format, change);
    }

    // ---------------------------------------------------------------- comparación

    /**
     * Pestaña con una gráfica de pastel de las filas dadas, una rebanada por fila; null si no hay
     * filas.
     */
    public static Tab generatePieChart(ObservableList<TableViewData> rows) {
        // Returns null when rows is null or empty, before any chart is built.
        if (rows == null || rows.isEmpty()) {
            return null;
        }
        PieChart pie = new PieChart();
        // Loops over a copy of the list, so a change to rows during the loop does not disturb it.
        for (TableViewData fila : new ArrayList<>(rows)) {
            BigDecimal total = fila.getTotal() == null ? BigDecimal.ZERO : fila.getTotal();
            // Null totals count as zero, and negative totals are clamped to zero; a row totalling
            // -20 gets a zero-size slice.
            pie.getData().add(new PieChart.Data(fila.getDescripcion(), Math.max(0, total.doubleValue())));
        }
        pie.setTitle("Comparación");
        pie.setLegendVisible(true);
        Tab tab = new Tab();
        // The tab label carries the number of rows compared.
        tab.setGraphic(new Label("Comparación (" + rows.size() + ")"));
        tab.setContent(pie);
        return tab;
    }
}
