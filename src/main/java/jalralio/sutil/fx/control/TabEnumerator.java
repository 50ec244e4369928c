package jalralio.sutil.fx.control;

import javafx.scene.control.Tab;

/**
 * Pestaña que lleva el valor de una enumeración, por ejemplo el tipo de estadística que muestra.
 *
 * @param <T> tipo del valor
 */
public class TabEnumerator<T> extends Tab {

    /**
     * Null until setEnumerator is called; the constructor sets only the tab text.
     */
    private T enumerator;

    public TabEnumerator(String text) {
        super(text);
    }

    public void setEnumerator(T enumerator) {
        this.enumerator = enumerator;
    }

    public T getEnumerator() {
        return enumerator;
    }
}
