/*
 * Checks TableBuilder's static generators, which fill a TableView with TableViewData rows for a
 * chosen grouping. textos reads each row's toString, whose cells the assertions show separated by
 * tabs, and columnas reads the header texts. The static mostrarColumnas flag decides whether names
 * become rows or columns, so it is state shared among tests and is set back to false afterwards.
 * setTableCalculator attaches a tooltip that totals all rows, or only the selected rows once a
 * selection exists.
 */
package jalralio.smodulos.util;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.chart.PieChart;
import javafx.scene.control.Labeled;
import javafx.scene.control.Tab;
import javafx.scene.control.TableView;

import org.junit.jupiter.api.Test;

import jalralio.smodulos.controller.EstadisticaController.Data;
import jalralio.smodulos.controller.EstadisticaController.DataName;
import jalralio.smodulos.controller.EstadisticaController.DataTime;
import jalralio.sutil.fx.EnFX;
import jalralio.sutil.fx.interfaces.TableViewData;
import jalralio.sutil.fx.util.Enumerators.Modo;

class TableBuilderTest {

    static final DecimalFormat F = new DecimalFormat("$ #,##0.00");

    static DataName n(int id, String nombre, String fecha, int dinero) {
        return new DataName(id, nombre, BigDecimal.valueOf(dinero), LocalDate.parse(fecha));
    }

    static List<String> textos(TableView<TableViewData> t) {
        return t.getItems().stream().map(Object::toString).collect(Collectors.toList());
    }

    static List<String> columnas(TableView<TableViewData> t) {
        return t.getColumns().stream().map(c -> c.getText()).collect(Collectors.toList());
    }

    @Test
    void filasPorPeriodoYNombreYTotalDeLaSeleccion() throws Exception {
        // Ana's February and March sales share the first quarter, 7 + 3 = 10, while her April sale
        // opens the second.
        ArrayList<DataName> data = new ArrayList<>(List.of(n(2, "Luis", "2024-01-10", 5), n(1, "Ana", "2024-02-01", 7),
                n(1, "Ana", "2024-03-31", 3), n(1, "Ana", "2024-04-01", 10)));
        EnFX.call(() -> {
            TableView<TableViewData> t = new TableView<>();
            TableBuilder.setTableCalculator(t, F);
            TableBuilder.mostrarColumnas = false;
            TableBuilder.generarPorMesesNombre(data, t, F, TableBuilder.getChangeListener(), Modo.TRIMESTRES);
            assertEquals(List.of("Trimestre", "Nombre", "Total"), columnas(t));
            // Rows are ordered by period and then by name, so Ana comes before Luis although Luis
            // is first in the data.
            assertEquals(List.of("Ene-Mar 2024\tAna\t$ 10.00", "Ene-Mar 2024\tLuis\t$ 5.00", "Abr-Jun 2024\tAna\t$ 10.00"), textos(t));
            // With nothing selected, the tooltip totals all rows, 10 + 5 + 10 = 25; selecting rows
            // 0 and 1 then gives 10 + 5 = 15.
            assertEquals("Total de las 3 filas: $ 25.00", t.getTooltip().getText());
            t.getSelectionModel().selectIndices(0, 1);
            assertEquals("Total de 2 filas seleccionadas: $ 15.00", t.getTooltip().getText());

            // With names as columns, each year has one row carrying each seller's amount and the
            // row total: Ana 7 + 3 + 10 = 20, Luis 5, total 25.
            TableBuilder.mostrarColumnas = true;
            TableBuilder.generarPorAniosNombre(data, t, F, TableBuilder.getChangeListener());
            assertEquals(List.of("Año", "Ana", "Luis", "Total"), columnas(t));
            assertEquals(List.of("2024\t$ 20.00\t$ 5.00\t$ 25.00"), textos(t));

            ArrayList<DataTime> horas = new ArrayList<>();
            LocalDate dia = LocalDate.of(2024, 3, 1);
            horas.add(new DataTime(dia, dia, LocalTime.of(9, 0), BigDecimal.valueOf(4)));
            horas.add(new DataTime(dia, dia, LocalTime.of(13, 0), BigDecimal.valueOf(6)));
            TableBuilder.generarDataTime(horas, t, F, TableBuilder.getChangeListener());
            // Only hours that have data get a row, so 10:00 to 12:00 are absent.
            assertEquals(List.of("09:00\t$ 4.00", "13:00\t$ 6.00"), textos(t));
            // A single day of data makes the automatic grouping choose daily rows, as the Día
            // header shows.
            TableBuilder.generarAutomaticamente(new ArrayList<>(List.of(new Data(dia, BigDecimal.ONE))), t, F, TableBuilder.getChangeListener());
            assertEquals(List.of("Día", "Total"), columnas(t));
            return null;
        });
        // Reset outside EnFX.call so that later tests see names as rows again.
        TableBuilder.mostrarColumnas = false;
    }

