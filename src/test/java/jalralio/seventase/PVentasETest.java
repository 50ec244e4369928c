/*
 * Wires PVentasE as the host would, over an in-memory H2 database seeded with known sales and
 * quotations, then drives its JavaFX interface and checks chart series, categories, table totals,
 * PDF pages and exported workbooks. All tests share one static panel, factory and data set, so
 * each test sets tab, dates and grouping through preparar instead of relying on what an earlier
 * test left. A Swing timer closes every showing JDialog each 100 ms and records the JOptionPane
 * messages inside it, so warnings neither block nor go unseen. fx runs a task on the JavaFX thread
 * and waits for it, and esperar waits until both threads and any chain of GlassPaneWorker searches
 * have settled.
 */
package jalralio.seventase;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Tab;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.jdesktop.application.Action;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import jalralio.selemento.PanelElement;
import jalralio.seventase.fx.FXNotSupportedHelper;
import jalralio.seventase.fx.InterfazVentas;
import jalralio.seventase.reportes.ExcelBuilder;
import jalralio.seventase.reportes.InterfazFX;
import jalralio.seventase.reportes.ObjetoBuilder;
import jalralio.seventase.reportes.ReportBuilder;
import jalralio.seventase.reportes.SimpleObjetoSemanal;
import jalralio.smodulos.controller.EstadisticaController;
import jalralio.smodulos.controller.EstadisticaController.DataName;
import jalralio.smodulos.jpa.*;
import jalralio.sutil.com.GlassPaneWorker;
import jalralio.sutil.fx.control.TabEnumerator;
import jalralio.sutil.fx.util.Enumerators;
import jalralio.sutil.fx.util.Enumerators.Grafica;
import jalralio.sutil.fx.util.Enumerators.Modo;
import jalralio.sutil.fx.util.Enumerators.Tipo;

/**
 * El panel unido como lo une el anfitrión (marco, acciones, fábrica JPA sobre H2 en memoria,
 * constructorFX en el hilo de Swing, onSelected) y usado por su interfaz: fechas, pestaña,
 * agrupación, selección y búsqueda por generarProperty. Los avisos de JOptionPane se cierran solos
 * y se guardan en mensajes.
 */
class PVentasETest {

    static EntityManagerFactory emf;
    static EntityManager em;
    static PVentasE panel;
    static InterfazVentas interfaz;
    static List<String> acciones;
    /**
     * CopyOnWriteArrayList because the timer adds on the Swing thread while the test thread reads
     * and clears the list.
     */
    static final List<String> mensajes = new CopyOnWriteArrayList<>();
    static Timer cerrador;
    /**
     * Kept to read the generated ids when selections are added.
     */
    static Departamento abarrotes, bebidas;
    static Vendedor rosa, luis;
    /**
     * Shared by every test in the class, so each export uses its own file name.
     */
    @TempDir
    static File dir;

