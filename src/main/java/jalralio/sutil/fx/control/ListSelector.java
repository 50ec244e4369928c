package jalralio.sutil.fx.control;

import java.util.ArrayList;

import javafx.scene.control.ListView;
import javafx.scene.control.Tab;

/**
 * Lista de los elementos elegidos para la estadística del tipo actual. Sus ids son el filtro de
 * las consultas y su cantidad se muestra en el título de su pestaña.
 */
public class ListSelector extends ListView<ListData> {

    /**
     * Lista guardada del tipo actual; quitar un elemento lo quita también de ella.
     */
    private ArrayList<ListData> data;
    private Tab tab;
    private String titulo = "Selección";

    public ListSelector() {
        setPlaceholder(new javafx.scene.control.Label("Sin elementos seleccionados"));
    }

    /**
     * Muestra los elementos de la lista guardada y la toma como la lista a la que pertenecen.
     */
    public void setData(ArrayList<ListData> data) {
        // A reference is kept rather than a copy, so quitar also removes from the caller's list.
        // The displayed items are a separate copy.
        this.data = data;
        getItems().setAll(data);
    }

    /**
     * Pone en la pestaña el título seguido de la cantidad de elementos, por ejemplo
     * "Selección de Artículos (3)".
     */
    public void updateTitle() {
        if (tab != null) {
            // The count is that of the displayed items. quitar does not call this, so the title
            // changes only when it is called.
            tab.setText(titulo + " (" + getItems().size() + ")");
        }
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setTab(Tab tab) {
        this.tab = tab;
    }

    /**
     * @return los ids de los elementos de la lista, en el orden en que se muestran
     */
    public ArrayList<Integer> toList() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (ListData item : getItems()) {
            ids.add(item.getID());
        }
        return ids;
    }

    /**
     * Quita el elemento de la lista mostrada y de la lista guardada.
     */
    void quitar(ListData item) {
        // ListData does not override equals, so only this same instance is removed.
        getItems().remove(item);
        // data is null until setData is first called.
        if (data != null) {
            data.remove(item);
        }
    }
}