    @Test
    void dobleVentasYCotizacionesDelMismoPeriodo() throws Exception {
        ArrayList<DataName> ventas = new ArrayList<>(List.of(n(1, "Ana", "2024-01-05", 100), n(1, "Ana", "2024-02-03", 50)));
        ArrayList<DataName> cot = new ArrayList<>(List.of(n(1, "Ana", "2024-01-01", 300), n(2, "Beto", "2024-02-01", 20)));
        EnFX.call(() -> {
            TableView<TableViewData> t = new TableView<>();
            TableBuilder.generarPorMesesDoble(ventas, cot, t, F, TableBuilder.getChangeListener(), Modo.BIMESTRES);
            assertEquals(List.of("Bimestre", "Vendedor", "Ventas", "Cotizaciones", "Ventas / Cotizaciones"), columnas(t));
            // Ana sold 100 + 50 = 150 in Ene-Feb against a 300 quote, 150 / 300 = 50.0%; Beto only
            // quoted, so his sales show $ 0.00 and the ratio 0.0%.
            assertEquals(List.of("Ene-Feb 2024\tAna\t$ 150.00\t$ 300.00\t50.0%", "Ene-Feb 2024\tBeto\t$ 0.00\t$ 20.00\t0.0%"), textos(t));
            return null;
        });
    }

    @Test
    void pastelConUnaRebanadaPorFila() throws Exception {
        ArrayList<DataName> data = new ArrayList<>(List.of(n(1, "Ana", "2024-01-05", 30), n(2, "Luis", "2024-01-05", 10),
                n(3, "Beto", "2024-01-05", 60)));
        EnFX.call(() -> {
            TableView<TableViewData> t = new TableView<>();
            TableBuilder.setTableCalculator(t, F);
            TableBuilder.generarPorDiasNombre(data, t, F, TableBuilder.getChangeListener());
            // Rows are ordered by name, so indices 0 and 2 pick Ana and Luis and skip Beto at row
            // 1.
            t.getSelectionModel().selectIndices(0, 2);
            // One slice per selected row, named by the row's date and seller and sized by its
            // amount.
            Tab tab = TableBuilder.generatePieChart(t.getSelectionModel().getSelectedItems());
            assertTrue(tab.getGraphic() instanceof Labeled);
            PieChart pie = (PieChart) tab.getContent();
            assertEquals(List.of("05/01/2024 Ana", "05/01/2024 Luis"), pie.getData().stream().map(PieChart.Data::getName).collect(Collectors.toList()));
            assertEquals(List.of(30.0, 10.0), pie.getData().stream().map(PieChart.Data::getPieValue).collect(Collectors.toList()));
            // An empty selection yields null instead of a tab.
            assertNull(TableBuilder.generatePieChart(t.getSelectionModel().getSelectedItems().filtered(r -> false)));
            return null;
        });
    }
}
