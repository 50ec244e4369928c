/*
 * Exercises ChartBuilder against a real JavaFX chart. Each test builds a line or bar chart through
 * nuevo, whose data property is bound to valor, which wraps the shared lista, so every series the
 * builder writes lands in lista and is read back through valores. Inputs are built with d and n
 * and run inside EnFX.call. The tests check axis categories, per-period sums, titles, series names
 * and the HoverLabel nodes placed on points. The merge tests first join sales with monthly, yearly
 * or hourly quotes before grouping, and the last test checks label collision handling once the
 * chart sits in a Scene.
 */
package jalralio.smodulos.util;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.scene.Scene;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DatePicker;
import javafx.scene.layout.HBox;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalralio.smodulos.controller.EstadisticaController.Data;
import jalralio.smodulos.controller.EstadisticaController.DataName;
import jalralio.smodulos.controller.EstadisticaController.DataNameTime;
import jalralio.sutil.fx.EnFX;
import jalralio.sutil.fx.control.HoverLabel;
import jalralio.sutil.fx.util.Enumerators.Modo;

class ChartBuilderTest {

    /**
     * Default locale saved by iniciar and restored by terminar, so the es-ES setting does not leak
     * into other test classes.
     */
    static Locale anterior;
    /**
     * Money format handed to the builder; every expected title, series name and hover text below
     * uses it, e.g. 33 becomes "$ 33.00".
     */
    static final DecimalFormat F = new DecimalFormat("$ #,##0.00");

    /**
     * Series list the chart shows; as an instance field it is fresh for each test method under
     * JUnit's default per-method lifecycle.
     */
    ObservableList<XYChart.Series<String, Number>> lista = FXCollections.observableArrayList();
    /**
     * Property passed to every generar call; the chart's data property is bound to it in nuevo, so
     * the chart displays whatever list it holds.
     */
    SimpleObjectProperty<ObservableList<XYChart.Series<String, Number>>> valor = new SimpleObjectProperty<>(lista);
    CategoryAxis eje;
    XYChart<String, Number> chart;
    ChartBuilder builder;

