package jalralio.sutil.fx.chart;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.embed.swing.SwingFXUtils;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.SnapshotParameters;
import javafx.scene.chart.PieChart;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Label;
import javafx.scene.image.WritableImage;
import javafx.scene.input.MouseEvent;

import javax.imageio.ImageIO;

import jalralio.sutil.fx.PopOver;
import jalralio.sutil.fx.util.Enumerators;

/**
 * Utilidades de las gráficas.
 */
public class ChartEngine {

    /**
     * Llaves con las que se guardan en las propiedades del nodo los manejadores instalados, para
     * poder quitarlos después.
     */
    private static final String ENTRADA = "jalralio.sutil.fx.chart.popover.entrada";
    private static final String SALIDA = "jalralio.sutil.fx.chart.popover.salida";
    /**
     * The PopOver is stored next to the handlers so that quitar can hide it when they are removed.
     */
    private static final String POPOVER = "jalralio.sutil.fx.chart.popover";

    /**
     * Agrupación que Automático elige según los días que abarca el rango, ambos extremos
     * incluidos: hasta un mes por días, hasta tres meses por semanas, hasta un año por meses,
     * hasta año y medio por bimestres, hasta dos años por trimestres, hasta tres por semestres y
     * más allá por años.
     */
    public static Enumerators.Modo getModo(LocalDate fechaInicial, LocalDate fechaFinal) {
        // The +1 counts both ends. The same date gives 1 day, and 1 to 31 January gives 31, which
        // still falls under DIAS. An end before the start gives zero or less, which also returns
        // DIAS.
        long dias = ChronoUnit.DAYS.between(fechaInicial, fechaFinal) + 1;
        if (dias <= 31) {
            return Enumerators.Modo.DIAS;
        } else if (dias <= 92) {
            return Enumerators.Modo.SEMANAS;
        } else if (dias <= 366) {
            return Enumerators.Modo.MESES;
        } else if (dias <= 549) {
            return Enumerators.Modo.BIMESTRES;
        } else if (dias <= 731) {
            return Enumerators.Modo.TRIMESTRES;
        } else if (dias <= 1096) {
            return Enumerators.Modo.SEMESTRES;
        }
        return Enumerators.Modo.ANIOS;
    }

    /**
     * Imagen PNG del nodo tal como se ve, del tamaño de sus límites. Debe llamarse en el hilo de
     * JavaFX.
     *
     * @param node nodo a capturar
     * @return los bytes del PNG
     */
    public static ByteArrayInputStream getInputStream(Node node) {
        return new ByteArrayInputStream(toPNG(node));
    }

    /**
     * Guarda la imagen PNG del nodo en el fichero; si el nombre no termina en ".png" se le agrega.
     * Debe llamarse en el hilo de JavaFX.
     *
     * @param node nodo a capturar
     * @param destino fichero de destino
     */
    public static void guardarNodoComoImagen(Node node, File destino) {
        File archivo = destino;
        // Only the name is checked, ignoring case. "grafica.PNG" is kept as it is and "grafica"
        // becomes "grafica.png". For a bare name the parent is null, and the file is relative to
        // the working directory.
        if (!archivo.getName().toLowerCase().endsWith(".png")) {
            archivo = new File(destino.getParentFile(), destino.getName() + ".png");
        }
        try {
            java.nio.file.Files.write(archivo.toPath(), toPNG(node));
        } catch (IOException ex) {
            // A failed write is only logged, and the caller gets no error.
            Logger.getLogger(ChartEngine.class.getName()).log(Level.SEVERE, "No se pudo guardar la imagen " + archivo, ex);
        }
    }

    private static byte[] toPNG(Node node) {
        // With a null image, snapshot allocates one sized to the node's bounds.
        WritableImage imagen = node.snapshot(new SnapshotParameters(), null);
        BufferedImage buffered = SwingFXUtils.fromFXImage(imagen, null);
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        try {
            ImageIO.write(buffered, "png", salida);
        } catch (IOException ex) {
            // Escribir en memoria no falla por E/S.
            throw new IllegalStateException(ex);
        }
        return salida.toByteArray();
    }

    /**
     * Al pasar el ratón sobre cada punto (o barra) de la gráfica se muestra su valor, con el
     * formato dado, en el PopOver; al salir se oculta. Solo afecta a los datos que ya tienen nodo,
     * así que se llama después de llenar la gráfica.
     */
    public static void addShowPopOver(XYChart<String, Number> chart, DecimalFormat format, PopOver pop, Label label) {
        // The text is built on every hover from the current Y value, and a null value is shown as
        // zero.
        instalar(chart, pop, label, data -> format.format(valor(data)));
    }

