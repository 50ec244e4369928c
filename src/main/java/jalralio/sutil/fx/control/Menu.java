package jalralio.sutil.fx.control;

import javafx.animation.FadeTransition;
import javafx.animation.Interpolator;
import javafx.animation.ParallelTransition;
import javafx.animation.TranslateTransition;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.util.Duration;

/**
 * Menú de configuración que se muestra al lado de la gráfica: etiquetas, valores, totales,
 * columnas de la tabla, animaciones y "Reiniciar colores". Entra deslizándose desde la derecha y
 * al salir se quita de su contenedor.
 */
public class Menu extends VBox {

    private static final Duration DURACION = Duration.millis(300);
    /**
     * Used both as the width and as the slide distance, so at the start of the entrance the menu
     * is offset by exactly its width.
     */
    private static final double ANCHO = 260;

    private final Node interfaz;
    private final CheckBox checkBoxLabels;
    private final CheckBox checkBoxValores;
    private final CheckBox checkBoxTotales;
    private final CheckBox checkBoxIgnorarColumnas;
    private final CheckBox checkBoxAnimaciones;
    private final Button botonReiniciarColores;
    private ParallelTransition animacion;
    private boolean saliendo;

    /**
     * @param interfaz nodo que contiene las gráficas cuyos colores reinicia el botón "Reiniciar
     * colores"
     */
    public Menu(Node interfaz) {
        this.interfaz = interfaz;
        Label titulo = new Label("Configuración");
        titulo.getStyleClass().add("menu-titulo");
        checkBoxLabels = crearCheckBox("Mostrar etiquetas");
        checkBoxValores = crearCheckBox("Mostrar valores al pasar el ratón");
        checkBoxTotales = crearCheckBox("Ignorar totales");
        checkBoxIgnorarColumnas = crearCheckBox("Mostrar columnas de la tabla");
        checkBoxAnimaciones = crearCheckBox("Animaciones");
        botonReiniciarColores = new Button("Reiniciar colores");
        botonReiniciarColores.setOnAction(e -> reiniciarColores());
        getStyleClass().add("menu-configuracion");
        setSpacing(12);
        setPrefWidth(ANCHO);
        setMinWidth(ANCHO);
        // El orden importa: quien usa el menú inserta su propia casilla en la posición 3, después
        // de las de etiquetas y valores.
        getChildren().addAll(titulo, checkBoxLabels, checkBoxValores, checkBoxTotales,
                checkBoxIgnorarColumnas, checkBoxAnimaciones, botonReiniciarColores);
    }

    private static CheckBox crearCheckBox(String texto) {
        CheckBox checkBox = new CheckBox(texto);
        checkBox.setFont(new Font(15));
        checkBox.setWrapText(true);
        return checkBox;
    }

    /**
     * Entra deslizándose desde la derecha; se llama después de agregarlo a su contenedor.
     */
    public void animacionEntrada() {
        // Stopping a running exit and clearing its onFinished keeps it from removing the menu that
        // is entering again.
        detener();
        saliendo = false;
        // Starts hidden to the right and fully transparent.
        animacion = crearAnimacion(ANCHO, 0, 0, 1);
        animacion.play();
    }

    /**
     * Sale deslizándose hacia la derecha y al terminar se quita de su contenedor. Llamarla de
     * nuevo mientras sale no hace nada.
     */
    public void animacionSalida() {
        if (saliendo) {
            return;
        }
        detener();
        saliendo = true;
        // Starts from the current position and opacity, so interrupting an entrance does not make
        // it jump.
        animacion = crearAnimacion(getTranslateX(), ANCHO, getOpacity(), 0);
        animacion.setOnFinished(e -> {
            // Restores translation and opacity after removal, so the next time it is added it does
            // not appear offset or invisible.
            saliendo = false;
            Parent padre = getParent();
            // Only a Pane parent has the menu removed. Any other parent keeps it.
            if (padre instanceof Pane) {
                ((Pane) padre).getChildren().remove(this);
            }
            setTranslateX(0);
            setOpacity(1);
        });
        animacion.play();
    }

    private void detener() {
        if (animacion != null) {
            // Clearing onFinished before stopping guarantees that no old exit removes the menu
            // later.
            animacion.setOnFinished(null);
            animacion.stop();
        }
    }

    private ParallelTransition crearAnimacion(double desdeX, double hastaX, double desdeOpacidad, double hastaOpacidad) {
        TranslateTransition traslado = new TranslateTransition(DURACION, this);
        traslado.setFromX(desdeX);
        traslado.setToX(hastaX);
        traslado.setInterpolator(Interpolator.EASE_BOTH);
        FadeTransition desvanecer = new FadeTransition(DURACION, this);
        desvanecer.setFromValue(desdeOpacidad);
        desvanecer.setToValue(hastaOpacidad);
        return new ParallelTransition(traslado, desvanecer);
    }

    /**
     * Devuelve a cada serie de las gráficas de la interfaz el color de su posición (la primera
     * serie el primer color, y así), en la serie, sus puntos y la leyenda.
     */
    private void reiniciarColores() {
        if (interfaz == null) {
            return;
        }
        // The lookup also finds PieCharts, which have no series and are skipped.
        for (Node nodo : interfaz.lookupAll(".chart")) {
            if (!(nodo instanceof XYChart)) {
                continue;
            }
            XYChart<?, ?> chart = (XYChart<?, ?>) nodo;
            int i = 0;
            for (XYChart.Series<?, ?> serie : chart.getData()) {
                // There are eight default colors, taken by index modulo 8, so the ninth series
                // gets default-color0 again.
                String color = "default-color" + (i % 8);
                cambiarColor(serie.getNode(), color);
                for (XYChart.Data<?, ?> data : serie.getData()) {
                    cambiarColor(data.getNode(), color);
                }
                i++;
            }
            int j = 0;
            // Legend symbols are numbered on their own, in lookup order, assuming it matches the
            // series order.
            for (Node simbolo : chart.lookupAll(".chart-legend-item-symbol")) {
                cambiarColor(simbolo, "default-color" + (j % 8));
                j++;
            }
        }
    }

    private static void cambiarColor(Node nodo, String color) {
        if (nodo != null) {
            // Every default-color class is removed first, so exactly one remains.
            nodo.getStyleClass().removeIf(clase -> clase.startsWith("default-color"));
            nodo.getStyleClass().add(color);
        }
    }

    public CheckBox getCheckBoxLabels() {
        return checkBoxLabels;
    }

    public CheckBox getCheckBoxValores() {
        return checkBoxValores;
    }

    public CheckBox getCheckBoxIgnorarColumnas() {
        return checkBoxIgnorarColumnas;
    }

    public CheckBox getCheckBoxAnimaciones() {
        return checkBoxAnimaciones;
    }

    public CheckBox getCheckBoxTotales() {
        return checkBoxTotales;
    }

    public Button getBotonReiniciarColores() {
        return botonReiniciarColores;
    }
}
