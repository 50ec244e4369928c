/*
 * Tests three controls. ListSelector and its ListData rows are checked for removing entries,
 * signalling through two shared boolean properties, and keeping the title count. Menu is checked
 * for taking itself out of its container after its exit animation. ChartDatePicker is checked for
 * keeping a date range per TabEnumerator tab and for flipping generar from its last button.
 * Properties and containers are created on the test thread, all node work runs inside EnFX.call,
 * and results are read after it returns.
 */
package jalralio.sutil.fx.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.Button;
import javafx.scene.control.Tab;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;

import org.junit.jupiter.api.Test;

import jalralio.sutil.fx.EnFX;
import jalralio.sutil.fx.util.Enumerators.Tipo;

class ControlsTest {

    @Test
    void quitarUnElementoDejaLosDemasYAvisa() throws Exception {
        // Both properties are shared by every row and toggled by them; the test reads only their
        // final values, so the number of flips decides the outcome.
        SimpleBooleanProperty generar = new SimpleBooleanProperty(false);
        SimpleBooleanProperty clean = new SimpleBooleanProperty(false);
        List<Object> resultado = EnFX.call(() -> {
            ListSelector selector = new ListSelector();
            Tab tab = new Tab();
            selector.setTab(tab);
            selector.setTitulo("Selección de Artículos");
            // Como InterfazVentas: la lista guardada del tipo recibe los elementos y luego se
            // asigna al selector.
            ArrayList<ListData> guardada = new ArrayList<>();
            // The first argument is the id that toList reports, in insertion order, which gives
            // [7, 3, 9] here.
            guardada.add(new ListData(7, "Clavos", selector, generar, clean));
            guardada.add(new ListData(3, "Tornillos", selector, generar, clean));
            guardada.add(new ListData(9, "Martillo", selector, generar, clean));
            // The selector is expected to keep this very list: after one removal, guardada.size()
            // must be 2.
            selector.setData(guardada);
            // The title is the set title plus the row count in parentheses, e.g. "Selección de
            // Artículos (3)".
            selector.updateTitle();
            ArrayList<Integer> antes = selector.toList();
            String tituloAntes = tab.getText();
            // El listener de clean en InterfazVentas actualiza el título.
            clean.addListener((o, a, n) -> selector.updateTitle());
            ((Button) guardada.get(0).lookup(".list-data-quitar")).fire();
            // Captured now because the two later removals toggle generar again.
            boolean generoConDos = generar.get();
            ArrayList<Integer> despues = selector.toList();
            int guardados = guardada.size();
            // Al quitar el último se avisa con clean pero no se pide otra búsqueda sin elementos.
            ((Button) selector.getItems().get(0).lookup(".list-data-quitar")).fire();
            ((Button) selector.getItems().get(0).lookup(".list-data-quitar")).fire();
            // List.of rejects null elements, so every value gathered here must be non-null; the
            // booleans are autoboxed.
            return List.of(antes, tituloAntes, despues, guardados, tab.getText(), generoConDos, generar.get(), clean.get());
        });
        assertEquals(List.of(7, 3, 9), resultado.get(0));
        assertEquals("Selección de Artículos (3)", resultado.get(1));
        assertEquals(List.of(3, 9), resultado.get(2));
        assertEquals(2, resultado.get(3));
        // This "(0)" comes only from the clean listener, since updateTitle is not called directly
        // after the removals.
        assertEquals("Selección de Artículos (0)", resultado.get(4));
        assertTrue((Boolean) resultado.get(5));
        // Con dos y con uno restantes se pidió búsqueda, con cero no: true -> false y ahí queda.
        assertFalse((Boolean) resultado.get(6));
        // Tres avisos de clean: false -> true -> false -> true.
        assertTrue((Boolean) resultado.get(7));
    }

    @Test
    void elMenuSeQuitaDeSuContenedorAlSalir() throws Exception {
        HBox contenedor = new HBox();
        Menu menu = EnFX.call(() -> {
            contenedor.getChildren().add(new Region());
            // The menu receives its container so the end of its exit animation can remove it from
            // there.
            Menu m = new Menu(contenedor);
            contenedor.getChildren().add(m);
            m.animacionEntrada();
            m.animacionSalida();
            // Mientras sale, otra llamada no hace nada.
            m.animacionSalida();
            return m;
        });
        // Right after the call the menu is still beside the placeholder Region, because its
        // removal waits for the animation to end.
        assertEquals(2, EnFX.call(() -> contenedor.getChildren().size()));
        long limite = System.currentTimeMillis() + 5000;
        // Polls every 50 ms for up to 5 s, reading the child count on the FX thread each time,
        // until only the Region added first remains.
        while (EnFX.call(() -> contenedor.getChildren().size()) > 1 && System.currentTimeMillis() < limite) {
            Thread.sleep(50);
        }
        assertEquals(1, EnFX.call(() -> contenedor.getChildren().size()));
        // A null parent shows the menu was taken out of the container, not just hidden.
        assertNull(menu.getParent());
    }

    @Test
    void cadaPestanaRecuerdaSusFechasYGenerarInvierteLaPropiedad() throws Exception {
        SimpleBooleanProperty generar = new SimpleBooleanProperty(false);
        LocalDate[] fechas = EnFX.call(() -> {
            ChartDatePicker picker = new ChartDatePicker();
            // The picker's last child button flips this property; it starts false, so one press
            // leaves it true.
            picker.setGenerar(generar);
            TabEnumerator<Tipo> general = new TabEnumerator<>("Ventas Generales");
            TabEnumerator<Tipo> clientes = new TabEnumerator<>("Clientes");
            // setDates makes the given tab the active one. Dates chosen while a tab is active are
            // kept for it and restored when setDates is called with that tab again.
            picker.setDates(general);
            picker.getPickerInicio().setValue(LocalDate.of(2024, 1, 1));
            picker.getPickerFin().setValue(LocalDate.of(2024, 1, 31));
            picker.setDates(clientes);
            // Una fecha inicial después de la final arrastra a la final.
            picker.getPickerInicio().setValue(LocalDate.of(2024, 6, 10));
            // Setting the start to 2024-06-10 is expected to move clientes' end to the same date.
            LocalDate finArrastrada = picker.getFechaFinal();
            picker.setDates(general);
            // Back on general, its 2024-01-01 to 2024-01-31 range must be unchanged by the edits
            // made on clientes.
            LocalDate inicioGeneral = picker.getFechaInicial();
            LocalDate finGeneral = picker.getFechaFinal();
            picker.setDates(clientes);
            ((Button) picker.getChildren().get(picker.getChildren().size() - 1)).fire();
            // The last two values show that clientes kept its 2024-06-10 to 2024-06-10 range after
            // switching away and back.
            return new LocalDate[]{finArrastrada, inicioGeneral, finGeneral, picker.getFechaInicial(), picker.getFechaFinal()};
        });
        assertEquals(LocalDate.of(2024, 6, 10), fechas[0]);
        assertEquals(LocalDate.of(2024, 1, 1), fechas[1]);
        assertEquals(LocalDate.of(2024, 1, 31), fechas[2]);
        assertEquals(LocalDate.of(2024, 6, 10), fechas[3]);
        assertEquals(LocalDate.of(2024, 6, 10), fechas[4]);
        assertTrue(generar.get());
    }
}
