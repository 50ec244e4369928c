package jalralio.sutil.fx.control;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

import jalralio.sutil.fx.PopOver;

/**
 * Etiqueta del valor de un punto de la gráfica. Se pone como nodo del dato (XYChart.Data.setNode),
 * así la gráfica la coloca sobre el punto: en las líneas y áreas hace de símbolo y en las barras de
 * barra. El texto va encima del punto, fuera del tamaño del nodo, de modo que el símbolo conserva
 * su tamaño; si no cabe arriba de la gráfica se pone debajo.
 *
 * En la vista de ventas con cotizaciones lleva además el importe cotizado y una barra extra con el
 * porcentaje de las ventas respecto a las cotizaciones.
 */
public class HoverLabel extends StackPane {

    /**
     * Separación en pixeles entre el punto y el texto.
     */
    static final double SEPARACION = 3;

    final VBox caja = new VBox();
    final Text dataText;
    final Text textCotizacion;
    HBox extraBar;
    String detalle;
    EventHandler<MouseEvent> entrar;
    EventHandler<MouseEvent> salir;

    /**
     * fixedY raises the top position, abajo forces the bottom position, and computedFix is added
     * last in either case.
     */
    double fixedY = 0;
    double computedFix = 0;
    boolean abajo = false;

    /**
     * Etiqueta con el valor del punto.
     */
    public HoverLabel(DecimalFormat formato, Number valor) {
        this(formato, valor, null);
    }

    /**
     * Etiqueta con el valor del punto y, si cotizacion no es null, el importe cotizado y la barra
     * con el porcentaje de ventas sobre cotizaciones.
     */
    public HoverLabel(DecimalFormat formato, Number valor, Number cotizacion) {
        dataText = new Text(formato.format(valor));
        dataText.setFont(Font.font(11));
        textCotizacion = new Text();
        textCotizacion.setFont(Font.font(10));
        textCotizacion.setFill(Color.web("#555555"));
        caja.setAlignment(Pos.CENTER);
        caja.setStyle("-fx-background-color: rgba(255,255,255,0.8); -fx-background-radius: 3; -fx-padding: 0 3 0 3;");
        caja.getChildren().add(dataText);
        if (cotizacion != null) {
            textCotizacion.setText("Cot. " + formato.format(cotizacion));
            caja.getChildren().add(textCotizacion);
            PercentContainer porcentaje = new PercentContainer(porcentaje(valor, cotizacion));
            extraBar = new HBox(porcentaje);
            extraBar.setAlignment(Pos.CENTER);
            caja.getChildren().add(extraBar);
            detalle = "Ventas: " + formato.format(valor) + "\nCotizaciones: " + formato.format(cotizacion)
                    + "\nVentas / Cotizaciones: " + porcentaje.getTexto();
            // Con addEventHandler, para no quitarle al nodo los manejadores que ponga el PopOver de
            // valores.
            entrar = e -> porcentaje.setRatonEncima(true);
            salir = e -> porcentaje.setRatonEncima(false);
            addEventHandler(MouseEvent.MOUSE_ENTERED, entrar);
            addEventHandler(MouseEvent.MOUSE_EXITED, salir);
        }
        // Lo que no se ve no ocupa lugar en la caja.
        dataText.managedProperty().bind(dataText.visibleProperty());
        textCotizacion.managedProperty().bind(textCotizacion.visibleProperty());
        // Unmanaged, so the StackPane ignores caja when computing its own size. This keeps the
        // symbol or bar at its size, and layoutChildren places caja.
        caja.setManaged(false);
        getChildren().add(caja);
    }

    /**
     * Porcentaje de las ventas respecto a lo cotizado; null cuando no hubo cotizaciones.
     */
    public static BigDecimal porcentaje(Number ventas, Number cotizacion) {
        // Going through toString keeps the exact decimal value. A NaN or infinite Double throws
        // NumberFormatException.
        BigDecimal c = new BigDecimal(cotizacion.toString());
        if (c.signum() == 0) {
            return null;
        }
        // One decimal, rounded half up. 2 against 3 gives 66.7, and 150 against 100 gives 150.0,
        // since values over 100 are not capped here.
        return new BigDecimal(ventas.toString()).multiply(BigDecimal.valueOf(100)).divide(c, 1, RoundingMode.HALF_UP);
    }

    @Override
    protected void layoutChildren() {
        // caja is unmanaged, so super does not size it. autosize gives it its preferred size
        // before it is measured.
        super.layoutChildren();
        caja.autosize();
        // Centered on the node. It goes negative when the text is wider than the node.
        double x = (getWidth() - caja.getWidth()) / 2;
        // Relative to the node's top. A 14 px box with fixedY 0 sits at -17.
        double arriba = -caja.getHeight() - SEPARACION - fixedY;
        double y = arriba;
        // Sin lugar arriba del área de la gráfica, o si el análisis de colisiones lo pide: debajo
        // del punto, o dentro de la barra, arriba, si cabe en ella.
        if (abajo || getLayoutY() + arriba < 0) {
            // A node at least 6 px taller than the box, such as a 20 px bar with a 14 px box, gets
            // the text 3 px inside its top. Otherwise the text goes 3 px below the node.
            y = getHeight() >= caja.getHeight() + 2 * SEPARACION ? SEPARACION : getHeight() + SEPARACION;
        }
        caja.relocate(x, y + computedFix);
    }