    /**
     * Como addShowPopOver, pero el PopOver muestra además la serie, la categoría y el porcentaje
     * que el valor representa del total de su serie.
     */
    public static void addExtras(XYChart<String, Number> chart, DecimalFormat format, PopOver pop, Label label) {
        for (XYChart.Series<String, Number> serie : chart.getData()) {
            // The series total counts null values as zero. It is fixed when the handlers are
            // installed, so later changes to the values are not reflected until addExtras runs
            // again.
            double total = 0;
            for (XYChart.Data<String, Number> data : serie.getData()) {
                total += valor(data).doubleValue();
            }
            final double totalSerie = total;
            // One decimal place, for example 1 out of a total of 3 shows "33.3".
            DecimalFormat porcentaje = new DecimalFormat("0.0");
            for (XYChart.Data<String, Number> data : serie.getData()) {
                instalar(data, pop, label, d -> {
                    StringBuilder texto = new StringBuilder();
                    if (serie.getName() != null && !serie.getName().isEmpty()) {
                        texto.append(serie.getName()).append('\n');
                    }
                    texto.append(d.getXValue()).append(": ").append(format.format(valor(d)));
                    // A zero total would make the division give NaN or Infinity, so the percentage
                    // is left out.
                    if (totalSerie != 0) {
                        double parte = valor(d).doubleValue() * 100 / totalSerie;
                        texto.append(" (").append(porcentaje.format(parte)).append("%)");
                    }
                    return texto.toString();
                });
            }
        }
    }

    /**
     * Quita lo que instalaron addShowPopOver o addExtras y oculta el PopOver si está visible.
     */
    public static void removeShowPopOver(XYChart<String, Number> chart) {
        for (XYChart.Series<String, Number> serie : chart.getData()) {
            for (XYChart.Data<String, Number> data : serie.getData()) {
                quitar(data.getNode());
            }
        }
    }

    /**
     * Agrega a la etiqueta de cada rebanada el porcentaje que representa del total, por ejemplo
     * "Ferretería 25.0%". Si el total es cero no cambia nada.
     */
    public static void buildPorcentajes(PieChart chart) {
        double total = 0;
        for (PieChart.Data data : chart.getData()) {
            total += data.getPieValue();
        }
        // A zero total, including positive and negative values that cancel out, would give NaN or
        // Infinity labels. Names are appended to, so a second call adds a second percentage.
        if (total == 0) {
            return;
        }
        DecimalFormat porcentaje = new DecimalFormat("0.0");
        for (PieChart.Data data : chart.getData()) {
            data.setName(data.getName() + " " + porcentaje.format(data.getPieValue() * 100 / total) + "%");
        }
    }

    private static void instalar(XYChart<String, Number> chart, PopOver pop, Label label, Function<XYChart.Data<String, Number>, String> texto) {
        for (XYChart.Series<String, Number> serie : chart.getData()) {
            for (XYChart.Data<String, Number> data : serie.getData()) {
                instalar(data, pop, label, texto);
            }
        }
    }

    private static void instalar(XYChart.Data<String, Number> data, PopOver pop, Label label, Function<XYChart.Data<String, Number>, String> texto) {
        Node node = data.getNode();
        // Data without a node yet gets nothing. That is why this runs after the chart is filled.
        if (node == null) {
            return;
        }
        // Un nodo lleva a lo más un par de manejadores: instalar de nuevo reemplaza al anterior.
        quitar(node);
        EventHandler<MouseEvent> entrada = e -> {
            // The label and PopOver are shared by every point, so the text and content are set
            // again on each enter.
            label.setText(texto.apply(data));
            pop.setContentNode(label);
            // Only shown while the node is in a window. Otherwise just the text is updated.
            if (node.getScene() != null && node.getScene().getWindow() != null) {
                pop.show(node);
            }
        };
        EventHandler<MouseEvent> salida = e -> {
            // A detached PopOver stays open after the pointer leaves.
            if (!pop.isDetached()) {
                pop.hide();
            }
        };
        node.addEventHandler(MouseEvent.MOUSE_ENTERED, entrada);
        node.addEventHandler(MouseEvent.MOUSE_EXITED, salida);
        // The same instances are kept because removeEventHandler only removes the exact object
        // that was added.
        node.getProperties().put(ENTRADA, entrada);
        node.getProperties().put(SALIDA, salida);
        node.getProperties().put(POPOVER, pop);
    }

    @SuppressWarnings("unchecked")
    private static void quitar(Node node) {
        if (node == null) {
            return;
        }
        // All three keys are removed up front, so a partial install is cleared as well.
        Object entrada = node.getProperties().remove(ENTRADA);
        Object salida = node.getProperties().remove(SALIDA);
        Object pop = node.getProperties().remove(POPOVER);
        if (entrada != null) {
            node.removeEventHandler(MouseEvent.MOUSE_ENTERED, (EventHandler<MouseEvent>) entrada);
        }
        if (salida != null) {
            node.removeEventHandler(MouseEvent.MOUSE_EXITED, (EventHandler<MouseEvent>) salida);
        }
        // Only an attached, visible PopOver is hidden. A detached one stays open.
        if (pop != null && ((PopOver) pop).isShowing() && !((PopOver) pop).isDetached()) {
            ((PopOver) pop).hide();
        }
    }

    private static Number valor(XYChart.Data<String, Number> data) {
        // Null Y values count as zero everywhere in this class, both in the text and in the
        // totals.
        return data.getYValue() == null ? 0 : data.getYValue();
    }
}
