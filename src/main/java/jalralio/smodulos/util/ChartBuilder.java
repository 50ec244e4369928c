package jalralio.smodulos.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.geometry.BoundingBox;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DatePicker;
import javafx.scene.layout.HBox;

import jalralio.smodulos.controller.EstadisticaController.Data;
import jalralio.smodulos.controller.EstadisticaController.DataName;
import jalralio.smodulos.controller.EstadisticaController.DataNameTime;
import jalralio.smodulos.controller.EstadisticaController.DataTime;
import jalralio.sutil.fx.chart.ChartEngine;
import jalralio.sutil.fx.control.HoverLabel;
import jalralio.sutil.fx.util.Enumerators.Grafica;
import jalralio.sutil.fx.util.Enumerators.Modo;

/**
 * Llena la gráfica de estadísticas: cada generar* agrupa las filas del controlador por periodo
 * (días, semanas, meses, bimestres, trimestres, semestres, años u horas), pone las categorías en el
 * eje, una serie por nombre en las variantes con nombre, el título y las etiquetas de valor.
 *
 * Separado (groupBy falso): las series comparten las categorías, y los periodos sin datos valen 0.
 * Junto (groupBy verdadero): cada punto tiene su propia categoría "periodo nombre", los de un mismo
 * periodo uno junto al otro.
 *
 * Totales (si no se ignoran): el título termina con el total de todo lo graficado y cada serie
 * lleva su total en la leyenda.
 */
public class ChartBuilder {

