package jalralio.sutil.fx;

/**
 * Ventana emergente con flecha que muestra los valores de la gráfica; toda su API (y
 * PopOver.ArrowLocation) es la del PopOver de ControlsFX.
 */
public class PopOver extends org.controlsfx.control.PopOver {

    public PopOver() {
        super();
    }

    /**
     * Título que se muestra cuando la ventana está separada; en ControlsFX se llama title.
     */
    public void setDetachedTitle(String title) {
        // Delegates to setTitle, so the detached title and the ControlsFX title are one and the
        // same value.
        setTitle(title);
    }
}
