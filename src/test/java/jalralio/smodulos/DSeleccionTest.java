/*
 * Drives the department, article, client and seller selection dialogs through their own buttons,
 * fields and lists, against an in-memory database filled once per class. Because each dialog is
 * modal, conDialogo opens it on a daemon thread, polls for the showing DSeleccion window, runs the
 * test's handler on the EDT and then collects what the opening call returned. The tests reach
 * package-visible members of DSeleccion (modelo, lista, campoBusqueda and the buttons), which is
 * why the class lives in the same package.
 */
package jalralio.smodulos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalralio.searticulo.DSelArticulo;
import jalralio.searticulo.IArticuloAuxiliar;
import jalralio.secategoria.DSelDepartamento;
import jalralio.secliente.DSelCliente;
import jalralio.secliente.ICliente;
import jalralio.sevendedores.DMultiSelVendedor;
import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.jpa.Cliente;
import jalralio.smodulos.jpa.Departamento;
import jalralio.smodulos.jpa.Vendedor;

/**
 * Los cuatro selectores, manejados por sus propios controles sobre una base H2 en memoria.
 */
class DSeleccionTest {

    static EntityManagerFactory emf;

    @BeforeAll
    static void llenar() {
        // The "dialogsTest" persistence unit is shared by every test. The data is committed once
        // here and never changed afterwards.
        emf = Persistence.createEntityManagerFactory("dialogsTest");
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        Departamento ferreteria = null;
        for (String nombre : new String[]{"Pinturas", "Herramientas", "Ferretería"}) {
            Departamento d = new Departamento();
            d.setNombre(nombre);
            em.persist(d);
            // This variable keeps the last department persisted, "Ferretería", and every article
            // below is attached to it.
            ferreteria = d;
        }
        // Two descriptions differ only in case, which lets the article test check both
        // case-insensitive matching and the resulting order.
        for (String descripcion : new String[]{"Tornillo 1/4", "Tuerca", "TORNILLO 3/8", "Martillo"}) {
            Articulo a = new Articulo();
            a.setDescripcion(descripcion);
            a.setDepartamento(ferreteria);
            em.persist(a);
        }
        for (String nombre : new String[]{"Ana Pérez", "Luis Gómez", "ANA María"}) {
            Cliente c = new Cliente();
            c.setNombre(nombre);
            em.persist(c);
        }
        // "Rosa", "Raúl" and "Marta" contain an "a" and "Pedro" does not, which is what the
        // multi-select test relies on.
        for (String nombre : new String[]{"Rosa", "Pedro", "Raúl", "Marta"}) {
            Vendedor v = new Vendedor();
            v.setNombre(nombre);
            em.persist(v);
        }
        em.getTransaction().commit();
        em.close();
    }

    @AfterAll
    static void cerrar() {
        emf.close();
    }

