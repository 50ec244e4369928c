package jalralio.sutil.fx.control;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;

import jalralio.sutil.fx.chart.ChartEngine;
import jalralio.sutil.fx.util.Enumerators.Modo;
import jalralio.sutil.fx.util.Enumerators.Tipo;

/**
 * Fechas inicial y final de la estadística con el botón que la genera. Cada pestaña de tipo
 * recuerda su propio rango de fechas.
 */
public class ChartDatePicker extends HBox {

    private static final DateTimeFormatter FORMATO = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private final DatePicker pickerInicio;
    private final DatePicker pickerFin;
    private final Button botonGenerar;
    private final Tooltip tooltipGenerar;
    private SimpleBooleanProperty generar;
    private ChoiceBox<Modo> choiceSelector;
    /**
     * Each array holds {start, end}, written by setDates when leaving a tab.
     */
    private final HashMap<TabEnumerator<Tipo>, LocalDate[]> fechas = new HashMap<>();
    private TabEnumerator<Tipo> tabActual;

    /**
     * Empieza con el rango del primer día del mes a hoy.
     */
    public ChartDatePicker() {
        LocalDate hoy = LocalDate.now();
        pickerInicio = new DatePicker(hoy.withDayOfMonth(1));
        pickerFin = new DatePicker(hoy);
        pickerInicio.setPrefWidth(125);
        pickerFin.setPrefWidth(125);
        botonGenerar = new Button("Generar");
        tooltipGenerar = new Tooltip();
        botonGenerar.setTooltip(tooltipGenerar);
        // The button flips the property rather than setting it to true, so listeners see a change
        // on every press. Nothing happens before setGenerar.
        botonGenerar.setOnAction(e -> {
            if (generar != null) {
                generar.set(!generar.get());
            }
        });
        // Una fecha borrada regresa a la anterior, y el rango nunca queda al revés: mover una
        // fecha más allá de la otra arrastra a la otra.
        pickerInicio.valueProperty().addListener((o, anterior, nueva) -> {
            if (nueva == null) {
                // Restoring the old value fires this listener again with a non-null value, and the
                // tooltip is updated on that second pass.
                pickerInicio.setValue(anterior);
                return;
            }
            // The other picker is never null here, because a null value is always restored before
            // reaching this check.
            if (nueva.isAfter(pickerFin.getValue())) {
                pickerFin.setValue(nueva);
            }
            actualizarTooltip();
        });
        pickerFin.valueProperty().addListener((o, anterior, nueva) -> {
            if (nueva == null) {
                pickerFin.setValue(anterior);
                return;
            }
            if (nueva.isBefore(pickerInicio.getValue())) {
                pickerInicio.setValue(nueva);
            }
            actualizarTooltip();
        });
        getStyleClass().add("chart-date-picker");
        setAlignment(Pos.CENTER_LEFT);
        setSpacing(5);
        getChildren().addAll(new Label("Del"), pickerInicio, new Label("al"), pickerFin, botonGenerar);
        // No choice box is set yet, so the first tooltip uses the automatic grouping.
        actualizarTooltip();
    }

    public DatePicker getPickerInicio() {
        return pickerInicio;
    }

    public DatePicker getPickerFin() {
        return pickerFin;
    }

    public LocalDate getFechaInicial() {
        return pickerInicio.getValue();
    }

    public LocalDate getFechaFinal() {
        return pickerFin.getValue();
    }

    /**
     * La caja de agrupación; el botón Generar dice con ella cómo se agruparán las fechas.
     */
    public void setChoiceSelector(ChoiceBox<Modo> choiceBoxModo) {
        this.choiceSelector = choiceBoxModo;
        choiceBoxModo.getSelectionModel().selectedItemProperty().addListener((o, anterior, nuevo) -> actualizarTooltip());
        actualizarTooltip();
    }

    /**
     * La propiedad que el botón Generar invierte para pedir la estadística.
     */
    public void setGenerar(SimpleBooleanProperty generar) {
        this.generar = generar;
    }

    /**
     * Guarda las fechas actuales para la pestaña anterior y pone las que tenía la pestaña dada;
     * una pestaña que aún no tiene fechas se queda con las actuales.
     */
    public void setDates(TabEnumerator<Tipo> tab) {
        if (tabActual != null) {
            // A new array each time, so later edits in the pickers do not change the saved range.
            fechas.put(tabActual, new LocalDate[]{getFechaInicial(), getFechaFinal()});
        }
        tabActual = tab;
        // A null tab saves the current range but restores nothing.
        LocalDate[] guardadas = tab == null ? null : fechas.get(tab);
        if (guardadas != null) {
            // Primero la inicial: si pasa a la final la arrastra, y luego la final queda en su
            // lugar; el resultado siempre es el rango guardado.
            pickerInicio.setValue(guardadas[0]);
            pickerFin.setValue(guardadas[1]);
        }
    }

    private void actualizarTooltip() {
        LocalDate inicio = pickerInicio.getValue();
        LocalDate fin = pickerFin.getValue();
        if (inicio == null || fin == null) {
            return;
        }
        // A single day always groups by hours, whatever the choice box says.
        if (inicio.isEqual(fin)) {
            tooltipGenerar.setText("Generar la estadística del " + FORMATO.format(inicio) + " por horas");
            return;
        }
        Modo modo = choiceSelector == null ? null : choiceSelector.getSelectionModel().getSelectedItem();
        // With no box or AUTOMATICO the range decides. For example, 1 January to 15 March of a
        // non-leap year is 74 days, which gives SEMANAS.
        if (modo == null || modo == Modo.AUTOMATICO) {
            modo = ChartEngine.getModo(inicio, fin);
        }
        tooltipGenerar.setText("Generar la estadística del " + FORMATO.format(inicio) + " al " + FORMATO.format(fin)
                + " por " + modo.toString().toLowerCase());
    }
}