    /**
     * Pixeles que la etiqueta sube sobre su lugar normal (0 es el lugar normal).
     */
    public void setFixedY(double y) {
        fixedY = y;
        requestLayout();
    }

    /**
     * Desplazamiento hacia abajo que calculó el análisis de colisiones.
     */
    public double getComputedFix() {
        return computedFix;
    }

    /**
     * Pixeles que la etiqueta baja para no encimarse con otra.
     */
    public void setComputedFix(double fix) {
        computedFix = fix;
        requestLayout();
        // layout() applies the move now instead of waiting for the next pulse.
        layout();
    }

    /**
     * Pone la etiqueta debajo del punto (o dentro de la barra) en lugar de arriba.
     */
    public void setAbajo(boolean abajo) {
        this.abajo = abajo;
        requestLayout();
        layout();
    }

    /**
     * Deja la etiqueta en su lugar, sin el desplazamiento de las colisiones.
     */
    public void resetComputedFix() {
        // abajo is cleared first so the single layout in setComputedFix uses both reset values.
        abajo = false;
        setComputedFix(0);
    }

    /**
     * Caja del texto, para medir choques con otras etiquetas.
     */
    public VBox getCaja() {
        return caja;
    }

    /**
     * Quita el texto: el nodo queda como un símbolo o barra simple.
     */
    public void limpiar() {
        // Clears the PopOver handlers and the hover handlers before dropping caja. The node stays
        // in place, but with no children.
        removeExtraBarPopOver();
        if (entrar != null) {
            removeEventHandler(MouseEvent.MOUSE_ENTERED, entrar);
            removeEventHandler(MouseEvent.MOUSE_EXITED, salir);
        }
        getChildren().clear();
    }

    /**
     * Al pasar el ratón por la barra extra muestra en el PopOver las ventas, las cotizaciones y su
     * porcentaje.
     */
    public void addExtraBarPopOver(PopOver pop) {
        if (extraBar == null) {
            return;
        }
        extraBar.setOnMouseEntered(e -> {
            if (extraBar.getScene() != null && extraBar.getScene().getWindow() != null) {
                Label contenido = new Label(detalle);
                contenido.setStyle("-fx-padding: 8;");
                pop.setContentNode(contenido);
                pop.show(extraBar);
            }
        });
        extraBar.setOnMouseExited(e -> pop.hide());
    }

    public void removeExtraBarPopOver() {
        if (extraBar != null) {
            extraBar.setOnMouseEntered(null);
            extraBar.setOnMouseExited(null);
        }
    }

    /**
     * Barra con el porcentaje de ventas sobre cotizaciones; null fuera de la vista de cotizaciones.
     */
    public HBox getExtraBar() {
        return extraBar;
    }

    public Text getDataText() {
        return dataText;
    }

    public Text getTextCotizacion() {
        return textCotizacion;
    }

    /**
     * Barrita llena según el porcentaje de ventas sobre cotizaciones (hasta 100%), con el número
     * encima. El número se ve siempre o solo con el ratón encima de la etiqueta.
     */
    public static class PercentContainer extends StackPane {

        static final double ANCHO = 44;

        final Text texto;
        boolean alwaysVisible = false;
        boolean encima = false;

        public PercentContainer(BigDecimal porcentaje) {
            Rectangle fondo = new Rectangle(ANCHO, 12, Color.web("#e0e0e0"));
            // Clamped to 0–100 so the fill never exceeds the background. 66.7% fills about 29.3 of
            // the 44 px, and 150% fills all of it.
            double parte = porcentaje == null ? 0 : Math.min(100, Math.max(0, porcentaje.doubleValue())) / 100;
            Rectangle lleno = new Rectangle(ANCHO * parte, 12, Color.web("#57b757"));
            StackPane.setAlignment(lleno, Pos.CENTER_LEFT);
            // toPlainString avoids scientific notation for scales such as 1E+2.
            texto = new Text(porcentaje == null ? "Sin cot." : porcentaje.toPlainString() + "%");
            texto.setFont(Font.font(9));
            getChildren().addAll(fondo, lleno, texto);
            // The maximum size keeps the parent HBox from stretching the bar.
            setMaxSize(ANCHO, 12);
            actualizar();
        }

        public String getTexto() {
            return texto.getText();
        }

        public Text getText() {
            return texto;
        }

        public void setAlwaysVisible(boolean alwaysVisible) {
            this.alwaysVisible = alwaysVisible;
            actualizar();
        }

        void setRatonEncima(boolean encima) {
            this.encima = encima;
            actualizar();
        }

        void actualizar() {
            texto.setVisible(alwaysVisible || encima);
        }
    }
}
