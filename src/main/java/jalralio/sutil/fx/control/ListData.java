package jalralio.sutil.fx.control;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

/**
 * Un elemento elegido (departamento, artículo, vendedor o cliente) de la lista de selección, con
 * su botón para quitarlo. Es el nodo que la lista muestra en su celda.
 */
public class ListData extends HBox {

    /**
     * This id is what ListSelector.toList passes on as the query filter.
     */
    private final int id;
    private final String nombre;
    private final ListSelector selector;
    private final SimpleBooleanProperty generar;
    private final SimpleBooleanProperty clean;

    /**
     * @param id id del elemento en la base de datos
     * @param nombre nombre que se muestra
     * @param selector lista a la que pertenece
     * @param generar se invierte para pedir de nuevo las estadísticas con los que quedan
     * @param clean se invierte para avisar que se quitó un elemento
     */
    public ListData(int id, String nombre, ListSelector selector, SimpleBooleanProperty generar, SimpleBooleanProperty clean) {
        this.id = id;
        this.nombre = nombre;
        this.selector = selector;
        this.generar = generar;
        this.clean = clean;
        Label etiqueta = new Label(nombre);
        etiqueta.setMaxWidth(Double.MAX_VALUE);
        HBox.setHgrow(etiqueta, Priority.ALWAYS);
        Button botonQuitar = new Button("Quitar");
        botonQuitar.getStyleClass().add("list-data-quitar");
        botonQuitar.setTooltip(new Tooltip("Quitar " + nombre + " de la selección"));
        botonQuitar.setOnAction(e -> quitar());
        getStyleClass().add("list-data");
        setAlignment(Pos.CENTER_LEFT);
        setSpacing(8);
        getChildren().addAll(etiqueta, botonQuitar);
    }

    /**
     * Quita el elemento de su lista y de los datos guardados de la lista, avisa con clean y, si
     * quedan elementos, pide de nuevo las estadísticas con generar.
     */
    private void quitar() {
        // Removed first, so the isEmpty check below sees only the items that remain.
        selector.quitar(this);
        // clean flips on every removal, even the last one. generar flips only while items remain.
        clean.set(!clean.get());
        if (!selector.getItems().isEmpty()) {
            generar.set(!generar.get());
        }
    }

    public int getID() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    @Override
    public String toString() {
        return nombre;
    }
}