    static final DateTimeFormatter DIA = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /**
     * Indexed by month minus one (0 to 11), as are the long names below.
     */
    static final String[] MESES = {"Ene", "Feb", "Mar", "Abr", "May", "Jun", "Jul", "Ago", "Sep", "Oct", "Nov", "Dic"};
    static final String[] MESES_LARGOS = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto",
        "Septiembre", "Octubre", "Noviembre", "Diciembre"};

    ChoiceBox<Grafica> choiceChart;
    DecimalFormat formatter;
    DatePicker pickerInicio;
    DatePicker pickerFin;
    SimpleBooleanProperty generar;
    XYChart<String, Number> chart;
    NumberAxis numberAxis;
    CategoryAxis categoryAxis;
    HBox chartContainer;

    /**
     * Read on every graficar; changing it only shows after the next generar call.
     */
    final BooleanProperty groupBy = new SimpleBooleanProperty(false);
    /**
     * The title prefix, and also the name of the single series when rows have no name.
     */
    String kindTitle = "";
    boolean etiquetas = false;
    boolean popover = false;
    boolean ignorarTotales = false;
    final ArrayList<HoverLabel> hovers = new ArrayList<>();
    /**
     * Deferred with runLater so the overlap check runs after the resize notification, not inside
     * it.
     */
    final ChangeListener<Number> cambioTamanio = (o, a, b) -> Platform.runLater(this::analizeCollisionHover);

    public ChartBuilder(ChoiceBox<Grafica> choiceChart, DecimalFormat formatter, DatePicker pickerInicio, DatePicker pickerFin,
            SimpleBooleanProperty generar, XYChart<String, Number> chart, NumberAxis numberAxis, CategoryAxis categoryAxis, HBox chartContainer) {
        this.choiceChart = choiceChart;
        this.formatter = formatter;
        this.pickerInicio = pickerInicio;
        this.pickerFin = pickerFin;
        this.generar = generar;
        this.numberAxis = numberAxis;
        this.categoryAxis = categoryAxis;
        this.chartContainer = chartContainer;
        // Registers the resize listeners; chart must not be null.
        setChart(chart);
    }

    /**
     * Un punto antes de agrupar: nombre (null sin nombre), categoría, importe y
     * cotización.
     */
    static class Punto {

        final String nombre;
        final String categoria;
        final BigDecimal valor;
        final BigDecimal cotizacion;

        Punto(String nombre, String categoria, BigDecimal valor, BigDecimal cotizacion) {
            this.nombre = nombre;
            this.categoria = categoria;
            // Null amounts become zero, so the sums in graficar never meet a null.
            this.valor = valor == null ? BigDecimal.ZERO : valor;
            this.cotizacion = cotizacion == null ? BigDecimal.ZERO : cotizacion;
        }
    }

    // ---------------------------------------------------------------- agrupación por periodo

    /**
     * Primer día del periodo de la agrupación que contiene la fecha. Las semanas empiezan en el
     * primer día de la semana del idioma y se parten el 1 de enero, como en los reportes
     * (ObjetoBuilder.getSemanas).
     */
    public static LocalDate inicioPeriodo(LocalDate fecha, Modo modo) {
        switch (modo) {
            case SEMANAS:
                // Moves back to the first day of the week for the default locale, which can land
                // in the previous year.
                LocalDate inicio = fecha.with(WeekFields.of(Locale.getDefault()).dayOfWeek(), 1);
                // A week that crosses New Year is split. With Monday weeks, Wed 1 Jan 2025 would
                // map to Mon 30 Dec 2024, so it maps to 1 Jan instead; 30 to 31 Dec form their own
                // period.
                return inicio.getYear() == fecha.getYear() ? inicio : fecha.withDayOfYear(1);
            case MESES:
                return fecha.withDayOfMonth(1);
            case BIMESTRES:
            case TRIMESTRES:
            case SEMESTRES:
                int n = mesesPorPeriodo(modo);
                // Rounds the month down to the period's first month. August by quarters: (8 - 1) /
                // 3 * 3 + 1 = 7, so July 1st.
                return LocalDate.of(fecha.getYear(), (fecha.getMonthValue() - 1) / n * n + 1, 1);
            case ANIOS:
                return fecha.withDayOfYear(1);
            default:
                // Days and any other mode: each date is its own period.
                return fecha;
        }
    }

    static int mesesPorPeriodo(Modo modo) {
        switch (modo) {
            case BIMESTRES:
                return 2;
            case TRIMESTRES:
                return 3;
            case SEMESTRES:
                return 6;
            default:
                // Months and every non-grouped mode count as one month.
                return 1;
        }
    }

    /**
     * Texto de la categoría del periodo que empieza en inicio: "05/03/2024", "Sem. 04/03/2024",
     * "Marzo 2024", "Ene-Feb 2024", "Ene-Mar 2024", "Ene-Jun 2024" o "2024".
     */
    public static String etiquetaPeriodo(LocalDate inicio, Modo modo) {
        switch (modo) {
            case SEMANAS:
                return "Sem. " + inicio.format(DIA);
            case MESES:
                return MESES_LARGOS[inicio.getMonthValue() - 1] + " " + inicio.getYear();
            case BIMESTRES:
            case TRIMESTRES:
            case SEMESTRES:
                int m = inicio.getMonthValue() - 1;
                // Start must come from inicioPeriodo. Quarter from July: m = 6, MESES[6] to
                // MESES[8], "Jul-Sep". An unaligned month, such as November by semesters, would
                // index past December.
                return MESES[m] + "-" + MESES[m + mesesPorPeriodo(modo) - 1] + " " + inicio.getYear();
            case ANIOS:
                return String.valueOf(inicio.getYear());
            default:
                return inicio.format(DIA);
        }
    }

    /**
     * La agrupación que Automático elige para las fechas de las filas.
     */
    static Modo modoAutomatico(List<LocalDate> fechas) {
        // An empty list would make the min and max get() below throw.
        if (fechas.isEmpty()) {
            return Modo.DIAS;
        }
        LocalDate min = fechas.stream().min(Comparator.naturalOrder()).get();
        LocalDate max = fechas.stream().max(Comparator.naturalOrder()).get();
        return ChartEngine.getModo(min, max);
    }

    /**
     * Los periodos, en orden y sin huecos, desde el de la primera fecha hasta el de la última; el
     * rango de los selectores de fecha lo amplía cuando lo hay.
     */
    LinkedHashMap<LocalDate, String> periodos(List<LocalDate> fechas, Modo modo) {
        LinkedHashMap<LocalDate, String> periodos = new LinkedHashMap<>();
        // No rows means no categories and, in graficar, no series.
        if (fechas.isEmpty()) {
            return periodos;
        }
        LocalDate min = fechas.stream().min(Comparator.naturalOrder()).get();
        LocalDate max = fechas.stream().max(Comparator.naturalOrder()).get();
        // The pickers only widen the range, and only when both are set and start is not after end.
        // They never narrow it, so every row date falls inside some period.
        if (pickerInicio != null && pickerFin != null && pickerInicio.getValue() != null && pickerFin.getValue() != null
                && !pickerInicio.getValue().isAfter(pickerFin.getValue())) {
            min = pickerInicio.getValue().isBefore(min) ? pickerInicio.getValue() : min;
            max = pickerFin.getValue().isAfter(max) ? pickerFin.getValue() : max;
        }
        // Walks day by day, so the cost grows with the number of days (ten years is about 3650
        // steps). putIfAbsent keeps the first, chronological, order, and periods without rows
        // still get a category.
        for (LocalDate d = min; !d.isAfter(max); d = d.plusDays(1)) {
            LocalDate inicio = inicioPeriodo(d, modo);
            periodos.putIfAbsent(inicio, etiquetaPeriodo(inicio, modo));
        }
        return periodos;
    }

    /**
     * Agrupa filas con fecha en la agrupación del modo y grafica.
     */
    void porFechas(List<LocalDate> fechas, List<String> nombres, List<BigDecimal> valores, List<BigDecimal> cotizaciones,
            Modo modo, ObservableValue<? extends ObservableList<XYChart.Series<String, Number>>> chartValue, CategoryAxis axis) {
        String automatico = "";
        // Resolved first so the periods use the real mode, and the title names it plus
        // "(Automático)".
        if (modo == Modo.AUTOMATICO) {
            modo = modoAutomatico(fechas);
            automatico = " (Automático)";
        }
        LinkedHashMap<LocalDate, String> periodos = periodos(fechas, modo);
        ArrayList<Punto> puntos = new ArrayList<>();
        // Parallel lists: nombres and cotizaciones are either null or the same size as fechas.
        for (int i = 0; i < fechas.size(); i++) {
            LocalDate inicio = inicioPeriodo(fechas.get(i), modo);
            // Never null: periods covers every day between the earliest and latest date.
            puntos.add(new Punto(nombres == null ? null : nombres.get(i), periodos.get(inicio),
                    valores.get(i), cotizaciones == null ? null : cotizaciones.get(i)));
        }
        graficar(puntos, new ArrayList<>(periodos.values()), nombres != null, " por " + modo + automatico, axis, chartValue);
    }

    void porHoras(List<DataTime> data, boolean conNombre, LocalDate fechaInicial, LocalDate fechaFinal,
            ObservableValue<? extends ObservableList<XYChart.Series<String, Number>>> chartValue, CategoryAxis axis) {
        DecimalFormat dosDigitos = new DecimalFormat("00");
        ArrayList<Punto> puntos = new ArrayList<>();
        // Start inverted so the first row sets both. With no rows the loop below runs zero times
        // and there are no categories.
        int min = 23;
        int max = 0;
        for (DataTime t : data) {
            int hora = t.getTime().getHour();
            min = Math.min(min, hora);
            max = Math.max(max, hora);
            // With conNombre every row must be a DataNameTime, or the cast throws.
            DataNameTime n = conNombre ? (DataNameTime) t : null;
            // This label must equal the category strings built below ("08:00") for its sum to be
            // found; otherwise the hour plots as 0.
            puntos.add(new Punto(n == null ? null : n.getName(), t.getFormatedTime(dosDigitos), t.getMoney(),
                    n == null ? null : n.getCotizacion()));
        }
        ArrayList<String> categorias = new ArrayList<>();
        for (int h = min; h <= max; h++) {
            categorias.add(dosDigitos.format(h) + ":00");
        }
        String rango = "";
        if (fechaInicial != null) {
            // No end date, or an end equal to the start, shows a single day.
            rango = fechaFinal == null || fechaInicial.isEqual(fechaFinal)
                    ? " del " + fechaInicial.format(DIA)
                    : " del " + fechaInicial.format(DIA) + " al " + fechaFinal.format(DIA);
        }
        graficar(puntos, categorias, conNombre, " por " + Modo.HORAS + rango, axis, chartValue);
    }

    /**
     * La rutina común: suma por (nombre, categoría), arma las series, las categorías del eje, las
     * etiquetas y el título.
     */
    void graficar(List<Punto> puntos, List<String> categorias, boolean conNombre, String agrupacion, CategoryAxis axis,
            ObservableValue<? extends ObservableList<XYChart.Series<String, Number>>> chartValue) {
        // The old labels go first so the overlap check never sees stale ones.
        dropHovers();
        // nombre -> categoría -> {valor, cotización}; los nombres en orden alfabético.
        TreeMap<String, HashMap<String, BigDecimal[]>> sumas = new TreeMap<>();
        boolean conCotizacion = false;
        BigDecimal total = BigDecimal.ZERO;
        for (Punto p : puntos) {
            // Without names everything sums into one series named kindTitle. A null name becomes
            // the "" series.
            String nombre = conNombre ? Objects.toString(p.nombre, "") : kindTitle;
            BigDecimal[] suma = sumas.computeIfAbsent(nombre, k -> new HashMap<>())
                    .computeIfAbsent(p.categoria, k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
            suma[0] = suma[0].add(p.valor);
            suma[1] = suma[1].add(p.cotizacion);
            // A single nonzero quote switches every nonzero point to the label with quote, even
            // when etiquetas is off (its texts are hidden).
            conCotizacion |= p.cotizacion.signum() != 0;
            total = total.add(p.valor);
        }
        // Side by side only with names, groupBy on and more than one series; one series uses the
        // shared categories.
        boolean junto = conNombre && groupBy.get() && sumas.size() > 1;
        ArrayList<String> ejeX = new ArrayList<>();
        if (junto) {
            // Periods outside and names (alphabetical) inside, so one period's points sit
            // together, e.g. "Marzo 2024 Ana", "Marzo 2024 Luis". Only the pairs with data get a
            // category.
            for (String categoria : categorias) {
                sumas.forEach((nombre, porCategoria) -> {
                    if (porCategoria.containsKey(categoria)) {
                        ejeX.add(categoria + " " + nombre);
                    }
                });
            }
        } else {
            ejeX.addAll(categorias);
        }
        ArrayList<XYChart.Series<String, Number>> series = new ArrayList<>();
        for (Map.Entry<String, HashMap<String, BigDecimal[]>> e : sumas.entrySet()) {
            XYChart.Series<String, Number> serie = new XYChart.Series<>();
            BigDecimal totalSerie = BigDecimal.ZERO;
            for (String categoria : categorias) {
                BigDecimal[] suma = e.getValue().get(categoria);
                // Side by side, missing pairs have no category and are skipped. Otherwise they
                // plot as 0, so each series has one point per category.
                if (suma == null && junto) {
                    continue;
                }
                BigDecimal valor = suma == null ? BigDecimal.ZERO : suma[0];
                BigDecimal cotizacion = suma == null ? BigDecimal.ZERO : suma[1];
                totalSerie = totalSerie.add(valor);
                // The X value must match the ejeX string exactly, or the point has no category.
                XYChart.Data<String, Number> dato = new XYChart.Data<>(junto ? categoria + " " + e.getKey() : categoria, valor);
                HoverLabel hover = null;
                if (conCotizacion && (valor.signum() != 0 || cotizacion.signum() != 0)) {
                    hover = new HoverLabel(formatter, valor, cotizacion);
                    hover.getDataText().setVisible(etiquetas);
                    hover.getTextCotizacion().setVisible(etiquetas);
                } else if (etiquetas && valor.signum() != 0) {
                    hover = new HoverLabel(formatter, valor);
                }
                if (hover != null) {
                    dato.setNode(hover);
                    hovers.add(hover);
                }
                serie.getData().add(dato);
            }
            // The series total counts only amounts, not quotes.
            serie.setName(ignorarTotales ? e.getKey() : e.getKey() + ": " + formatter.format(totalSerie));
            series.add(serie);
        }
        // Old series leave before the categories change and new ones arrive after. No series ever
        // refers to a category missing from the axis.
        chartValue.getValue().clear();
        // Cambiando la lista y no reemplazándola: solo así el eje recalcula sus marcas.
        if (axis.getCategories() == null) {
            axis.setCategories(FXCollections.observableArrayList());
        }
        axis.getCategories().setAll(ejeX);
        chartValue.getValue().setAll(series);
        // The total sums every row's amount, not its quote.
        chart.setTitle(kindTitle + agrupacion + (ignorarTotales ? "" : " - Total: " + formatter.format(total)));
    }

    // ---------------------------------------------------------------- los generar*

    static ArrayList<LocalDate> fechas(List<Data> data) {
        // Same order as data, so these lists stay parallel with valores.
        ArrayList<LocalDate> fechas = new ArrayList<>();
        data.forEach(d -> fechas.add(d.getDate()));
        return fechas;
    }

    static ArrayList<BigDecimal> valores(List<Data> data) {
        ArrayList<BigDecimal> valores = new ArrayList<>();
        data.forEach(d -> valores.add(d.getMoney()));
        return valores;
    }

    void porFechas(ArrayList<Data> data, Modo modo, ObservableValue<? extends ObservableList<XYChart.Series<String, Number>>> chartValue, CategoryAxis axis) {
        porFechas(fechas(data), null, valores(data), null, modo, chartValue, axis);
    }

    void porFechasNombre(ArrayList<DataName> data, Modo modo, ObservableValue<? extends ObservableList<XYChart.Series<String, Number>>> chartValue, CategoryAxis axis) {
        ArrayList<LocalDate> fechas = new ArrayList<>();
        ArrayList<String> nombres = new ArrayList<>();
        ArrayList<BigDecimal> valores = new ArrayList<>();
        ArrayList<BigDecimal> cotizaciones = new ArrayList<>();
        for (DataName d : data) {
            fechas.add(d.getDate());
            nombres.add(d.getName());
            valores.add(d.getMoney());
            cotizaciones.add(d.getCotizacion());
        }
        porFechas(fechas, nombres, valores, cotizaciones, modo, chartValue, axis);
    }

    public void generarAutomaticamente(ArrayList<Data> data, ObservableValue<? extends ObservableList<XYChart.Series<String, Number>>> chartValue, CategoryAxis axis) {
        porFechas(data, Modo.AUTOMATICO, chartValue, axis);
    }

    public void generarAutomaticamenteName(ArrayList<DataName> data, ObservableValue<? extends ObservableList<XYChart.Series<String, Number>>> chartValue, CategoryAxis axis) {
        porFechasNombre(data, Modo.AUTOMATICO, chartValue, axis);
    }

    public void generarPorDias(ArrayList<Data> data, ObservableValue<? extends ObservableList<XYChart.Series<String, Number>>> chartValue, CategoryAxis axis) {
        porFechas(data, Modo.DIAS, chartValue, axis);
    }

    public void generarPorDiasNombres(ArrayList<DataName> data, ObservableValue<? extends ObservableList<XYChart.Series<String, Number>>> chartValue, CategoryAxis axis) {
        porFechasNombre(data, Modo.DIAS, chartValue, axis);
    }

    public void generarPorSemanas(ArrayList<Data> data, ObservableValue<? extends ObservableList<XYChart.Series<String, Number>>> chartValue, CategoryAxis axis) {
        porFechas(data, Modo.SEMANAS, chartValue, axis);
    }

    public void generarPorSemanasNombres(ArrayList<DataName> data, ObservableValue<? extends ObservableList<XYChart.Series<String, Number>>> chartValue, CategoryAxis axis) {
        porFechasNombre(data, Modo.SEMANAS, chartValue, axis);
    }

    /**
     * Por meses, bimestres, trimestres o semestres según el modo.
     */
    public void generarPorMeses(ArrayList<Data> data, ObservableValue<? extends ObservableList<XYChart.Series<String, Number>>> chartValue, CategoryAxis axis, Modo modo) {
        // Any Modo passes through unchanged; only the four month-based ones give month labels.
        porFechas(data, modo, chartValue, axis);
    }

    public void generarPorMesesNombre(ArrayList<DataName> data, ObservableValue<? extends ObservableList<XYChart.Series<String, Number>>> chartValue, CategoryAxis axis, Modo modo) {
        porFechasNombre(data, modo, chartValue, axis);
    }

    public void generarPorAnios(ArrayList<Data> data, ObservableValue<? extends ObservableList<XYChart.Series<String, Number>>> chartValue, CategoryAxis axis) {
        porFechas(data, Modo.ANIOS, chartValue, axis);
    }

    public void generarPorAniosNombres(ArrayList<DataName> data, ObservableValue<? extends ObservableList<XYChart.Series<String, Number>>> chartValue, CategoryAxis axis) {
        porFechasNombre(data, Modo.ANIOS, chartValue, axis);
    }

    /**
     * Por hora del día, de la primera a la última hora con datos; las fechas van en el título.
     */
    public void generarDataTime(ArrayList<DataTime> data, LocalDate fechaInicial, LocalDate fechaFinal,
            ObservableValue<? extends ObservableList<XYChart.Series<String, Number>>> chartValue, CategoryAxis axis) {
        // Copied so it can be passed as a list of DataTime.
        porHoras(new ArrayList<>(data), false, fechaInicial, fechaFinal, chartValue, axis);
    }

    public void generarDataTimeName(ArrayList<DataNameTime> data, LocalDate fechaInicial, LocalDate fechaFinal,
            ObservableValue<? extends ObservableList<XYChart.Series<String, Number>>> chartValue, CategoryAxis axis) {
        porHoras(new ArrayList<>(data), true, fechaInicial, fechaFinal, chartValue, axis);
    }

    // ---------------------------------------------------------------- ventas con cotizaciones

    /**
     * Une las ventas de cada vendedor con sus cotizaciones: cada cotización se suma
     * (setCotizacion) a la fila de ventas del mismo vendedor y fecha; si no la hay, va en una fila
     * nueva de ventas en cero con la fecha de la cotización. Así ninguna cotización se pierde
     * aunque venga por mes o por año y las ventas por día: la agrupación de la gráfica o de la
     * tabla suma después ventas y cotizaciones en el mismo periodo. Las cotizaciones de las filas
     * de ventas se ponen en cero antes, así que llamarla de nuevo no acumula. Devuelve las filas
     * ordenadas por fecha y nombre.
     */
    public static ArrayList<DataName> merge(ArrayList<DataName> ventas, ArrayList<DataName> cotizaciones) {
        LinkedHashMap<String, DataName> porClave = new LinkedHashMap<>();
        for (DataName v : ventas) {
            // These rows are changed in place, so the caller's objects lose their previous quote.
            v.setCotizacion(BigDecimal.ZERO);
            // Keyed by seller and date. If two sale rows share both, only the first receives
            // quotes, and both stay in the result.
            porClave.putIfAbsent(v.getId() + "|" + v.getDate(), v);
        }
        ArrayList<DataName> resultado = new ArrayList<>(ventas);
        for (DataName c : cotizaciones) {
            DataName v = porClave.get(c.getId() + "|" + c.getDate());
            if (v == null) {
                v = new DataName(c.getId(), c.getName(), BigDecimal.ZERO, c.getDate());
                porClave.put(c.getId() + "|" + c.getDate(), v);
                resultado.add(v);
            }
            v.setCotizacion(v.getCotizacion().add(c.getMoney()));
        }
        // Dates and names must not be null, or the natural-order comparison throws.
        resultado.sort(Comparator.comparing(DataName::getDate).thenComparing(DataName::getName));
        return resultado;
    }

    /**
     * Lo mismo que merge para las filas por hora: la cotización de cada vendedor y hora se suma a
     * su fila de ventas de esa hora, o a una fila nueva con ventas en cero.
     */
    public static ArrayList<DataNameTime> mergeTime(ArrayList<DataNameTime> ventas, ArrayList<DataNameTime> cotizaciones) {
        LinkedHashMap<String, DataNameTime> porClave = new LinkedHashMap<>();
        for (DataNameTime v : ventas) {
            v.setCotizacion(BigDecimal.ZERO);
            // Keyed by seller and hour only, so rows for the same hour on different days collect
            // into the first.
            porClave.putIfAbsent(v.getId() + "|" + v.getTime().getHour(), v);
        }
        ArrayList<DataNameTime> resultado = new ArrayList<>(ventas);
        for (DataNameTime c : cotizaciones) {
            DataNameTime v = porClave.get(c.getId() + "|" + c.getTime().getHour());
            if (v == null) {
                // The new row keeps the quote's date range and time.
                v = new DataNameTime(c.getId(), c.getName(), c.getFechaInicial(), c.getFechaFinal(), c.getTime(), BigDecimal.ZERO);
                porClave.put(c.getId() + "|" + c.getTime().getHour(), v);
                resultado.add(v);
            }
            v.setCotizacion(v.getCotizacion().add(c.getMoney()));
        }
        resultado.sort(Comparator.comparing(DataNameTime::getTime).thenComparing(DataNameTime::getName));
        return resultado;
    }

    // ---------------------------------------------------------------- etiquetas

    /**
     * Quita las etiquetas: los nodos de los puntos quedan como símbolos o barras simples.
     */
    public void dropHovers() {
        hovers.forEach(HoverLabel::limpiar);
        hovers.clear();
    }

    public ArrayList<HoverLabel> getHovers() {
        return hovers;
    }

    /**
     * Acomoda las etiquetas para que no se encimen: de arriba hacia abajo, una etiqueta que choca
     * con otra ya puesta pasa debajo de su punto (o dentro de su barra); si aún choca, baja hasta
     * quedar debajo de las que estorban.
     */
    public void analizeCollisionHover() {
        if (hovers.isEmpty() || chart == null) {
            return;
        }
        // Forces CSS and layout so the bounds measured below match the current size.
        chart.applyCss();
        chart.layout();
        ArrayList<HoverLabel> visibles = new ArrayList<>();
        for (HoverLabel hover : hovers) {
            // Only labels attached to the chart and still showing their box. Resetting the
            // previous offset measures them from scratch.
            if (hover.getParent() != null && hover.getChildren().contains(hover.getCaja())) {
                hover.resetComputedFix();
                visibles.add(hover);
            }
        }
        // Top to bottom, so every label already placed lies above or level with the current one.
        visibles.sort(Comparator.comparingDouble(h -> caja(h).getMinY()));
        ArrayList<Bounds> puestas = new ArrayList<>();
        for (HoverLabel hover : visibles) {
            if (choque(caja(hover), 0, puestas) != null) {
                hover.setAbajo(true);
            }
            Bounds b = caja(hover);
            double fix = 0;
            // Each attempt moves the label just below the box it hits. minY 50 against maxY 70
            // gives fix 21, top at 71. The cap of 100 bounds the loop; if still overlapping, the
            // last fix is kept.
            for (int intentos = 0; intentos < 100; intentos++) {
                Bounds p = choque(b, fix, puestas);
                if (p == null) {
                    break;
                }
                fix = p.getMaxY() - b.getMinY() + 1;
            }
            // The shifted box is recorded so later labels avoid its final position.
            puestas.add(new BoundingBox(b.getMinX(), b.getMinY() + fix, b.getWidth(), b.getHeight()));
            if (fix != 0) {
                hover.setComputedFix(fix);
            }
        }
    }

    static Bounds caja(HoverLabel hover) {
        // Box bounds in the label's parent coordinates, so boxes of labels sharing a parent
        // compare directly.
        return hover.localToParent(hover.getCaja().getBoundsInParent());
    }

    /**
     * La primera caja puesta con la que choca b bajada fix pixeles, o null.
     */
    static Bounds choque(Bounds b, double fix, List<Bounds> puestas) {
        for (Bounds p : puestas) {
            // Strict comparisons: touching edges do not collide, which is why the +1 above leaves
            // a one-pixel gap.
            if (b.getMinX() < p.getMaxX() && p.getMinX() < b.getMaxX()
                    && b.getMinY() + fix < p.getMaxY() && p.getMinY() < b.getMaxY() + fix) {
                return p;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- propiedades

    public BooleanProperty getGroupBy() {
        return groupBy;
    }

    public String getKindTitle() {
        return kindTitle;
    }

    public void setKindTitle(String kindTitle) {
        this.kindTitle = kindTitle;
    }

    /**
     * La gráfica nueva después de cambiar de tipo.
     */
    public void setChart(XYChart<String, Number> chart) {
        // The old chart's listeners are removed so it no longer triggers the overlap check.
        if (this.chart != null) {
            this.chart.widthProperty().removeListener(cambioTamanio);
            this.chart.heightProperty().removeListener(cambioTamanio);
        }
        this.chart = chart;
        chart.widthProperty().addListener(cambioTamanio);
        chart.heightProperty().addListener(cambioTamanio);
    }

    public void setFormatter(DecimalFormat formatter) {
        // Only labels built afterwards use it; existing labels keep the formatter they were given.
        this.formatter = formatter;
    }

    public boolean isEtiquetas() {
        return etiquetas;
    }

    public void setEtiquetas(boolean etiquetas) {
        // Takes effect on the next graficar, where the labels are created.
        this.etiquetas = etiquetas;
    }

    public boolean isPopover() {
        return popover;
    }

    public void setIgnorarTotales(boolean ignorarTotales) {
        // Applies to the title and series names built on the next graficar.
        this.ignorarTotales = ignorarTotales;
    }
}
