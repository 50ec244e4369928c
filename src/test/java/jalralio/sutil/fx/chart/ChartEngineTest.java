/*
 * Tests ChartEngine on four jobs: the grouping chosen at each date-range limit, rendering a node
 * to PNG bytes and to a file, the hover popover on bar charts and its removal, and percentage
 * labels on pie slices. Every step that touches nodes runs inside EnFX.call on the FX thread. The
 * values it returns are asserted on the test thread.
 */
package jalralio.sutil.fx.chart;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.time.LocalDate;

import javafx.event.Event;
import javafx.scene.Scene;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.PieChart;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.stage.Stage;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jalralio.sutil.fx.EnFX;
import jalralio.sutil.fx.PopOver;
import jalralio.sutil.fx.util.Enumerators.Modo;

class ChartEngineTest {

    @Test
    void getModoCambiaDeAgrupacionEnCadaLimite() {
        LocalDate inicio = LocalDate.of(2023, 1, 1);
        // Días que abarca el rango (ambos extremos incluidos) y la agrupación esperada.
        Object[][] casos = {
            {1, Modo.DIAS}, {31, Modo.DIAS}, {32, Modo.SEMANAS}, {92, Modo.SEMANAS}, {93, Modo.MESES},
            {366, Modo.MESES}, {367, Modo.BIMESTRES}, {549, Modo.BIMESTRES}, {550, Modo.TRIMESTRES},
            {731, Modo.TRIMESTRES}, {732, Modo.SEMESTRES}, {1096, Modo.SEMESTRES}, {1097, Modo.ANIOS}
        };
        for (Object[] caso : casos) {
            int dias = (Integer) caso[0];
            // plusDays(dias - 1) keeps both ends in the range, so 32 gives 2023-01-01 to
            // 2023-02-01. Each pair of rows checks both sides of a limit: the last length of one
            // grouping and the first length of the next.
            assertEquals(caso[1], ChartEngine.getModo(inicio, inicio.plusDays(dias - 1)), dias + " días");
        }
    }

    @Test
    void getInputStreamYGuardarDanUnPNGDelTamanoDelNodo(@TempDir Path dir) throws Exception {
        Region nodo = new Region();
        nodo.setStyle("-fx-background-color: #4258c9;");
        nodo.setPrefSize(200, 100);
        byte[] png = EnFX.call(() -> {
            new Scene(new Pane(nodo));
            ChartEngine.guardarNodoComoImagen(nodo, dir.resolve("grafica").toFile());
            return ChartEngine.getInputStream(nodo).readAllBytes();
        });
        BufferedImage imagen = ImageIO.read(new java.io.ByteArrayInputStream(png));
        assertEquals(200, imagen.getWidth());
        assertEquals(100, imagen.getHeight());
        // getRGB puts alpha in the top byte, and masking with 0xffffff keeps only RGB, so the
        // centre pixel (100, 50) must be exactly the CSS background colour.
        assertEquals(0x4258c9, imagen.getRGB(100, 50) & 0xffffff);
        // Sin extensión se le agrega ".png".
        File guardada = dir.resolve("grafica.png").toFile();
        // Equal bytes show that the saved file and the stream hold the same PNG encoding of the
        // node.
        assertArrayEquals(png, java.nio.file.Files.readAllBytes(guardada.toPath()));
    }

    @Test
    void elPopOverMuestraElValorFormateadoHastaQueSeQuita() throws Exception {
        Label label = new Label();
        String[] textos = EnFX.call(() -> {
            BarChart<String, Number> chart = new BarChart<>(new CategoryAxis(), new NumberAxis());
            // Animation is off so no chart animation runs while the whole check happens inside one
            // FX-thread task.
            chart.setAnimated(false);
            XYChart.Series<String, Number> serie = new XYChart.Series<>();
            serie.getData().add(new XYChart.Data<>("Enero", 1234.5));
            serie.getData().add(new XYChart.Data<>("Febrero", 10));
            chart.getData().add(serie);
            Stage stage = new Stage();
            stage.setScene(new Scene(chart, 300, 200));
            stage.show();
            PopOver pop = new PopOver();
            // The format is applied to the bar's Y value: 1234.5 becomes "$ 1,234.50", which is
            // the label text the assertion expects.
            ChartEngine.addShowPopOver(chart, new DecimalFormat("$ #,##0.00"), pop, label);
            javafx.scene.Node barra = serie.getData().get(0).getNode();
            // A MOUSE_ENTERED event fired on the first bar's node stands in for hovering over it.
            // Event.fireEvent dispatches synchronously, so the label and popover state can be read
            // right after.
            Event.fireEvent(barra, entrar(barra));
            String mostrado = label.getText();
            boolean visible = pop.isShowing();
            ChartEngine.removeShowPopOver(chart);
            // The label is cleared and the same event fired again; if the label stays empty,
            // removeShowPopOver left no handler on the bar.
            label.setText("");
            Event.fireEvent(barra, entrar(barra));
            stage.close();
            return new String[]{mostrado, "" + visible, label.getText()};
        });
        assertArrayEquals(new String[]{"$ 1,234.50", "true", ""}, textos);
    }

    /**
     * Builds a MOUSE_ENTERED event at (1, 1) in both local and screen coordinates, with no button,
     * a click count of 0, no modifier or button flags, and no pick result.
     */
    private static MouseEvent entrar(javafx.scene.Node nodo) {
        return new MouseEvent(MouseEvent.MOUSE_ENTERED, 1, 1, 1, 1, null, 0, false, false, false, false,
                false, false, false, false, false, false, null);
    }

    @Test
    void buildPorcentajesAgregaLaParteDeCadaRebanada() throws Exception {
        String[] nombres = EnFX.call(() -> {
            PieChart pie = new PieChart();
            pie.getData().add(new PieChart.Data("A", 1));
            pie.getData().add(new PieChart.Data("B", 3));
            // Each slice's share is its value over the total and is added to its name after a
            // space: 1/(1+3) gives "A 25.0%" and 3/4 gives "B 75.0%".
            ChartEngine.buildPorcentajes(pie);
            return new String[]{pie.getData().get(0).getName(), pie.getData().get(1).getName()};
        });
        assertArrayEquals(new String[]{"A 25.0%", "B 75.0%"}, nombres);
    }
}