    @BeforeAll
    static void unir() throws Exception {
        // Keeps the JavaFX platform running after its last window closes, so later tests can still
        // post work with Platform.runLater.
        Platform.setImplicitExit(false);
        // A modal JOptionPane would block the Swing thread and stall the test; the timer disposes
        // it and keeps its message for the assertions.
        cerrador = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    Arrays.stream(((JDialog) w).getContentPane().getComponents()).filter(c -> c instanceof JOptionPane)
                            .forEach(c -> mensajes.add(String.valueOf(((JOptionPane) c).getMessage())));
                    w.dispose();
                }
            }
        });
        cerrador.start();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open, and
        // create-drop builds the schema from the entities and drops it when the factory closes.
        emf = Persistence.createEntityManagerFactory(EstadisticaController.PERSISTENCE_UNIT, Map.of(
                "javax.persistence.jdbc.url", "jdbc:h2:mem:pventase;DB_CLOSE_DELAY=-1", "hibernate.hbm2ddl.auto", "create-drop"));
        em = emf.createEntityManager();
        // All seed rows go in one transaction that is committed before the panel queries them.
        em.getTransaction().begin();
        Empresa empresa = new Empresa();
        empresa.setNombre("Abarrotes Lupita");
        empresa.setSimboloMoneda("$");
        em.persist(empresa);
        abarrotes = departamento("Abarrotes");
        bebidas = departamento("Bebidas");
        Articulo arroz = articulo("Arroz", abarrotes), refresco = articulo("Refresco", bebidas);
        rosa = vendedor("Rosa");
        luis = vendedor("Luis");
        Cliente carla = new Cliente();
        carla.setNombre("Carla");
        em.persist(carla);
        // Sales totals: 100 and 50 on 4 March (150 that day), 30 on 20 March (March 180), 70 in
        // May, 25 in July; arroz sums 160 and refresco 115, 275 in all.
        venta("2024-03-04T09:10", rosa, carla, arroz, 60, refresco, 40);
        venta("2024-03-04T18:30", luis, carla, refresco, 50);
        venta("2024-03-20T10:00", rosa, null, arroz, 30);
        venta("2024-05-15T12:00", luis, null, arroz, 70);
        venta("2024-07-01T11:00", rosa, null, refresco, 25);
        // Quotations: March 280, April 120, May none, June 60, 460 in all.
        cotizacion("2024-03-04T10:00", 200, rosa);
        cotizacion("2024-03-04T12:00", 80, luis);
        cotizacion("2024-04-10T09:00", 120, rosa);
        cotizacion("2024-06-20T16:00", 60, luis);
        em.getTransaction().commit();

        // The names of every @Action method form the full permission list; sinPermisos removes
        // names from it to hide tabs.
        acciones = Arrays.stream(PVentasE.class.getMethods()).filter(m -> m.isAnnotationPresent(Action.class))
                .map(Method::getName).collect(Collectors.toList());
        unirPanel();
    }

    /** Un panel nuevo, unido como lo une el anfitrión, queda en panel e interfaz. */
    static void unirPanel() throws Exception {
        panel = new PVentasE();
        panel.setMainFrame(new JFrame());
        panel.setNombreElemento("Estadísticas de ventas");
        panel.setListaAcciones(acciones);
        panel.initEntityManagerFactory(emf);
        // constructorFX runs on the Swing thread and invokeAndWait returns only once it has
        // finished, so panel.interfaz is set before onSelected and before the read below.
        SwingUtilities.invokeAndWait(panel::constructorFX);
        panel.onSelected();
        interfaz = panel.interfaz;
        // Waits for any search the selection started, so callers see a settled panel.
        esperar();
    }

    @AfterAll
    static void cerrar() {
        cerrador.stop();
        em.close();
        emf.close();
    }

    static Departamento departamento(String nombre) {
        Departamento d = new Departamento();
        d.setNombre(nombre);
        em.persist(d);
        return d;
    }

    static Articulo articulo(String descripcion, Departamento d) {
        Articulo a = new Articulo();
        a.setDescripcion(descripcion);
        a.setDepartamento(d);
        em.persist(a);
        return a;
    }

    static Vendedor vendedor(String nombre) {
        Vendedor v = new Vendedor();
        v.setNombre(nombre);
        em.persist(v);
        return v;
    }

    /** Una venta con sus renglones (artículo, importe); el total es la suma de los importes. */
    static void venta(String fechaHora, Vendedor vendedor, Cliente cliente, Object... renglones) {
        // The total starts at zero and grows in the loop; because v is managed after persist, the
        // final total is still written at commit.
        Venta v = new Venta();
        v.setFechaHora(LocalDateTime.parse(fechaHora));
        v.setVendedor(vendedor);
        v.setCliente(cliente);
        v.setTotal(BigDecimal.ZERO);
        em.persist(v);
        // renglones alternate an Articulo and an Integer amount; an odd length ends in an
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < renglones.length; i += 2) {
            VentaDetalle l = new VentaDetalle();
            l.setVenta(v);
            l.setArticulo((Articulo) renglones[i]);
            l.setCantidad(BigDecimal.ONE);
            // Each line has quantity one, so importe is also the line price.
            l.setImporte(BigDecimal.valueOf((Integer) renglones[i + 1]));
            v.setTotal(v.getTotal().add(l.getImporte()));
            em.persist(l);
        }
    }

    static void cotizacion(String fechaHora, int total, Vendedor vendedor) {
        Cotizacion c = new Cotizacion();
        c.setFechaHora(LocalDateTime.parse(fechaHora));
        c.setTotal(BigDecimal.valueOf(total));
        c.setVendedor(vendedor);
        em.persist(c);
    }

    /**
     * FutureTask.get rethrows a failure of c as ExecutionException and throws TimeoutException
     * after 30 seconds.
     */
    static <T> T fx(Callable<T> c) throws Exception {
        FutureTask<T> t = new FutureTask<>(c);
        Platform.runLater(t);
        return t.get(30, TimeUnit.SECONDS);
    }

    /** Espera a que el hilo de JavaFX y la búsqueda en curso (y las que ésta pida) terminen. */
    static void esperar() throws Exception {
        GlassPaneWorker anterior = null;
        for (int vuelta = 0; vuelta < 10; vuelta++) {
            // The first empty task lets JavaFX tasks queued earlier finish, and the second catches
            // those that they queued in turn.
            fx(() -> null);
            fx(() -> null);
            // The worker read here is the search now running, if any; it is polled every 20 ms for
            // at most 30 seconds.
            GlassPaneWorker w = panel.worker;
            long fin = System.currentTimeMillis() + 30000;
            while (w != null && !w.isDone()) {
                assertTrue(System.currentTimeMillis() < fin, "la búsqueda no terminó");
                Thread.sleep(20);
            }
            // Seeing the same worker twice in a row means no new search started meanwhile; if A's
            // end starts B, round two waits on B and round three returns. A null worker in the
            // first round returns at once.
            if (w == anterior) {
                return;
            }
            anterior = w;
        }
    }

    /** Pestaña, fechas y agrupación como las pondría el usuario, en ese orden, sobre la gráfica. */
    static void preparar(TabEnumerator<Tipo> tab, String inicio, String fin, Modo modo) throws Exception {
        fx(() -> {
            // selectChart comes first, so the chart view is showing while the controls change.
            interfaz.selectChart();
            interfaz.tabPaneModo.getSelectionModel().select(tab);
            interfaz.getPicker().getPickerInicio().setValue(LocalDate.parse(inicio));
            interfaz.getPicker().getPickerFin().setValue(LocalDate.parse(fin));
            interfaz.choiceBoxModo.getSelectionModel().select(modo);
            return null;
        });
        esperar();
    }

    /** Agrega los ids a la selección de la pestaña actual, como lo hacen los diálogos. */
    static void seleccionar(Object... idNombre) throws Exception {
        // Arguments come in id, name pairs, as the selection dialogs pass them.
        for (int i = 0; i < idNombre.length; i += 2) {
            interfaz.addToList((Integer) idNombre[i], (String) idNombre[i + 1]);
        }
        esperar();
    }

    static void vendedores(Enumerators.Vendedor modo) throws Exception {
        fx(() -> {
            interfaz.choiceVendedor.getSelectionModel().select(modo);
            return null;
        });
        // The seller mode is chosen before both sellers are selected.
        seleccionar(rosa.getVndId(), "Rosa", luis.getVndId(), "Luis");
    }

    /** El botón Generar: invierte generarProperty y espera la búsqueda y el dibujo. */
    static void buscar() throws Exception {
        // Cleared first, so only warnings raised by this search remain for the assertions.
        mensajes.clear();
        fx(() -> {
            interfaz.generar();
            return null;
        });
        esperar();
    }

    /** Nombre de cada serie con la suma de sus valores. */
    static Map<String, Double> series() throws Exception {
        // Collectors.toMap throws IllegalStateException if two series share a name, so this works
        // only while series names differ.
        return fx(() -> interfaz.chartValue.getValue().stream().collect(Collectors.toMap(XYChart.Series::getName,
                s -> s.getData().stream().mapToDouble(p -> p.getYValue().doubleValue()).sum())));
    }

    static double sumaSeries() throws Exception {
        return series().values().stream().mapToDouble(Double::doubleValue).sum();
    }

    static List<String> categorias() throws Exception {
        return fx(() -> new ArrayList<>(interfaz.getCategoryAxis().getCategories()));
    }

    /** Abre la pestaña Tabla (se redibuja si está vacía) y suma los totales de sus filas. */
    static double sumaTabla() throws Exception {
        fx(() -> {
            // Index 1 of the content tab pane is the Tabla tab.
            interfaz.getTabPaneContenido().getSelectionModel().select(1);
            return null;
        });
        esperar();
        return fx(() -> interfaz.tabla.getItems().stream().mapToDouble(f -> f.getTotal().doubleValue()).sum());
    }

    /** Los textos de todas las páginas del reporte, marcos incluidos. */
    static String textos(JasperPrint print) {
        StringBuilder sb = new StringBuilder();
        print.getPages().forEach(p -> textos(p.getElements(), sb));
        return sb.toString();
    }

    /**
     * Frames are walked recursively, so texts nested inside them are included.
     */
    static void textos(List<JRPrintElement> elementos, StringBuilder sb) {
        for (JRPrintElement e : elementos) {
            if (e instanceof JRPrintText) {
                sb.append(((JRPrintText) e).getFullText()).append('\n');
            } else if (e instanceof JRPrintFrame) {
                textos(((JRPrintFrame) e).getElements(), sb);
            }
        }
    }

    static JasperPrint pdf() throws Exception {
        // The report is built on the JavaFX thread; a null result fails the test here.
        JasperPrint print = fx(panel::getPrint);
        assertNotNull(print, "no se construyó el reporte");
        return print;
    }

    /** El libro que exporta el panel: nombre de la hoja, sus textos y el mayor de sus totales. */
    static String excel(String nombre) throws Exception {
        // Runs on the JavaFX thread, and the file returned is the one actually written.
        File xls = fx(() -> panel.getExcel(new File(dir, nombre)));
        assertNotNull(xls, "no se escribió el libro");
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(xls))) {
            Sheet hoja = wb.getSheetAt(0);
            FormulaEvaluator ev = wb.getCreationHelper().createFormulaEvaluator();
            StringBuilder sb = new StringBuilder(hoja.getSheetName()).append('|');
            double mayor = 0;
            for (Row r : hoja) {
                for (Cell c : r) {
                    // Formula cells are evaluated and the largest result is kept as the total;
                    // text cells are joined with '|', and plain numeric cells are skipped.
                    if (c.getCellTypeEnum() == CellType.FORMULA) {
                        mayor = Math.max(mayor, ev.evaluate(c).getNumberValue());
                    } else if (c.getCellTypeEnum() == CellType.STRING) {
                        sb.append(c.getStringCellValue()).append('|');
                    }
                }
            }
            // The result reads as "sheet|text|...|total=N", which the tests match with startsWith
            // and endsWith.
            return sb.append("total=").append(mayor).toString();
        }
    }

    @Test
    void busquedaGeneralAutomaticaDibujaLasSumasYSeExporta() throws Exception {
        // March sales sum 180 (100 + 50 + 30); an automatic month-long range exports the weekly
        // workbook.
        preparar(interfaz.tabGeneral, "2024-03-01", "2024-03-31", Modo.AUTOMATICO);
        buscar();
        assertEquals(180.0, sumaSeries());
        assertTrue(categorias().containsAll(List.of("04/03/2024", "20/03/2024")), categorias().toString());
        JasperPrint print = pdf();
        assertFalse(print.getPages().isEmpty());
        assertTrue(textos(print).contains("Abarrotes Lupita"));
        String libro = excel("general");
        assertTrue(libro.startsWith("Ventas Generales Por Semanas|"), libro);
        assertTrue(libro.endsWith("total=180.0"), libro);
        assertEquals(180.0, sumaTabla());
    }

    @Test
    void busquedaPorDepartamentosConSusIds() throws Exception {
        // March to July: Abarrotes 60 + 30 + 70 = 160, Bebidas 40 + 50 + 25 = 115.
        preparar(interfaz.tabDepartamentos, "2024-03-01", "2024-07-31", Modo.AUTOMATICO);
        seleccionar(abarrotes.getDepId(), "Abarrotes", bebidas.getDepId(), "Bebidas");
        buscar();
        assertEquals(List.of(abarrotes.getDepId(), bebidas.getDepId()), fx(interfaz::getIds));
        // Each series name carries its total formatted with the currency pattern.
        assertEquals(Map.of("Abarrotes: $ 160.00", 160.0, "Bebidas: $ 115.00", 115.0), series());
        assertEquals(List.of("Marzo 2024", "Abril 2024", "Mayo 2024", "Junio 2024", "Julio 2024"), categorias());
        // Automático toma el lapso de las filas por nombre: cinco meses dan el libro mensual.
        String libro = excel("departamentos");
        assertTrue(libro.startsWith("Ventas Por Departamento Por Mes|") && libro.endsWith("total=275.0"), libro);
        assertEquals(275.0, sumaTabla());
    }

    @Test
    void unDiaSeDibujaPorHoras() throws Exception {
        // A single-day range shows a "por horas" warning and groups by hour: 09:10 and 18:30 fall
        // in 09:00 and 18:00, for 100 + 50 = 150.
        preparar(interfaz.tabGeneral, "2024-03-04", "2024-03-04", Modo.AUTOMATICO);
        buscar();
        assertTrue(mensajes.stream().anyMatch(m -> m.contains("por horas")), mensajes.toString());
        assertTrue(interfaz.isPorHoras());
        assertTrue(categorias().containsAll(List.of("09:00", "18:00")), categorias().toString());
        assertEquals(150.0, sumaSeries());
        // Abrir la tabla redibuja; el PDF y el libro siguen siendo los de las horas.
        assertEquals(150.0, sumaTabla());
        // The report keeps the hourly title even after the table is opened.
        assertTrue(textos(pdf()).contains("Por Horas"));
        String libro = excel("horas");
        assertTrue(libro.startsWith("Ventas Generales|"), libro);
        assertTrue(libro.endsWith("total=150.0"), libro);
    }

    /** Las pestañas que quedan al procesar los permisos sin las acciones dadas. */
    static List<Tab> sinPermisos(String... quitadas) throws Exception {
        // The given action names are removed from the full list before permissions are processed
        // again.
        panel.setListaAcciones(acciones.stream().filter(a -> !List.of(quitadas).contains(a)).collect(Collectors.toList()));
        panel.procesarPermisos();
        esperar();
        return fx(() -> new ArrayList<>(interfaz.tabPaneModo.getTabs()));
    }

    @Test
    void permisosQuitanPestanasYSinSoporteQuedaElMensaje() throws Exception {
        // Of six tabs, removing Ingresos leaves five.
        List<Tab> pestanas = sinPermisos("tabIngresos");
        assertFalse(pestanas.contains(interfaz.tabIngresos));
        assertEquals(5, pestanas.size());
        panel.setListaAcciones(acciones);
        // Restoring the list and selecting the panel again puts Ingresos back at index 4, its own
        // place.
        panel.onSelected();
        esperar();
        assertEquals(interfaz.tabIngresos, fx(() -> interfaz.tabPaneModo.getTabs().get(4)));
        // Una pestaña que vuelve va tras las presentes que le preceden, aunque falten otras antes.
        sinPermisos("tabIngresos", "tabClientes");
        assertEquals(List.of(interfaz.tabGeneral, interfaz.tabDepartamentos, interfaz.tabArticulo, interfaz.tabVendedor, interfaz.tabCliente),
                sinPermisos("tabIngresos"));
        // The same with the two tabs before Ingresos removed, restoring only Artículos.
        sinPermisos("tabDepartamentos", "tabArticulos");
        assertEquals(List.of(interfaz.tabGeneral, interfaz.tabArticulo, interfaz.tabVendedor, interfaz.tabIngresos, interfaz.tabCliente),
                sinPermisos("tabDepartamentos"));
        // No names removed restores all six tabs.
        assertEquals(6, sinPermisos().size());

        // A second panel holding a label and the JavaFX panel; after the helper only one component
        // is left, a label with the not-available text.
        PVentasE otro = new PVentasE();
        otro.add(new JLabel("contenido"));
        otro.add(otro.getPanelFX());
        FXNotSupportedHelper.setNotSupporte(otro);
        assertEquals(1, otro.getComponentCount());
        assertTrue(((JLabel) otro.getComponent(0)).getText().contains("no esta disponible"));
    }

    @Test
    void ventasYCotizacionesDeUnDiaVanEnUnSoloPdf() throws Exception {
        // On 4 March Rosa sold 100 and quoted 200; four pages show the sales pair before the
        // quotation pair.
        preparar(interfaz.tabVendedor, "2024-03-04", "2024-03-04", Modo.AUTOMATICO);
        vendedores(Enumerators.Vendedor.VENDEDORES_COTIZACIONES);
        buscar();
        // Cada reporte por horas trae su página de datos y la de su gráfica; el PDF lleva las de
        // las ventas y después todas las de las cotizaciones.
        List<String> paginas = pdf().getPages().stream().map(p -> {
            StringBuilder sb = new StringBuilder(p.getElements().size() + ":");
            textos(p.getElements(), sb);
            return sb.toString();
        }).collect(Collectors.toList());
        assertEquals(4, paginas.size(), paginas.toString());
        assertTrue(paginas.get(0).contains("$ 100.00") && paginas.get(2).contains("$ 200.00"), paginas.toString());
        // Pages 1 and 3 each hold a single element with no text.
        assertEquals(List.of("1:", "1:"), List.of(paginas.get(1), paginas.get(3)));
    }

    @Test
    void cotizacionesSeExportanSeReagrupanYSeLimpian() throws Exception {
        // By month, quotations are March 280, April 120, May none, June 60; May still appears as a
        // category.
        preparar(interfaz.tabVendedor, "2024-03-01", "2024-06-30", Modo.MESES);
        vendedores(Enumerators.Vendedor.COTIZACIONES);
        buscar();
        assertEquals(List.of("Marzo 2024", "Abril 2024", "Mayo 2024", "Junio 2024"), categorias());
        String libro = excel("cotizaciones");
        assertTrue(libro.startsWith("Reporte De Cotizaciones Por Mes|") && libro.endsWith("total=460.0"), libro);

        fx(() -> {
            // Changing the grouping regroups without another search: Ene-Mar 280, Abr-Jun 180,
            // still 460 in all.
            interfaz.choiceBoxModo.getSelectionModel().select(Modo.TRIMESTRES);
            return null;
        });
        esperar();
        assertEquals(List.of("Ene-Mar 2024", "Abr-Jun 2024"), categorias());
        assertEquals(460.0, sumaSeries());

        // limpiar runs on the Swing thread; afterwards the table sums 0 and there are no series.
        SwingUtilities.invokeAndWait(panel::limpiar);
        esperar();
        assertEquals(0.0, sumaTabla());
        assertTrue(series().isEmpty());
    }

    @Test
    void departamentosPorHorasNoTomanLasCotizacionesDeLosVendedores() throws Exception {
        // A quotation search for the same day runs first; the department search after it must show
        // only sales lines: Abarrotes 60, Bebidas 40 + 50 = 90.
        preparar(interfaz.tabVendedor, "2024-03-04", "2024-03-04", Modo.AUTOMATICO);
        vendedores(Enumerators.Vendedor.COTIZACIONES);
        buscar();
        preparar(interfaz.tabDepartamentos, "2024-03-04", "2024-03-04", Modo.AUTOMATICO);
        seleccionar(abarrotes.getDepId(), "Abarrotes", bebidas.getDepId(), "Bebidas");
        buscar();
        assertEquals(Map.of("Abarrotes: $ 60.00", 60.0, "Bebidas: $ 90.00", 90.0), series());
        String libro = excel("departamentosHoras");
        // The workbook lists the departments and not the seller Rosa from the previous search.
        assertTrue(libro.contains("|Abarrotes|") && !libro.contains("|Rosa|") && libro.endsWith("total=150.0"), libro);
        // Ni recortan las de todo el lapso a su día.
        preparar(interfaz.tabVendedor, "2024-03-01", "2024-06-30", Modo.MESES);
        // A monthly quotation search, then an hourly department search on one day, then back to
        // the seller tab, where the sum must still be the full 460.
        buscar();
        preparar(interfaz.tabDepartamentos, "2024-03-04", "2024-03-04", Modo.HORAS);
        buscar();
        preparar(interfaz.tabVendedor, "2024-03-01", "2024-06-30", Modo.MESES);
        assertEquals(460.0, sumaSeries());
    }

    /** Corre la prueba y deja configuracionesFX.xml como estaba. */
    static void conservandoConfiguraciones(Executable prueba) throws Throwable {
        // The file is read before the test and restored in finally, or deleted if it did not
        // exist, so a saved setting does not leak into other runs.
        Path conf = Path.of(Settings.CONFIGURACIONES);
        byte[] previo = Files.exists(conf) ? Files.readAllBytes(conf) : null;
        try {
            prueba.execute();
        } finally {
            if (previo == null) {
                Files.deleteIfExists(conf);
            } else {
                Files.write(conf, previo);
            }
        }
    }

    @Test
    void lasAnimacionesSeConservanAlCambiarDeGrafica() throws Throwable {
        conservandoConfiguraciones(() -> {
            // Switching animations off and on, then changing to a bar chart, must give a new chart
            // that is animated.
            panel.configurar();
            esperar();
            assertTrue(fx(() -> {
                interfaz.menu.getCheckBoxAnimaciones().setSelected(false);
                interfaz.menu.getCheckBoxAnimaciones().setSelected(true);
                interfaz.choiceChart.getSelectionModel().select(Grafica.BARCHART);
                XYChart<?, ?> grafica = (XYChart<?, ?>) interfaz.getChartContainer().getChildren().get(0);
                return grafica instanceof BarChart && grafica.getAnimated();
            }));
            // Animations off and a line chart again, the state the other tests use.
            fx(() -> {
                interfaz.menu.getCheckBoxAnimaciones().setSelected(false);
                interfaz.choiceChart.getSelectionModel().select(Grafica.LINECHART);
                return null;
            });
        });
    }

    @Test
    void lasEtiquetasGuardadasValenDesdeLaPrimeraBusqueda() throws Throwable {
        // Kept so that finally puts the shared panel back for later tests.
        PVentasE primero = panel;
        conservandoConfiguraciones(() -> {
            try {
                // Saved before a new panel is wired, so it must take effect in the first search; a
                // null menu shows configurar was never called.
                Settings.guardar(new Configuraciones(false, true, false));
                unirPanel();
                preparar(interfaz.tabGeneral, "2024-03-01", "2024-03-31", Modo.AUTOMATICO);
                buscar();
                assertNull(interfaz.menu);
                assertFalse(fx(() -> interfaz.getChartBuilder().getHovers().isEmpty()));
            } finally {
                panel = primero;
                interfaz = panel.interfaz;
            }
        });
    }

    @Test
    void limpiarVaciaLaGraficaQuePusoElCambioDeTipo() throws Exception {
        preparar(interfaz.tabGeneral, "2024-03-01", "2024-03-31", Modo.AUTOMATICO);
        buscar();
        try {
            fx(() -> {
                // Changing the chart type replaces the chart; limpiar must clear the new one,
                // which is on screen, returned by getChart, and has an empty title.
                interfaz.choiceChart.getSelectionModel().select(Grafica.BARCHART);
                return null;
            });
            SwingUtilities.invokeAndWait(panel::limpiar);
            esperar();
            assertTrue(fx(() -> {
                XYChart<?, ?> enPantalla = (XYChart<?, ?>) interfaz.getChartContainer().getChildren().get(0);
                return enPantalla instanceof BarChart && enPantalla == interfaz.getChart() && enPantalla.getTitle().isEmpty();
            }));
        } finally {
            // Back to the line chart, which the other tests expect.
            fx(() -> {
                interfaz.choiceChart.getSelectionModel().select(Grafica.LINECHART);
                return null;
            });
        }
    }

    @Test
    void semanalConFechasPorNombreEmpiezaEnLunes() throws Exception {
        // 4 March 2024 is a Monday; the sheet must show "Lunes" in row 1, cell 2, the Monday date
        // in row 2, cell 2, and the amount 10 in row 2, cell 3.
        ArrayList<SimpleObjetoSemanal> semanas = ObjetoBuilder.getSemanasConNombre(new ArrayList<>(List.of(
                new DataName(1, "Abarrotes", BigDecimal.TEN, LocalDate.of(2024, 3, 4)))));
        File xls = new ExcelBuilder("Abarrotes Lupita", (byte) 1, "$ #,##0.00").buildReporteSemanalConFechas(semanas, new File(dir, "semana"), 1);
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(xls))) {
            Sheet hoja = wb.getSheetAt(0);
            assertEquals("Lunes", hoja.getRow(1).getCell(2).getStringCellValue());
            assertEquals(semanas.get(0).getFechaLunes(), hoja.getRow(2).getCell(2).getStringCellValue());
            assertEquals(10.0, hoja.getRow(2).getCell(3).getNumericCellValue());
        }
    }

    /** Las acciones del panel con el archivo dado en lugar del diálogo de guardar. */
    static ReportBuilder guardandoEn(File destino) {
        // Delegates to the shared panel but returns destino from showSaveDialog, so the build
        // actions run without a dialog.
        return new ReportBuilder() {
            public File getExcel(File f) { return panel.getExcel(f); }
            public JasperPrint getPrint() { return panel.getPrint(); }
            public InterfazFX getInterfaz() { return interfaz; }
            public PanelElement getElement() { return panel; }
            public String getPattern() { return panel.getPattern(); }
            public File showSaveDialog() { return destino; }
        };
    }

    /** Los avisos que llegan en los diez segundos siguientes, en cuanto llega el primero. */
    static List<String> avisos() throws InterruptedException {
        // Polls every 20 ms until the first message arrives or 10 seconds pass, and returns the
        // live list.
        for (long fin = System.currentTimeMillis() + 10000; mensajes.isEmpty() && System.currentTimeMillis() < fin; ) {
            Thread.sleep(20);
        }
        return mensajes;
    }

    /**
     * La imagen de la gráfica se anuncia ya escrita y deja abierto el menú; la pestaña Selección no
     * se guarda ni se anuncia.
     */
    @Test
    void imagenPngAvisaLoGuardadoYConservaElMenu() throws Exception {
        preparar(interfaz.tabDepartamentos, "2024-03-01", "2024-03-31", Modo.AUTOMATICO);
        seleccionar(abarrotes.getDepId(), "Abarrotes");
        buscar();
        panel.configurar();
        esperar();
        // A task waiting on the latch blocks the JavaFX thread, so the image cannot be written
        // until countDown.
        CountDownLatch fxLibre = new CountDownLatch(1);
        Platform.runLater(() -> {
            try {
                fxLibre.await();
            } catch (InterruptedException ex) {
            }
        });
        mensajes.clear();
        // buildPicture returns on the Swing thread while the JavaFX thread is blocked; no message
        // may appear before the image is written.
        SwingUtilities.invokeAndWait(guardandoEn(new File(dir, "grafica"))::buildPicture);
        assertEquals(List.of(), mensajes, "aviso antes de escribir la imagen");
        fxLibre.countDown();
        assertEquals(List.of("Imagen PNG de Gráfica se ha guardado correctamente."), avisos());
        // The .png extension is added to the given name.
        assertTrue(new File(dir, "grafica.png").length() > 0);
        // remove returning true shows the menu was still in the chart container.
        assertTrue(fx(() -> interfaz.getChartContainer().getChildren().remove(interfaz.getMenu())), "el menú se quitó");

        mensajes.clear();
        fx(() -> {
            // The tab whose id is "selector" is the Selección tab.
            interfaz.getTabPaneContenido().getTabs().stream().filter(t -> "selector".equals(t.getId())).findFirst()
                    .ifPresent(interfaz.getTabPaneContenido().getSelectionModel()::select);
            return null;
        });
        SwingUtilities.invokeAndWait(guardandoEn(new File(dir, "seleccion"))::buildPicture);
        // Both event queues are flushed and 300 ms allowed for a late message before checking that
        // nothing was shown or written.
        fx(() -> null);
        SwingUtilities.invokeAndWait(() -> { });
        Thread.sleep(300);
        assertEquals(List.of(), mensajes);
        assertFalse(new File(dir, "seleccion.png").exists());
    }

    /** Un PDF que no se pudo escribir no se anuncia como exportado. */
    @Test
    void pdfQueNoSeEscribeNoSeAnunciaComoExportado() throws Exception {
        preparar(interfaz.tabGeneral, "2024-03-01", "2024-03-31", Modo.AUTOMATICO);
        buscar();
        // Ya hay una carpeta con el nombre del PDF, así que no se puede escribir.
        Files.createDirectories(dir.toPath().resolve("carpeta.pdf"));
        mensajes.clear();
        SwingUtilities.invokeAndWait(guardandoEn(new File(dir, "carpeta"))::buildPDF);
        // The failure message is the only notice; no success message is shown.
        assertEquals(List.of("No se pudo exportar el reporte a formato PDF"), avisos());
    }
}