    @BeforeAll
    static void iniciar() {
        anterior = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("es-ES")); // semanas de lunes a domingo
    }

    @AfterAll
    static void terminar() {
        Locale.setDefault(anterior);
    }

    /**
     * Builds a fresh chart, axes and ChartBuilder, with barras choosing a BarChart over a
     * LineChart; it is called inside EnFX.call before the generar calls of a test.
     */
    void nuevo(boolean barras) {
        eje = new CategoryAxis();
        // Auto-ranging is off so the axis keeps the explicit category list that the tests compare
        // through getCategories.
        eje.setAutoRanging(false);
        NumberAxis numeros = new NumberAxis();
        chart = barras ? new BarChart<>(eje, numeros) : new LineChart<>(eje, numeros);
        chart.dataProperty().bind(valor);
        // The chart is wrapped in an HBox so it has a parent, which
        // lasEtiquetasNoSeEncimanYSeQuitan later puts into a Scene.
        builder = new ChartBuilder(new ChoiceBox<>(), F, new DatePicker(), new DatePicker(), new SimpleBooleanProperty(),
                chart, numeros, eje, new HBox(chart));
        // Prefix of every chart title checked below, e.g. "Ventas Generales por Días".
        builder.setKindTitle("Ventas Generales");
    }

    static Data d(String fecha, int dinero) {
        return new Data(LocalDate.parse(fecha), BigDecimal.valueOf(dinero));
    }

    /**
     * Named row for a seller id and name; the merge tests also build quote rows with it.
     */
    static DataName n(int id, String nombre, String fecha, int dinero) {
        return new DataName(id, nombre, BigDecimal.valueOf(dinero), LocalDate.parse(fecha));
    }

    /** Categoría -> valor de una serie, en el orden del eje. */
    Map<String, Double> valores(int serie) {
        // LinkedHashMap keeps the points in axis order, so values() can be compared as an ordered
        // list, while comparing to Map.of ignores order.
        Map<String, Double> m = new LinkedHashMap<>();
        lista.get(serie).getData().forEach(p -> m.put(p.getXValue(), p.getYValue().doubleValue()));
        return m;
    }

    @Test
    void cadaAgrupacionDaSusCategoriasYSumas() throws Exception {
        // The two sales on 15 January sum to 12; the rest spread over 2024 and 2025 so some
        // periods stay empty and the year boundary is crossed.
        ArrayList<Data> data = new ArrayList<>(List.of(d("2024-01-15", 10), d("2024-01-15", 2), d("2024-02-10", 7),
                d("2024-04-02", 3), d("2024-12-30", 4), d("2025-01-02", 6), d("2025-07-01", 1)));
        EnFX.call(() -> {
            nuevo(false);
            builder.generarPorMeses(data, valor, eje, Modo.TRIMESTRES);
            // Quarters run from the first to the last sale with none skipped, so Jul-Sep 2024 and
            // Abr-Jun 2025 appear though they have no sales.
            assertEquals(List.of("Ene-Mar 2024", "Abr-Jun 2024", "Jul-Sep 2024", "Oct-Dic 2024", "Ene-Mar 2025", "Abr-Jun 2025", "Jul-Sep 2025"), eje.getCategories());
            // Ene-Mar 2024 is 12 + 7 = 19, Abr-Jun 3, Oct-Dic 4, Ene-Mar 2025 6 and Jul-Sep 2025
            // 1; their sum, 33, is the total in the title.
            assertEquals(List.of(19.0, 3.0, 0.0, 4.0, 6.0, 0.0, 1.0), new ArrayList<>(valores(0).values()));
            assertEquals("Ventas Generales por Trimestres - Total: $ 33.00", chart.getTitle());

            // Regrouping on the same axis replaces the previous categories and series; Ene-Feb
            // holds January's 12 plus February's 7.
            builder.generarPorMeses(data, valor, eje, Modo.BIMESTRES);
            assertEquals(12.0 + 7.0, valores(0).get("Ene-Feb 2024"));
            builder.generarPorMeses(data, valor, eje, Modo.SEMESTRES);
            // Ene-Jun 2024 is 12 + 7 + 3 = 22; map equality also proves that no other semester was
            // added.
            assertEquals(Map.of("Ene-Jun 2024", 22.0, "Jul-Dic 2024", 4.0, "Ene-Jun 2025", 6.0, "Jul-Dic 2025", 1.0), valores(0));
            builder.generarPorMeses(data, valor, eje, Modo.MESES);
            // January 2024 through July 2025 inclusive is 19 months, empty months included.
            assertEquals(19, eje.getCategories().size());
            assertEquals(12.0, valores(0).get("Enero 2024"));
            builder.generarPorAnios(data, valor, eje);
            // 2024 sums 12 + 7 + 3 + 4 = 26 and 2025 sums 6 + 1 = 7.
            assertEquals(Map.of("2024", 26.0, "2025", 7.0), valores(0));
            // Del 15/01/2024 al 01/07/2025: Automático elige bimestres.
            builder.generarAutomaticamente(data, valor, eje);
            assertEquals("Ene-Feb 2024", eje.getCategories().get(0));
            assertTrue(chart.getTitle().startsWith("Ventas Generales por Bimestres (Automático)"));

            // La semana que cruza el año se parte el 1 de enero, como en los reportes.
            ArrayList<Data> semanas = new ArrayList<>(List.of(d("2024-12-30", 4), d("2025-01-02", 6), d("2025-01-06", 1)));
            // With Monday-first weeks, 30/12/2024 is a Monday and 02/01/2025 falls in that same
            // week, yet it is expected under a week labelled 01/01/2025; 06/01/2025 opens the next
            // week.
            builder.generarPorSemanas(semanas, valor, eje);
            assertEquals(Map.of("Sem. 30/12/2024", 4.0, "Sem. 01/01/2025", 6.0, "Sem. 06/01/2025", 1.0), valores(0));
            // With totals ignored, the title drops the " - Total: ..." suffix, as the Días title
            // below shows.
            builder.setIgnorarTotales(true);
            builder.generarPorDias(semanas, valor, eje);
            // Days run from 30/12/2024 to 06/01/2025 inclusive, giving 8 categories, and days
            // without sales such as 31/12 are plotted as zero.
            assertEquals(8, eje.getCategories().size());
            assertEquals(0.0, valores(0).get("31/12/2024"));
            assertEquals("Ventas Generales por Días", chart.getTitle());
            // EnFX.call takes a value-returning block, so each block ends with return null.
            return null;
        });
    }

    @Test
    void unaSeriePorNombreYJuntoNoCompartenCategorias() throws Exception {
        // Luis comes first in the data, yet Ana is expected as series 0; Ana has 7 + 3 = 10 over
        // two days and Luis 5 + 1 = 6.
        ArrayList<DataName> data = new ArrayList<>(List.of(n(1, "Luis", "2024-03-01", 5), n(2, "Ana", "2024-03-01", 7),
                n(2, "Ana", "2024-03-02", 3), n(1, "Luis", "2024-03-03", 1)));
        EnFX.call(() -> {
            nuevo(false);
            builder.generarPorDiasNombres(data, valor, eje);
            assertEquals(2, lista.size());
            assertEquals("Ana: $ 10.00", lista.get(0).getName());
            // Each series covers all three days, with zero on days the seller did not sell.
            assertEquals(List.of(7.0, 3.0, 0.0), new ArrayList<>(valores(0).values()));
            assertEquals(List.of(5.0, 0.0, 1.0), new ArrayList<>(valores(1).values()));
            assertTrue(builder.getHovers().isEmpty());

            // With groupBy on, date and name form one category, so each series only gets points
            // for its own date-name pairs, as the two-entry map for Ana shows.
            builder.getGroupBy().setValue(true);
            builder.generarPorDiasNombres(data, valor, eje);
            assertEquals(List.of("01/03/2024 Ana", "01/03/2024 Luis", "02/03/2024 Ana", "03/03/2024 Luis"), eje.getCategories());
            assertEquals(Map.of("01/03/2024 Ana", 7.0, "02/03/2024 Ana", 3.0), valores(0));
            return null;
        });
    }

    @Test
    void mergeUneCotizacionesMensualesYAnualesConVentasDiarias() throws Exception {
        ArrayList<DataName> ventas = new ArrayList<>(List.of(n(1, "Ana", "2024-01-05", 100), n(1, "Ana", "2024-02-03", 50),
                n(2, "Luis", "2024-01-07", 30)));
        // None of the quote dates (1 Jan, 1 Mar, 1 Feb) matches a sale date, so each quote becomes
        // its own row.
        ArrayList<DataName> mensuales = new ArrayList<>(List.of(n(1, "Ana", "2024-01-01", 400), n(2, "Luis", "2024-03-01", 80),
                n(3, "Beto", "2024-02-01", 20)));
        ChartBuilder.merge(ventas, mensuales);
        // The assertions run on the second merge result, showing that repeating merge does not
        // count the quotes twice.
        ArrayList<DataName> unidas = ChartBuilder.merge(ventas, mensuales); // otra vez: no acumula
        // Cada cotización queda en una fila de su vendedor y fecha (las sin venta ese día, con ventas
        // en cero); la agrupación las junta después con las ventas del periodo.
        assertEquals(6, unidas.size());
        // Quotes are 400 + 80 + 20 = 500 and sales 100 + 50 + 30 = 180, so every quote and every
        // sale appears exactly once among the 6 rows.
        assertEquals(new BigDecimal(500), unidas.stream().map(DataName::getCotizacion).reduce(BigDecimal.ZERO, BigDecimal::add));
        assertEquals(new BigDecimal(180), unidas.stream().map(DataName::getMoney).reduce(BigDecimal.ZERO, BigDecimal::add));
        EnFX.call(() -> {
            // Bar chart this time; three hover labels are expected although setEtiquetas is never
            // called.
            nuevo(true);
            builder.generarPorMesesNombre(unidas, valor, eje, Modo.TRIMESTRES);
            assertEquals(3, lista.size()); // Ana, Beto (solo cotizó), Luis
            // Beto, series 1, only quoted, so his sales bar is zero.
            assertEquals(Map.of("Ene-Mar 2024", 0.0), valores(1));
            assertEquals(3, builder.getHovers().size());
            HoverLabel ana = (HoverLabel) lista.get(0).getData().get(0).getNode();
            // Ana's quarter sums 100 + 50 = 150 in sales against the 400 quote, and 150 / 400
            // gives the 37.5% shown in the percentage bar.
            assertEquals("$ 150.00", ana.getDataText().getText());
            assertEquals("Cot. $ 400.00", ana.getTextCotizacion().getText());
            assertFalse(ana.getDataText().isVisible()); // etiquetas apagadas: solo la barra
            HoverLabel.PercentContainer p = (HoverLabel.PercentContainer) ana.getExtraBar().getChildren().get(0);
            assertEquals("37.5%", p.getTexto());
            // The percentage text stays hidden until setAlwaysVisible(true) is called.
            assertFalse(p.getText().isVisible());
            p.setAlwaysVisible(true);
            assertTrue(p.getText().isVisible());
            return null;
        });
        // Cotizaciones por año contra ventas diarias.
        ArrayList<DataName> anuales = new ArrayList<>(List.of(n(2, "Luis", "2024-01-01", 60)));
        EnFX.call(() -> {
            // Reuses the bar chart and builder left by the previous block, without calling nuevo;
            // Luis is series 1, after Ana.
            builder.generarPorAniosNombres(ChartBuilder.merge(ventas, anuales), valor, eje);
            HoverLabel luis = (HoverLabel) lista.get(1).getData().get(0).getNode();
            assertEquals("Cot. $ 60.00", luis.getTextCotizacion().getText());
            // Luis sold 30 in 2024 against a yearly quote of 60, giving 50.0%.
            assertEquals("50.0%", ((HoverLabel.PercentContainer) luis.getExtraBar().getChildren().get(0)).getTexto());
            return null;
        });
    }

    @Test
    void mergeTimeUnePorVendedorYHora() throws Exception {
        LocalDate dia = LocalDate.of(2024, 3, 1);
        ArrayList<DataNameTime> ventas = new ArrayList<>(List.of(new DataNameTime(1, "Ana", dia, dia, LocalTime.of(10, 0), BigDecimal.valueOf(100))));
        // The 10:00 quote shares seller, date and hour with the sale, while the 12:00 quote has no
        // matching sale.
        ArrayList<DataNameTime> cot = new ArrayList<>(List.of(new DataNameTime(1, "Ana", dia, dia, LocalTime.of(10, 0), BigDecimal.valueOf(50)),
                new DataNameTime(1, "Ana", dia, dia, LocalTime.of(12, 0), BigDecimal.valueOf(20))));
        ArrayList<DataNameTime> unidas = ChartBuilder.mergeTime(ventas, cot);
        // Two rows remain: the 10:00 row carries both the 100 sale and the 50 quote, and the 12:00
        // row has zero sales.
        assertEquals(2, unidas.size());
        assertEquals(BigDecimal.valueOf(50), unidas.get(0).getCotizacion());
        assertEquals(BigDecimal.ZERO, unidas.get(1).getMoney());
        EnFX.call(() -> {
            nuevo(false);
            builder.generarDataTimeName(unidas, dia, dia, valor, eje);
            // Hour categories run from 10:00 to 12:00, and the 11:00 hour with no data is still
            // included.
            assertEquals(List.of("10:00", "11:00", "12:00"), eje.getCategories());
            assertTrue(chart.getTitle().startsWith("Ventas Generales por Horas del 01/03/2024"));
            assertEquals(2, builder.getHovers().size());
            return null;
        });
    }

    @Test
    void lasEtiquetasNoSeEncimanYSeQuitan() throws Exception {
        // Each day's values differ by only 1 or 2, so both sellers' labels start at nearly the
        // same height and the collision pass has to separate them.
        ArrayList<DataName> data = new ArrayList<>(List.of(n(1, "Ana", "2024-03-01", 100), n(2, "Luis", "2024-03-01", 101),
                n(1, "Ana", "2024-03-02", 50), n(2, "Luis", "2024-03-02", 52)));
        EnFX.call(() -> {
            nuevo(false);
            // The Scene gives the chart a size and layout so label bounds are real when collisions
            // are analysed; the Scene object itself is not kept.
            new Scene(chart.getParent(), 600, 400);
            builder.setEtiquetas(true);
            builder.generarPorDiasNombres(data, valor, eje);
            builder.analizeCollisionHover();
            List<HoverLabel> h = builder.getHovers();
            assertEquals(4, h.size());
            for (int i = 0; i < h.size(); i++) {
                for (int j = i + 1; j < h.size(); j++) {
                    // Each label's box is mapped through its HoverLabel into the parent's
                    // coordinate space before every pair is compared.
                    Bounds a = h.get(i).localToParent(h.get(i).getCaja().getBoundsInParent());
                    Bounds b = h.get(j).localToParent(h.get(j).getCaja().getBoundsInParent());
                    assertFalse(a.intersects(b), "etiquetas encimadas " + i + " y " + j);
                }
            }
            // At least one label must have been moved, which shows as a positive computed fix.
            assertTrue(h.stream().anyMatch(x -> x.getComputedFix() > 0));
            // dropHovers empties the builder's list and removes the children of each label node.
            builder.dropHovers();
            assertTrue(builder.getHovers().isEmpty());
            assertTrue(((HoverLabel) lista.get(0).getData().get(0).getNode()).getChildren().isEmpty());
            // El eje ya dibujado recalcula sus marcas con las categorías nuevas.
            builder.generarPorAniosNombres(data, valor, eje);
            // Layout makes the already-drawn axis rebuild its tick marks; the yearly grouping
            // leaves one category, 2024, so there is one tick.
            chart.layout();
            assertEquals(1, eje.getTickMarks().size());
            return null;
        });
    }
}