    /**
     * Abre el diálogo desde otro hilo (es modal), lo maneja en el EDT una vez visible y devuelve lo
     * que devolvió la apertura.
     */
    static <R> R conDialogo(Callable<R> abrir, Consumer<DSeleccion<?>> manejar) throws Exception {
        // A modal dialog blocks its caller until it closes, so the opening call runs on its own
        // thread. The thread is a daemon so that a dialog left open cannot keep the JVM alive.
        FutureTask<R> tarea = new FutureTask<>(abrir);
        Thread hilo = new Thread(tarea);
        hilo.setDaemon(true);
        hilo.start();
        DSeleccion<?> dialogo = null;
        // The loop polls up to 200 times with a 50 ms pause, about ten seconds in all. If no
        // DSeleccion is showing by then, the handler receives null.
        for (int i = 0; i < 200 && dialogo == null; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof DSeleccion && w.isShowing()) {
                    dialogo = (DSeleccion<?>) w;
                }
            }
            Thread.sleep(50);
        }
        DSeleccion<?> d = dialogo;
        // The handler touches Swing components, so it runs on the EDT, and invokeAndWait waits for
        // it to finish.
        SwingUtilities.invokeAndWait(() -> manejar.accept(d));
        // get waits up to ten seconds for the dialog to close. An exception from the opening call
        // arrives wrapped in an ExecutionException, and a dialog that stays open gives a
        // TimeoutException.
        return tarea.get(10, TimeUnit.SECONDS);
    }

    /** Textos de la lista tal como se muestran. */
    static <T> List<String> filas(DSeleccion<T> d, Function<T, String> texto) {
        List<String> filas = new ArrayList<>();
        // Rows are read straight from the list model, so their order is the order the dialog
        // displays.
        for (int i = 0; i < d.modelo.size(); i++) {
            filas.add(texto.apply(d.modelo.get(i)));
        }
        return filas;
    }

    @SuppressWarnings("unchecked")
    static <T> DSeleccion<T> como(DSeleccion<?> d) {
        // The cast is unchecked because the element type is erased. Callers choose T to match the
        // selector they opened.
        return (DSeleccion<T>) d;
    }

    @Test
    void departamentoBuscaSinDistinguirMayusculasYDevuelveElElegido() throws Exception {
        List<String> vistas = new ArrayList<>();
        Departamento elegido = conDialogo(() -> DSelDepartamento.abrir(null, true, emf, false), d -> {
            DSeleccion<Departamento> s = como(d);
            vistas.addAll(filas(s, Departamento::getNombre));
            s.campoBusqueda.setText("ER");
            s.botonBuscar.doClick();
            vistas.addAll(filas(s, Departamento::getNombre));
            vistas.add("aceptar:" + s.botonAceptar.isEnabled());
            s.lista.setSelectedIndex(1);
            s.botonAceptar.doClick();
        });
        // The first three entries come out sorted by name although the departments were inserted
        // in reverse. "ER" keeps only names containing "er" in any case, so "Pinturas" drops out.
        // After the search nothing is selected, so Accept is disabled.
        assertEquals(List.of("Ferretería", "Herramientas", "Pinturas", "Ferretería", "Herramientas", "aceptar:false"),
                vistas);
        assertEquals("Herramientas", elegido.getNombre());
    }

    @Test
    void articuloSeEntregaAlReceptorYSeReabreMarcandoElActual() throws Exception {
        List<ArticuloAuxiliar> recibidos = new ArrayList<>();
        // The two methods that throw AssertionError make the test fail if the dialog calls
        // anything on the receiver other than setArticulo.
        IArticuloAuxiliar receptor = new IArticuloAuxiliar() {
            public void setArticulo(ArticuloAuxiliar articulo) {
                recibidos.add(articulo);
            }

            public void setArticuloAuxiliar(ArticuloAuxiliar articuloAuxiliar) {
                throw new AssertionError();
            }

            public ArticuloAuxiliar getArticuloAuxiliar() {
                throw new AssertionError();
            }
        };
        DSelArticulo selector = new DSelArticulo(null, true, emf, receptor, false);
        List<String> vistas = new ArrayList<>();
        conDialogo(() -> {
            selector.abrir(1, 1, 2, "torn");
            return null;
        }, d -> {
            vistas.addAll(filas(como(d), Articulo::getDescripcion));
            d.lista.setSelectedIndex(1);
            d.botonAceptar.doClick();
        });
        // "TORNILLO 3/8" comes before "Tornillo 1/4", which matches a plain character comparison
        // since 'O' precedes 'o'. Index 1 therefore selects "Tornillo 1/4".
        assertEquals(List.of("TORNILLO 3/8", "Tornillo 1/4"), vistas);
        assertEquals(1, recibidos.size());
        Articulo primero = recibidos.get(0).getArticulo();
        assertEquals("Tornillo 1/4", primero.getDescripcion());

        // El mismo diálogo, abierto con el artículo actual: busca su descripción y lo trae marcado.
        conDialogo(() -> {
            // This opening passes the article received earlier. The handler then accepts without
            // selecting anything, so the delivered article can only be the one the dialog marked
            // itself.
            selector.abrir(0, 0, 0, recibidos.get(0), 0);
            return null;
        }, d -> {
            vistas.add(d.campoBusqueda.getText());
            d.botonAceptar.doClick();
        });
        // Index 2 holds the search text recorded in the second round, after the two rows captured
        // in the first.
        assertEquals("Tornillo 1/4", vistas.get(2));
        assertEquals(2, recibidos.size());
        assertEquals(primero.getArtId(), recibidos.get(1).getArticulo().getArtId());
        selector.dispose();
    }

    @Test
    void clienteBuscadoConEnterSeEntregaAlReceptor() throws Exception {
        List<Cliente> recibidos = new ArrayList<>();
        List<String> vistas = new ArrayList<>();
        DSelCliente selector = new DSelCliente(null, true, emf, recibidos::add, false);
        conDialogo(() -> {
            selector.abrir();
            return null;
        }, d -> {
            d.campoBusqueda.setText("ana");
            // postActionEvent fires the field's action listeners the way pressing Enter does, so
            // the search runs without touching the search button.
            d.campoBusqueda.postActionEvent();
            vistas.addAll(filas(como(d), Cliente::getNombre));
            d.lista.setSelectedIndex(1);
            d.botonAceptar.doClick();
        });
        selector.dispose();
        // "Luis Gómez" is left out because it does not contain "ana" in any case.
        assertEquals(List.of("ANA María", "Ana Pérez"), vistas);
        assertEquals(1, recibidos.size());
        assertEquals("Ana Pérez", recibidos.get(0).getNombre());
    }

    @Test
    void vendedoresSeEligenVariosEnUnaListaModificable() throws Exception {
        List<Vendedor> elegidos = conDialogo(() -> DMultiSelVendedor.abrir(null, true, emf, false), d -> {
            d.campoBusqueda.setText("A");
            d.botonBuscar.doClick();
            // The filtered list is Marta, Raúl, Rosa, so indices 0 and 2 select Marta and Rosa.
            d.lista.setSelectedIndices(new int[]{0, 2});
            d.botonAceptar.doClick();
        });
        List<String> nombres = new ArrayList<>();
        elegidos.forEach(v -> nombres.add(v.getNombre()));
        assertEquals(List.of("Marta", "Rosa"), nombres);
        // clear() throws UnsupportedOperationException on an unmodifiable list, so this call
        // checks that the returned list can be modified.
        elegidos.clear();
    }

    @Test
    void cancelarNoDevuelveNiEntregaNada() throws Exception {
        // The row selected before Cancel is discarded, and the opening call returns null.
        assertNull(conDialogo(() -> DSelDepartamento.abrir(null, true, emf, false), d -> {
            d.lista.setSelectedIndex(0);
            d.botonCancelar.doClick();
        }));
        assertNull(conDialogo(() -> DMultiSelVendedor.abrir(null, true, emf, false), d -> {
            d.lista.setSelectedIndex(0);
            // Closing the window through a WINDOW_CLOSING event must behave like Cancel and return
            // null.
            d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
        }));
        // The receiver fails the test if it is ever called, so cancelling must deliver nothing.
        ICliente receptor = c -> {
            throw new AssertionError("no debe entregarse nada");
        };
        DSelCliente selector = new DSelCliente(null, true, emf, receptor, false);
        conDialogo(() -> {
            selector.abrir();
            return null;
        }, d -> {
            d.lista.setSelectedIndex(0);
            d.botonCancelar.doClick();
        });
        assertFalse(selector.isVisible());
        selector.dispose();
    }
}
