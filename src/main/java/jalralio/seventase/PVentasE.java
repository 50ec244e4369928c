/*
 * Hosts a JavaFX sales-statistics view inside a Swing panel, fetches sales and quote figures for
 * it off the Swing event thread, and turns those figures into JasperReports PDF prints and Excel
 * files. constructorFX builds the number pattern, both report builders and the scene, and wires
 * generarProperty so that each change runs buscar. buscar starts a GlassPaneWorker that reads the
 * selected tab, mode, dates and ids from interfaz, queries EstadisticaController, refills the
 * view's collections and calls procesar. getPrint and getExcel later read those same collections,
 * so every report reflects the last search that filled them.
 */
package jalralio.seventase;

import com.sun.javafx.PlatformUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.paint.Color;

import javax.persistence.EntityManagerFactory;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import net.sf.jasperreports.engine.JasperPrint;

import org.jdesktop.application.Action;

import jalralio.selemento.FxElement;
import jalralio.selemento.PanelElement;
import jalralio.seventase.fx.FXNotSupportedHelper;
import jalralio.seventase.fx.InterfazVentas;
import jalralio.seventase.reportes.ExcelBuilder;
import jalralio.seventase.reportes.InterfazFX;
import jalralio.seventase.reportes.ObjetoBuilder;
import jalralio.seventase.reportes.PDFBuilder;
import jalralio.seventase.reportes.ReportBuilder;
import jalralio.seventase.reportes.SimpleObjetoBimestral;
import jalralio.seventase.reportes.SimpleObjetoMensual;
import jalralio.seventase.reportes.SimpleObjetoSemanal;
import jalralio.seventase.reportes.SimpleObjetoSemestral;
import jalralio.seventase.reportes.SimpleObjetoTiempo;
import jalralio.seventase.reportes.SimpleObjetoTrimestral;
import jalralio.smodulos.controller.EstadisticaController;
import jalralio.smodulos.controller.EstadisticaController.Data;
import jalralio.smodulos.controller.EstadisticaController.DataName;
import jalralio.smodulos.controller.EstadisticaController.DataNameTime;
import jalralio.smodulos.controller.EstadisticaController.DataTime;
import jalralio.smodulos.util.ChartBuilder;
import jalralio.sutil.com.GlassPaneWorker;
import jalralio.sutil.fx.chart.ChartEngine;
import jalralio.sutil.fx.control.TabEnumerator;
import jalralio.sutil.fx.css.JavaFXCssUtil;
import jalralio.sutil.fx.util.Enumerators;
import jalralio.system.CurrencySystem;

public class PVentasE extends PanelElement implements FxElement, ReportBuilder {

    /**
     * Serves every query, the pattern prefix, the company name and the logo. The constructor
     * replaces this initial instance with another one. initEntityManagerFactory hands the factory
     * to whichever instance is current when it runs, so after construction that is the
     * constructor's instance, and it is the one that answers all later queries and report lookups.
     */
    EstadisticaController estadisticaController = new EstadisticaController();
    /**
     * Swing container for the JavaFX scene. It is created in the constructor but only added to
     * this panel in constructorFX, so until constructorFX runs the panel shows nothing. It is also
     * the object that receives the scene through setScene.
     */
    JFXPanel panelFX;
    /**
     * Shared with InterfazVentas as its way to request a search. The listener added in
     * constructorFX ignores the new value, so a flip from false to true and a flip from true to
     * false both run buscar. A JavaFX change listener fires only when the value really changes, so
     * setting the same value twice in a row triggers nothing.
     */
    SimpleBooleanProperty generarProperty = new SimpleBooleanProperty(false);
    /**
     * Assigned in constructorFX right after InterfazVentas is built, then handed to panelFX.
     * getScene returns null before constructorFX has run, when it returns early on an old Windows
     * release, and when it fails before this assignment.
     */
    Scene scene;
    /**
     * JavaFX view that owns the selection controls (tab, mode, vendor sub-choice, dates, ids) and
     * every result collection. The worker writes into its maps and lists and the report methods
     * read them back, so this object carries all state shared between searching and exporting.
     */
    InterfazVentas interfaz;
    ChartBuilder chartBuilder;
    /**
     * Both builders are created once in constructorFX with the company name and the pattern of
     * that moment. getPrint and getExcel reset the builder's pattern from the view before each
     * report, so a format change made in the view after construction still reaches the output.
     */
    ExcelBuilder excelBuilder;
    PDFBuilder pdfBuilder;
    /**
     * Kept so constructorFX can pass it to InterfazVentas. initEntityManagerFactory does not
     * forward a later factory to a view that is already built; it only updates this field and the
     * controller.
     */
    EntityManagerFactory emf;
    /**
     * Number pattern used by both builders and by the view's DecimalFormat. It is the controller's
     * prefix followed by " #,##0.00", unless the simple pattern from CurrencySystem takes its
     * place when currency is true.
     */
    String pattern;
    /**
     * Read only inside constructorFX, so it has to be set before that call to decide whether the
     * CurrencySystem pattern replaces the controller-based one; changing it afterwards has no
     * effect on any builder or on the view.
     */
    public boolean currency = true;

    /**
     * Background task of the current or most recent search. buscar builds a new one when this is
     * null or done, reuses one that exists but has not started, and leaves a started one alone.
     */
    GlassPaneWorker worker;

    /**
     * Builds only the Swing side; the JavaFX content waits for constructorFX. Creating the
     * JFXPanel also starts the JavaFX runtime, which the Platform.runLater calls in this class
     * depend on to reach the JavaFX thread.
     */
    public PVentasE() {
        try {
            System.out.println("Iniciando...");
            // Runs before panelFX exists so the BorderLayout is already installed when
            // constructorFX adds the panel without a constraint; BorderLayout then places it in
            // the CENTER region, where it takes all the space of this panel.
            initComponents();
            panelFX = new JFXPanel();
            estadisticaController = new EstadisticaController();
            JavaFXCssUtil.checkEnvironment();
        } catch (Exception ex) {
            System.out.println("Estadisticas > SEVentasE > Constructor: " + ex.getMessage());
        }
    }

    /**
     * Must run after the constructor, and after initEntityManagerFactory for the view to receive a
     * factory. On the early return below nothing else is built: interfaz, scene, pattern and both
     * builders stay null, and the search, report and action methods, which dereference them,
     * cannot be used.
     */
    @Override
    public void constructorFX() {
        // Windows releases older than Vista get the placeholder installed by FXNotSupportedHelper
        // instead of the JavaFX view; every other system, Windows or not, goes on to build the
        // content.
        if (PlatformUtil.isWindows() && !PlatformUtil.isWinVistaOrLater()) {
            FXNotSupportedHelper.setNotSupporte(this);
            return;
        }
        try {
            add(panelFX);
            // Example: if the controller returned "$", the pattern becomes "$ #,##0.00", and
            // DecimalFormat renders 1234.5 as "$ 1,234.50", grouping thousands with a comma and
            // always showing two decimals.
            pattern = estadisticaController.getPattern() + " #,##0.00";
            // The CurrencySystem pattern wins only when currency is true and CurrencySystem offers
            // a non-null pattern; in every other case the controller-based pattern from the
            // previous line stays.
            if (currency && CurrencySystem.getSimplePattern() != null) {
                pattern = CurrencySystem.getSimplePattern();
                System.out.println("Pattern: " + pattern);

            }
            // The company name is read once here; both builders keep it for every report this
            // panel produces, so a name change takes effect only after the panel is built again.
            String nombreEmpresa = estadisticaController.getNombreEmpresa();
            pdfBuilder = new PDFBuilder(nombreEmpresa, PDFBuilder.MODULO_VENTAS, pattern);
            excelBuilder = new ExcelBuilder(nombreEmpresa, ExcelBuilder.MODULO_VENTAS, pattern);
            // DecimalFormat rejects a malformed pattern with IllegalArgumentException, which lands
            // in the catch below. At that point both builders already exist, while interfaz, scene
            // and the listener stay unset.
            interfaz = new InterfazVentas(generarProperty, new DecimalFormat(pattern), scene, emf, getMainFrame(), estadisticaController);

            // The view becomes the scene root with a white fill, and panelFX displays it only
            // after setScene on the next line.
            scene = new Scene(interfaz, Color.WHITE);
            panelFX.setScene(scene);
            // Runs buscar on every value change, whichever direction it goes; buscar itself
            // decides whether a search is already running and drops the request in that case.
            generarProperty.addListener((ob, oldValue, newValue) -> {
                System.out.println("buscando");
                buscar();
            });
        } catch (Exception ex) {
            System.out.println("Estadisticas > SEVentasE > ContructorFX: " + ex.getMessage());
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, "No se pudo construir el contenido FX", ex);
        }
    }

    @Override
    public void initEntityManagerFactory(EntityManagerFactory emf) {
        // The stored field only reaches InterfazVentas if this runs before constructorFX; the
        // controller below is updated on every call, whenever it happens.
        this.emf = emf;
        estadisticaController.setEntityManagerFactory(emf);
    }

    /**
     * Builds a fresh GlassPaneWorker for each search, because buscar starts only a worker that has
     * not run yet. The background body reads all selection state from interfaz, runs the matching
     * EstadisticaController query, copies the rows into the view's collections and finishes with
     * interfaz.procesar. An empty result shows a dialog, posts interfaz.drop to the JavaFX thread
     * and returns early, so procesar is skipped.
     */
    private void createWorker() {
        worker = new GlassPaneWorker() {
            // Runs on the worker's background thread: the queries and the collection updates
            // happen here, while interfaz.drop is posted to the JavaFX thread with
            // Platform.runLater. The value returned is always null, and buscar never reads it.
            @Override
            protected Object doInBackground() {
                try {
                    // Empty ids are refused only for the four selections that filter by ids;
                    // GENERAL and INGRESO ignore ids and go on. A refusal returns before any flag
                    // below is touched, so the chart state and collections from the previous
                    // search stay as they were.
                    if (interfaz.getIds().isEmpty()) {
                        switch (interfaz.getSeleccion()) {
                            case DEPARTAMENTAL:
                                JOptionPane.showMessageDialog(getMainFrame(), "Para generar las estadísticas debes al menos seleccionar un departamento.");
                                return null;
                            case ARTICULO:
                                JOptionPane.showMessageDialog(getMainFrame(), "Para generar las estadísticas debes al menos seleccionar un artículo.");
                                return null;
                            case VENDEDOR:
                                JOptionPane.showMessageDialog(getMainFrame(), "Para generar las estadísticas debes al menos seleccionar un vendedor.");
                                return null;
                            case CLIENTE:
                                JOptionPane.showMessageDialog(getMainFrame(), "Para generar las estadísticas debes al menos seleccionar un cliente.");
                                return null;
                        }
                    }

                    // Marked before any query runs, so an early return on empty data, or an
                    // exception, still leaves both flags true. lastmodo records the mode used for
                    // this search.
                    interfaz.generatedChart = true;
                    interfaz.generatedTable = true;
                    interfaz.lastmodo = interfaz.choiceBoxModo.getSelectionModel().getSelectedItem();
                    interfaz.setPorHoras();

                    // Grouped periods are used only when the range spans more than one day and the
                    // mode is not HORAS. Example: start equal to end with mode MESES fails the
                    // first test and goes to the hourly queries with a notice; different dates
                    // with mode HORAS also go hourly, without that notice.
                    if (!interfaz.getFechaInicial().isEqual(interfaz.getFechaFinal()) && interfaz.choiceBoxModo.getSelectionModel().getSelectedItem() != Enumerators.Modo.HORAS) {
                        // Most selections map modes to one of three query levels: AUTOMATICO,
                        // DIAS, SEMANAS and MESES use the per-day query, BIMESTRES, TRIMESTRES and
                        // SEMESTRES the per-month query, and ANIOS the per-year query. VENDEDOR is
                        // the exception, as its case shows.
                        switch (interfaz.getSeleccion()) {
                            case GENERAL: {
                                ArrayList<Data> data2 = null;
                                switch (interfaz.choiceBoxModo.getSelectionModel().getSelectedItem()) {
                                    case AUTOMATICO:
                                    case DIAS:
                                    case SEMANAS:
                                    case MESES:
                                        // Per-day totals over the whole range with no id filter;
                                        // the same query serves AUTOMATICO, DIAS, SEMANAS and
                                        // MESES, so these four modes fetch identical rows for
                                        // GENERAL.
                                        data2 = estadisticaController.getVentasTotalesDia(interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                        if (data2.isEmpty()) {
                                            JOptionPane.showMessageDialog(getMainFrame(), "No se encontraron ventas generales, Intenta una vez más con fechas diferentes");
                                            Platform.runLater(() -> {
                                                interfaz.drop();
                                            });
                                            return null;
                                        } else {
                                            // GENERAL is cleared only after a non-empty result, so
                                            // a search that finds nothing keeps the rows of the
                                            // previous GENERAL search in the map. The list held by
                                            // the map is refilled in place rather than replaced.
                                            interfaz.data.get(Enumerators.Tipo.GENERAL).clear();
                                            interfaz.data.get(Enumerators.Tipo.GENERAL).addAll(data2);
                                        }
                                        break;
                                    case BIMESTRES:
                                    case TRIMESTRES:
                                    case SEMESTRES:
                                        // Per-month totals for the two-, three- and six-month
                                        // modes; the rows are stored in the same GENERAL list the
                                        // per-day query uses.
                                        data2 = estadisticaController.getVentasTotalesMes(interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                        if (data2.isEmpty()) {
                                            JOptionPane.showMessageDialog(getMainFrame(), "No se encontraron ventas generales, Intenta una vez más con fechas diferentes");
                                            Platform.runLater(() -> {
                                                interfaz.drop();
                                            });
                                            return null;
                                        } else {
                                            interfaz.data.get(Enumerators.Tipo.GENERAL).clear();
                                            interfaz.data.get(Enumerators.Tipo.GENERAL).addAll(data2);
                                        }

                                        break;
                                    case ANIOS:
                                        // Per-year totals for ANIOS, stored in the same GENERAL
                                        // list as the other levels.
                                        data2 = estadisticaController.getVentasTotalesAnio(interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                        if (data2.isEmpty()) {
                                            JOptionPane.showMessageDialog(getMainFrame(), "No se encontraron ventas generales, Intenta una vez más con fechas diferentes");
                                            Platform.runLater(() -> {
                                                interfaz.drop();
                                            });
                                            return null;
                                        } else {
                                            interfaz.data.get(Enumerators.Tipo.GENERAL).clear();
                                            interfaz.data.get(Enumerators.Tipo.GENERAL).addAll(data2);
                                        }

                                        break;
                                    default:
                                        // Reached by any mode not listed above; data2 stays null,
                                        // nothing in the map is replaced, and processing goes on
                                        // to procesar with whatever GENERAL already held.
                                        System.out.println("???: " + interfaz.choiceBoxModo.getSelectionModel().getSelectedItem().toString());
                                        break;
                                }
                                if (data2 != null) {
                                    System.out.println("Data2: " + data2.size());
                                }
                                break;
                            }
                            case DEPARTAMENTAL:
                                // Unlike GENERAL, departments are cleared before querying, so a
                                // search with no rows leaves this list empty instead of holding
                                // the previous result, even though drop is scheduled as well.
                                interfaz.dataName.get(Enumerators.Tipo.DEPARTAMENTAL).clear();
                                switch (interfaz.choiceBoxModo.getSelectionModel().getSelectedItem()) {
                                    case AUTOMATICO:
                                    case DIAS:
                                    case SEMANAS:
                                    case MESES:
                                        // The per-day, per-month and per-year department queries
                                        // all take the selected ids plus the date range and return
                                        // named rows for the DEPARTAMENTAL list.
                                        ArrayList<DataName> data = estadisticaController.getVentasDepartamento(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                        if (data.isEmpty()) {
                                            JOptionPane.showMessageDialog(getMainFrame(), "No se encontraron ventas para los departamentos seleccionados, Intenta con fechas diferentes.");
                                            Platform.runLater(() -> {
                                                interfaz.drop();
                                            });
                                            return null;
                                        } else {
                                            interfaz.dataName.get(Enumerators.Tipo.DEPARTAMENTAL).addAll(data);
                                        }
                                        break;
                                    case BIMESTRES:
                                    case TRIMESTRES:
                                    case SEMESTRES:
                                        ArrayList<DataName> data2 = estadisticaController.getVentasDepartamentoMes(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                        if (data2.isEmpty()) {
                                            JOptionPane.showMessageDialog(getMainFrame(), "No se encontraron ventas para los departamentos seleccionados, Intenta con fechas diferentes.");
                                            Platform.runLater(() -> {
                                                interfaz.drop();
                                            });
                                            return null;
                                        } else {
                                            interfaz.dataName.get(Enumerators.Tipo.DEPARTAMENTAL).addAll(data2);
                                        }
                                        break;
                                    case ANIOS:
                                        ArrayList<DataName> data3 = estadisticaController.getVentasDepartamentoAnio(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                        if (data3.isEmpty()) {
                                            JOptionPane.showMessageDialog(getMainFrame(), "No se encontraron ventas para los departamentos seleccionados, Intenta con fechas diferentes.");
                                            Platform.runLater(() -> {
                                                interfaz.drop();
                                            });
                                            return null;
                                        } else {
                                            interfaz.dataName.get(Enumerators.Tipo.DEPARTAMENTAL).addAll(data3);
                                        }

                                        break;
                                }
                                break;
                            case ARTICULO:
                                // The named ARTICULO list is emptied even when the quantity
                                // queries run, because quantity rows go to dataArticulos instead;
                                // getPrintNombre and getExcelNombre switch to dataArticulos when
                                // articulosModo is CANTIDAD.
                                interfaz.dataName.get(Enumerators.Tipo.ARTICULO).clear();
                                // porCantidad picks the getNumeroVentasArticulo family and the
                                // dataArticulos list; otherwise the getVentasArticulo family fills
                                // the named ARTICULO list. Both families follow the same per-day,
                                // per-month and per-year split.
                                if (interfaz.porCantidad()) {
                                    switch (interfaz.choiceBoxModo.getSelectionModel().getSelectedItem()) {
                                        case AUTOMATICO:
                                        case DIAS:
                                        case SEMANAS:
                                        case MESES:
                                            ArrayList<DataName> data = estadisticaController.getNumeroVentasArticulo(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                            if (data.isEmpty()) {
                                                JOptionPane.showMessageDialog(getMainFrame(), "No se encontraron ventas con los artículos seleccionados, Intenta con diferentes fechas.");
                                                Platform.runLater(() -> {
                                                    interfaz.drop();
                                                });
                                                return null;
                                            } else {
                                                // dataArticulos is cleared only after a non-empty
                                                // result, so a quantity search that finds nothing
                                                // leaves the previous quantity rows in place.
                                                interfaz.dataArticulos.clear();
                                                interfaz.dataArticulos.addAll(data);
                                            }
                                            break;
                                        case BIMESTRES:
                                        case TRIMESTRES:
                                        case SEMESTRES:
                                            ArrayList<DataName> data2 = estadisticaController.getNumeroVentasArticuloMes(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                            if (data2.isEmpty()) {
                                                JOptionPane.showMessageDialog(getMainFrame(), "No se encontraron ventas con los artículos seleccionados, Intenta con diferentes fechas.");
                                                Platform.runLater(() -> {
                                                    interfaz.drop();
                                                });
                                                return null;
                                            } else {
                                                interfaz.dataArticulos.clear();
                                                interfaz.dataArticulos.addAll(data2);
                                            }

                                            break;
                                        case ANIOS:
                                            ArrayList<DataName> data3 = estadisticaController.getNumeroVentasArticuloAnio(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                            if (data3.isEmpty()) {
                                                JOptionPane.showMessageDialog(getMainFrame(), "No se encontraron ventas con los artículos seleccionados, Intenta con diferentes fechas.");
                                                Platform.runLater(() -> {
                                                    interfaz.drop();
                                                });
                                                return null;
                                            } else {
                                                interfaz.dataArticulos.clear();
                                                interfaz.dataArticulos.addAll(data3);
                                            }

                                            break;
                                    }
                                } else {
                                    switch (interfaz.choiceBoxModo.getSelectionModel().getSelectedItem()) {
                                        case AUTOMATICO:
                                        case DIAS:
                                        case SEMANAS:
                                        case MESES:
                                            // These rows go into the named ARTICULO list, which
                                            // was already cleared at the start of this case, so an
                                            // empty result leaves it empty.
                                            ArrayList<DataName> data = estadisticaController.getVentasArticulo(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                            if (data.isEmpty()) {
                                                JOptionPane.showMessageDialog(getMainFrame(), "No se encontraron ventas con los artículos seleccionados, Intenta con diferentes fechas.");
                                                Platform.runLater(() -> {
                                                    interfaz.drop();
                                                });
                                                return null;
                                            } else {
                                                interfaz.dataName.get(Enumerators.Tipo.ARTICULO).addAll(data);
                                            }
                                            break;
                                        case BIMESTRES:
                                        case TRIMESTRES:
                                        case SEMESTRES:
                                            ArrayList<DataName> data2 = estadisticaController.getVentasArticuloMes(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                            if (data2.isEmpty()) {
                                                JOptionPane.showMessageDialog(getMainFrame(), "No se encontraron ventas con los artículos seleccionados, Intenta con diferentes fechas.");
                                                Platform.runLater(() -> {
                                                    interfaz.drop();
                                                });
                                                return null;
                                            } else {
                                                interfaz.dataName.get(Enumerators.Tipo.ARTICULO).addAll(data2);
                                            }

                                            break;
                                        case ANIOS:
                                            ArrayList<DataName> data3 = estadisticaController.getVentasArticuloAnio(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                            if (data3.isEmpty()) {
                                                JOptionPane.showMessageDialog(getMainFrame(), "No se encontraron ventas con los artículos seleccionados, Intenta con diferentes fechas.");
                                                Platform.runLater(() -> {
                                                    interfaz.drop();
                                                });
                                                return null;
                                            } else {
                                                interfaz.dataName.get(Enumerators.Tipo.ARTICULO).addAll(data3);
                                            }

                                            break;
                                    }

                                }
                                break;
                            case VENDEDOR:
                                // The vendor sub-choice decides which collections are filled:
                                // VENDEDORES fills the named VENDEDOR list, COTIZACIONES replaces
                                // dataCotizacion, and VENDEDORES_COTIZACIONES fills both.
                                switch (interfaz.choiceVendedor.getSelectionModel().getSelectedItem()) {
                                    case VENDEDORES:
                                        interfaz.dataName.get(Enumerators.Tipo.VENDEDOR).clear();
                                        // Every period mode runs the same getVentasVendedores
                                        // query, so for vendors TRIMESTRES or ANIOS fetch exactly
                                        // the rows DIAS would.
                                        switch (interfaz.choiceBoxModo.getSelectionModel().getSelectedItem()) {
                                            case AUTOMATICO:
                                            case DIAS:
                                            case SEMANAS:
                                            case MESES:
                                            case BIMESTRES:
                                            case TRIMESTRES:
                                            case SEMESTRES:
                                            case ANIOS:
                                                System.out.println("interfaz.dataName? " + (interfaz.dataName != null));
                                                System.out.println("Interfaz.dataName.get(Enumerators.Tipo.VENDEDOR)? " + (interfaz.dataName.get(Enumerators.Tipo.VENDEDOR) != null));
                                                System.out.println("interfaz.getIds() ? " + (interfaz.getIds() != null));
                                                ArrayList<DataName> dataName = estadisticaController.getVentasVendedores(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                                if (dataName.isEmpty()) {
                                                    JOptionPane.showMessageDialog(getMainFrame(), "No se encontraron ventas con los vendedores seleccionados. Intenta con diferentes fechas.");
                                                    Platform.runLater(() -> {
                                                        interfaz.drop();
                                                    });
                                                    return null;
                                                } else {
                                                    interfaz.dataName.get(Enumerators.Tipo.VENDEDOR).clear();
                                                    interfaz.dataName.get(Enumerators.Tipo.VENDEDOR).addAll(dataName);
                                                }
                                                break;
                                        }
                                        break;
                                    case COTIZACIONES:
                                        // Quotes replace the dataCotizacion reference with the
                                        // controller's list instead of refilling it, and no
                                        // emptiness check is made, so an empty result shows no
                                        // dialog and procesar still runs.
                                        switch (interfaz.choiceBoxModo.getSelectionModel().getSelectedItem()) {
                                            case HORAS:
                                                interfaz.dataCotizacionTime = estadisticaController.getCotizacionesVendedorTime(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                                break;
                                            case AUTOMATICO:
                                            case DIAS:
                                            case SEMANAS:
                                            case MESES:
                                                // Per-day quote rows; BIMESTRES, TRIMESTRES and
                                                // SEMESTRES use the per-month query below, and ANIOS
                                                // the per-year one.
                                                interfaz.dataCotizacion = estadisticaController.getCotizacionesVendedor(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                                break;
                                            case BIMESTRES:
                                            case TRIMESTRES:
                                            case SEMESTRES:
                                                interfaz.dataCotizacion = estadisticaController.getCotizacionesVendedorMes(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                                break;
                                            case ANIOS:
                                                interfaz.dataCotizacion = estadisticaController.getCotizacionesVendedorAnio(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                                break;
                                        }
                                        System.out.println("Cotizaciones:  " + interfaz.dataCotizacion.size());
                                        break;
                                    case VENDEDORES_COTIZACIONES:
                                        // Both lists are emptied first. Each period mode then
                                        // replaces dataCotizacion with the matching quote query
                                        // and appends the per-day getVentasVendedores rows to the
                                        // named VENDEDOR list, with no check for empty results.
                                        interfaz.dataName.get(Enumerators.Tipo.VENDEDOR).clear();
                                        interfaz.dataCotizacion.clear();
                                        switch (interfaz.choiceBoxModo.getSelectionModel().getSelectedItem()) {
                                            case HORAS:
                                                interfaz.dataCotizacionTime = estadisticaController.getCotizacionesVendedorTime(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                                break;
                                            case AUTOMATICO:
                                            case DIAS:
                                            case SEMANAS:
                                            case MESES:
                                                interfaz.dataCotizacion = estadisticaController.getCotizacionesVendedor(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                                // Sales rows here come from the per-day vendor query
                                                // whatever the mode, while the quote query above
                                                // follows the mode's level.
                                                interfaz.dataName.get(Enumerators.Tipo.VENDEDOR).addAll(estadisticaController.getVentasVendedores(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal()));
                                                break;
                                            case BIMESTRES:
                                            case TRIMESTRES:
                                            case SEMESTRES:
                                                interfaz.dataCotizacion = estadisticaController.getCotizacionesVendedorMes(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                                interfaz.dataName.get(Enumerators.Tipo.VENDEDOR).addAll(estadisticaController.getVentasVendedores(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal()));
                                                break;
                                            case ANIOS:
                                                interfaz.dataCotizacion = estadisticaController.getCotizacionesVendedorAnio(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                                interfaz.dataName.get(Enumerators.Tipo.VENDEDOR).addAll(estadisticaController.getVentasVendedores(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal()));
                                                break;
                                        }
                                        break;
                                }
                                break;
                            case INGRESO:
                                // AUTOMATICO runs the same getVentasSobreIngreso query as DIAS,
                                // SEMANAS and MESES; the separate case only repeats that path.
                                // INGRESO, like GENERAL, replaces its list only after a non-empty
                                // result.
                                switch (interfaz.choiceBoxModo.getSelectionModel().getSelectedItem()) {
                                    case AUTOMATICO:
                                        ArrayList<Data> data = estadisticaController.getVentasSobreIngreso(interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                        if (data.isEmpty()) {
                                            JOptionPane.showMessageDialog(getMainFrame(), "No se obtuvieron datos de Ventas / Ingreso , Intenta una vez más con fechas diferentes.");
                                            Platform.runLater(() -> {
                                                interfaz.drop();
                                            });
                                            return null;
                                        } else {
                                            interfaz.data.get(Enumerators.Tipo.INGRESO).clear();
                                            interfaz.data.get(Enumerators.Tipo.INGRESO).addAll(data);
                                        }
                                        break;
                                    case DIAS:
                                    case SEMANAS:
                                    case MESES:
                                        ArrayList<Data> data2 = estadisticaController.getVentasSobreIngreso(interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                        if (data2.isEmpty()) {
                                            JOptionPane.showMessageDialog(getMainFrame(), "No se obtuvieron datos de Ventas / Ingreso, Intenta una vez más con fechas diferentes.");
                                            Platform.runLater(() -> {
                                                interfaz.drop();
                                            });
                                            return null;
                                        } else {
                                            interfaz.data.get(Enumerators.Tipo.INGRESO).clear();
                                            interfaz.data.get(Enumerators.Tipo.INGRESO).addAll(data2);
                                        }
                                        break;
                                    case BIMESTRES:
                                    case TRIMESTRES:
                                    case SEMESTRES:
                                        // Per-month sales-over-income rows for the two-, three-
                                        // and six-month modes; ANIOS below uses the per-year
                                        // query.
                                        ArrayList<Data> data3 = estadisticaController.getVentasSobreIngresoMes(interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                        if (data3.isEmpty()) {
                                            JOptionPane.showMessageDialog(getMainFrame(), "No se obtuvieron datos de Ventas / Ingreso, Intenta una vez más con fechas diferentes.");
                                            Platform.runLater(() -> {
                                                interfaz.drop();
                                            });
                                            return null;
                                        } else {
                                            interfaz.data.get(Enumerators.Tipo.INGRESO).clear();
                                            interfaz.data.get(Enumerators.Tipo.INGRESO).addAll(data3);
                                        }

                                        break;
                                    case ANIOS:
                                        ArrayList<Data> data4 = estadisticaController.getVentasSobreIngresoAnio(interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                        if (data4.isEmpty()) {
                                            JOptionPane.showMessageDialog(getMainFrame(), "No se obtuvieron datos de Ventas / Ingreso, Intenta una vez más con fechas diferentes.");
                                            Platform.runLater(() -> {
                                                interfaz.drop();
                                            });
                                            return null;
                                        } else {
                                            interfaz.data.get(Enumerators.Tipo.INGRESO).clear();
                                            interfaz.data.get(Enumerators.Tipo.INGRESO).addAll(data4);
                                        }

                                        break;
                                }

                                break;
                            case CLIENTE:
                                // Clients follow the department pattern: the list is cleared
                                // first, then filled from the per-day, per-month or per-year
                                // client query for the selected ids.
                                interfaz.dataName.get(Enumerators.Tipo.CLIENTE).clear();
                                switch (interfaz.choiceBoxModo.getSelectionModel().getSelectedItem()) {
                                    case AUTOMATICO:
                                    case DIAS:
                                    case SEMANAS:
                                    case MESES:
                                        ArrayList<DataName> data = estadisticaController.getVentasACliente(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                        if (data.isEmpty()) {
                                            JOptionPane.showMessageDialog(getMainFrame(), "No se encontraron ventas para los clientes seleccionados, Intenta con fechas diferentes.");
                                            Platform.runLater(() -> {
                                                interfaz.drop();
                                            });
                                            return null;
                                        } else {
                                            interfaz.dataName.get(Enumerators.Tipo.CLIENTE).addAll(data);
                                        }
                                        break;
                                    case BIMESTRES:
                                    case TRIMESTRES:
                                    case SEMESTRES:
                                        ArrayList<DataName> data2 = estadisticaController.getVentasAClienteMes(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                        if (data2.isEmpty()) {
                                            JOptionPane.showMessageDialog(getMainFrame(), "No se encontraron ventas para los clientes seleccionados, Intenta con fechas diferentes.");
                                            Platform.runLater(() -> {
                                                interfaz.drop();
                                            });
                                            return null;
                                        } else {
                                            interfaz.dataName.get(Enumerators.Tipo.CLIENTE).addAll(data2);
                                        }

                                        break;
                                    case ANIOS:
                                        ArrayList<DataName> data3 = estadisticaController.getVentasAClientesAnio(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                        if (data3.isEmpty()) {
                                            JOptionPane.showMessageDialog(getMainFrame(), "No se encontraron ventas para los clientes seleccionados, Intenta con fechas diferentes.");
                                            Platform.runLater(() -> {
                                                interfaz.drop();
                                            });
                                            return null;
                                        } else {
                                            interfaz.dataName.get(Enumerators.Tipo.CLIENTE).addAll(data3);
                                        }
                                        break;
                                }
                                break;
                        }

                    } else {

                        // The notice appears only when the hourly view is forced by start equal to
                        // end; choosing HORAS directly skips it, and a HORAS search across several
                        // days runs the hourly queries over the whole range.
                        if (interfaz.getFechaInicial().isEqual(interfaz.getFechaFinal()) && interfaz.choiceBoxModo.getSelectionModel().getSelectedItem() != Enumerators.Modo.HORAS) {
                            JOptionPane.showMessageDialog(getMainFrame(), "La gráfica se generará por horas por ser la fecha inicial igual a la fecha final.");
                        }
                        // Hourly results go to dataTime for GENERAL and INGRESO, to dataTimeName
                        // for named selections, to dataArticulosTime for article quantities and to
                        // dataCotizacionTime for quotes; these are the collections the hourly
                        // report paths read.
                        switch (interfaz.getSeleccion()) {
                            case GENERAL:
                                // Every hourly list in this switch, apart from the quote lists, is
                                // cleared and refilled only after a non-empty result, so a search
                                // that finds nothing leaves the previous hourly rows in place.
                                ArrayList<DataTime> general = estadisticaController.getVentasTotalesTime(interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                if (general.isEmpty()) {
                                    JOptionPane.showMessageDialog(getMainFrame(), "No se encontraron ventas generales, Intenta con diferentes fechas.");
                                    Platform.runLater(() -> {
                                        interfaz.drop();
                                    });
                                    return null;
                                } else {
                                    interfaz.dataTime.get(Enumerators.Tipo.GENERAL).clear();
                                    interfaz.dataTime.get(Enumerators.Tipo.GENERAL).addAll(general);
                                }
                                break;
                            case DEPARTAMENTAL:
                                ArrayList<DataNameTime> departamentos = estadisticaController.getVentasDepartamentoTime(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                if (departamentos.isEmpty()) {
                                    JOptionPane.showMessageDialog(getMainFrame(), "No se encontraron ventas para los Departamentos seleccionados, Intenta con diferentes fechas.");
                                    Platform.runLater(() -> {
                                        interfaz.drop();
                                    });
                                    return null;
                                } else {
                                    interfaz.dataTimeName.get(Enumerators.Tipo.DEPARTAMENTAL).clear();
                                    interfaz.dataTimeName.get(Enumerators.Tipo.DEPARTAMENTAL).addAll(departamentos);
                                }

                                break;
                            case ARTICULO:
                                if (interfaz.porCantidad()) {
                                    // Article quantities go to dataArticulosTime, chosen by the
                                    // same porCantidad test used in the period branch.
                                    ArrayList<DataNameTime> articulos = estadisticaController.getNumeroVentasArticuloTime(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                    if (articulos.isEmpty()) {
                                        JOptionPane.showMessageDialog(getMainFrame(), "No se encontraron ventas para los artículos seleccionados, Intenta con diferentes fechas.");
                                        Platform.runLater(() -> {
                                            interfaz.drop();
                                        });
                                        return null;
                                    } else {
                                        interfaz.dataArticulosTime.clear();
                                        interfaz.dataArticulosTime.addAll(articulos);
                                    }
                                } else {
                                    ArrayList<DataNameTime> articulos = estadisticaController.getVentasArticuloTime(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                    if (articulos.isEmpty()) {
                                        JOptionPane.showMessageDialog(getMainFrame(), "No se encontraron ventas para los artículos seleccionados, Intenta con diferentes fechas.");
                                        Platform.runLater(() -> {
                                            interfaz.drop();
                                        });
                                        return null;
                                    } else {
                                        interfaz.dataTimeName.get(Enumerators.Tipo.ARTICULO).clear();
                                        interfaz.dataTimeName.get(Enumerators.Tipo.ARTICULO).addAll(articulos);
                                    }
                                }
                                break;
                            case VENDEDOR:
                                // For VENDEDOR only the VENDEDORES sub-choice checks for empty
                                // rows; COTIZACIONES and VENDEDORES_COTIZACIONES store whatever
                                // the queries return and go on to procesar.
                                switch (interfaz.choiceVendedor.getSelectionModel().getSelectedItem()) {
                                    case VENDEDORES:
                                        ArrayList<DataNameTime> vendedores = estadisticaController.getVentasVendedorTime(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                        if (vendedores.isEmpty()) {
                                            JOptionPane.showMessageDialog(getMainFrame(), "No se encontraron ventas para los Vendedores seleccionados, Intenta con diferentes fechas");
                                            Platform.runLater(() -> {
                                                interfaz.drop();
                                            });
                                            return null;
                                        } else {
                                            interfaz.dataTimeName.get(Enumerators.Tipo.VENDEDOR).clear();
                                            interfaz.dataTimeName.get(Enumerators.Tipo.VENDEDOR).addAll(vendedores);
                                        }
                                        break;
                                    case COTIZACIONES:
                                        interfaz.dataCotizacionTime = estadisticaController.getCotizacionesVendedorTime(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                        break;
                                    case VENDEDORES_COTIZACIONES:
                                        // Both queries run before either collection is touched;
                                        // the quote reference is then replaced and the sales rows
                                        // refill the named VENDEDOR hourly list, which is what the
                                        // combined hourly PDF path reads.
                                        ArrayList<DataNameTime> ventasVendedores = estadisticaController.getVentasVendedorTime(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                        interfaz.dataCotizacionTime = estadisticaController.getCotizacionesVendedorTime(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());

                                        interfaz.dataTimeName.get(Enumerators.Tipo.VENDEDOR).clear();
                                        interfaz.dataTimeName.get(Enumerators.Tipo.VENDEDOR).addAll(ventasVendedores);

                                        break;
                                }
                                break;
                            case INGRESO:
                                ArrayList<DataTime> ingreso = estadisticaController.getVentasSobreIngresoTime(interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                if (ingreso.isEmpty()) {
                                    JOptionPane.showMessageDialog(getMainFrame(), "No se encontraron datos Ventas / Ingreso, Intenta con diferentes fechas");
                                    Platform.runLater(() -> {
                                        interfaz.drop();
                                    });
                                    return null;
                                } else {
                                    interfaz.dataTime.get(Enumerators.Tipo.INGRESO).clear();
                                    interfaz.dataTime.get(Enumerators.Tipo.INGRESO).addAll(ingreso);
                                }
                                break;
                            case CLIENTE:
                                ArrayList<DataNameTime> clientes = estadisticaController.getVentasAClienteTime(interfaz.getIds(), interfaz.getFechaInicial(), interfaz.getFechaFinal());
                                if (clientes.isEmpty()) {
                                    JOptionPane.showMessageDialog(getMainFrame(), "No se encontrarons ventas para los clientes seleccionados, Intenta con diferentes fechas.");
                                    Platform.runLater(() -> {
                                        interfaz.drop();
                                    });
                                    return null;
                                } else {
                                    interfaz.dataTimeName.get(Enumerators.Tipo.CLIENTE).clear();
                                    interfaz.dataTimeName.get(Enumerators.Tipo.CLIENTE).addAll(clientes);
                                }
                                break;
                        }
                    }

                    // Reached only when no branch returned early; it hands the refreshed
                    // collections to the view.
                    interfaz.procesar();
                } catch (Exception ex) {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, "Error al generar", ex);
                }
                return null;
            }
        };
    }

    /**
     * Entry point for a search, reachable as an application action and through generarProperty. A
     * worker in STARTED state turns the call into a no-op, so a second request during a running
     * search is dropped, not queued; a worker that exists but has not started yet is reused and
     * executed.
     */
    @Action
    public void buscar() {

        if (worker == null) {
            createWorker();
        } else if (worker.isDone()) {
            createWorker();
        } else if (worker.getState() == SwingWorker.StateValue.STARTED) {
            return;
        }

        System.out.println("Worker State: " + worker.getState());
        // The color argument has red, green and blue 235 and alpha 180 of 255, about 71 percent
        // opaque, and is passed together with the main frame and the waiting message.
        worker.execute(new java.awt.Color(235, 235, 235, 180), getMainFrame(), "Creando Estadísticas, espere un momento por favor.", null);
    }

    /**
     * Builds the JasperPrint for the current view from the collections the last search filled. It
     * picks a PDFBuilder mode constant from the selection, takes the hourly path when
     * interfaz.isPorHoras, and otherwise hands off to getPrint(node, modo) for unnamed rows or
     * getPrintNombre for named rows. It returns null when no path matches.
     */
    @Override
    public JasperPrint getPrint() {
        // Re-reads the view's current format so the PDF uses the same pattern as the screen, even
        // if it changed after constructorFX.
        pdfBuilder.setPattern(interfaz.getPattern().toPattern());
        // When the chart container holds more than one child, the menu node is removed so the
        // container passed to ChartEngine.getInputStream below no longer holds it; this method
        // does not add it back.
        if (interfaz.getChartContainer().getChildren().size() > 1) {
            interfaz.getChartContainer().getChildren().remove(interfaz.menu);
        }

        Node node = interfaz.getChartContainer();

        // -1 stays in place when the selection matches no case. INGRESO shares the GENERAL
        // constant, and VENDEDOR picks one of three constants by its sub-choice.
        int modo = -1;
        switch (interfaz.getSeleccion()) {
            case GENERAL:
                modo = PDFBuilder.MODO_VENTAS_GENERAL;
                break;
            case DEPARTAMENTAL:
                modo = PDFBuilder.MODO_VENTAS_DEPARTAMENTAL;
                break;
            case VENDEDOR:
                switch (interfaz.choiceVendedor.getSelectionModel().getSelectedItem()) {
                    case VENDEDORES:
                        modo = PDFBuilder.MODO_VENTAS_VENDEDOR;
                        break;
                    case COTIZACIONES:
                        modo = PDFBuilder.MODO_VENTAS_COTIZACIONES;
                        break;
                    case VENDEDORES_COTIZACIONES:
                        modo = PDFBuilder.MODO_VENTAS_VENDEDORES_COTIZACIONES;
                        break;
                }
                break;
            case CLIENTE:
                modo = PDFBuilder.MODO_VENTAS_CLIENTES;
                break;
            case INGRESO:
                modo = PDFBuilder.MODO_VENTAS_GENERAL;
                break;
            case ARTICULO:
                modo = PDFBuilder.MODO_VENTAS_ARTICULO;
                break;
            default:
                System.out.println("??????????????????");
                break;
        }

        // Hourly reports do not use the modo constant and pass the tab title and the selection's
        // name instead. GENERAL and INGRESO convert dataTime with toSimpleObjetoTiempo; named
        // selections convert their named hourly list with toSimpleObjetoTiempoName.
        if (interfaz.isPorHoras()) {
            switch (interfaz.getSeleccion()) {
                case GENERAL:
                case INGRESO:
                    ArrayList<SimpleObjetoTiempo> tiempo = ObjetoBuilder.toSimpleObjetoTiempo(interfaz.dataTime.get(interfaz.getSeleccion()));
                    return pdfBuilder.buildJasperPrintHoras(estadisticaController.getLogo(), ChartEngine.getInputStream(node),
                            interfaz.tabPaneModo.getSelectionModel().getSelectedItem().getText(), interfaz.getSeleccion().toString(), tiempo);

                case DEPARTAMENTAL:
                case CLIENTE:
                    tiempo = ObjetoBuilder.toSimpleObjetoTiempoName(interfaz.dataTimeName.get(interfaz.getSeleccion()));
                    return pdfBuilder.buildJasperPrintHoras(estadisticaController.getLogo(), ChartEngine.getInputStream(node),
                            interfaz.tabPaneModo.getSelectionModel().getSelectedItem().getText(), interfaz.getSeleccion().toString(), tiempo);

                // Article quantities read dataArticulosTime here, decided by porCantidad, the same
                // test the worker used when filling that list.
                case ARTICULO:
                    if (interfaz.porCantidad()) {
                        tiempo = ObjetoBuilder.toSimpleObjetoTiempoName(interfaz.dataArticulosTime);
                        return pdfBuilder.buildJasperPrintHoras(estadisticaController.getLogo(), ChartEngine.getInputStream(node),
                                interfaz.tabPaneModo.getSelectionModel().getSelectedItem().getText(), interfaz.getSeleccion().toString(), tiempo);
                    } else {
                        tiempo = ObjetoBuilder.toSimpleObjetoTiempoName(interfaz.dataTimeName.get(interfaz.getSeleccion()));
                        return pdfBuilder.buildJasperPrintHoras(estadisticaController.getLogo(), ChartEngine.getInputStream(node),
                                interfaz.tabPaneModo.getSelectionModel().getSelectedItem().getText(), interfaz.getSeleccion().toString(), tiempo);
                    }

                case VENDEDOR:
                    switch (interfaz.choiceVendedor.getSelectionModel().getSelectedItem()) {
                        case VENDEDORES:
                            tiempo = ObjetoBuilder.toSimpleObjetoTiempoName(interfaz.dataTimeName.get(interfaz.getSeleccion()));
                            return pdfBuilder.buildJasperPrintHoras(estadisticaController.getLogo(), ChartEngine.getInputStream(node),
                                    interfaz.tabPaneModo.getSelectionModel().getSelectedItem().getText(), interfaz.getSeleccion().toString(), tiempo);

                        // The quote report is titled with the vendor sub-choice's name rather than
                        // the selection's name, and reads dataCotizacionTime.
                        case COTIZACIONES:
                            tiempo = ObjetoBuilder.toSimpleObjetoTiempoName(interfaz.dataCotizacionTime);
                            return pdfBuilder.buildJasperPrintHoras(estadisticaController.getLogo(), ChartEngine.getInputStream(node),
                                    interfaz.tabPaneModo.getSelectionModel().getSelectedItem().getText(), interfaz.choiceVendedor.getSelectionModel().getSelectedItem().toString(), tiempo);

                        case VENDEDORES_COTIZACIONES:
                            // Two prints are built from the same chart image. Example: a sales
                            // print of 3 pages and a quote print of 2 give a 5-page result, sales
                            // pages first, then the quote pages in their own order.
                            ArrayList<SimpleObjetoTiempo> dataVenta = ObjetoBuilder.toSimpleObjetoTiempoName(interfaz.dataTimeName.get(interfaz.getSeleccion()));
                            ArrayList<SimpleObjetoTiempo> dataCotiza = ObjetoBuilder.toSimpleObjetoTiempoName(interfaz.dataCotizacionTime);

                            JasperPrint printV = pdfBuilder.buildJasperPrintHoras(estadisticaController.getLogo(), ChartEngine.getInputStream(node),
                                    interfaz.tabPaneModo.getSelectionModel().getSelectedItem().getText(), interfaz.getSeleccion().toString(), dataVenta);

                            JasperPrint printC = pdfBuilder.buildJasperPrintHoras(estadisticaController.getLogo(), ChartEngine.getInputStream(node),
                                    interfaz.tabPaneModo.getSelectionModel().getSelectedItem().getText(), interfaz.choiceVendedor.getSelectionModel().getSelectedItem().toString(), dataCotiza);

                            // Las páginas de cotizaciones se anexan al reporte de ventas
                            if (!printC.getPages().isEmpty()) {
                                for (int i = 0; i < printC.getPages().size(); i++) {
                                    printV.addPage(printC.getPages().get(i));
                                }
                                return printV;
                            } else {
                                return printV;
                            }

                    }
                    // Reached only when the vendor sub-choice matches none of the three cases;
                    // control then falls to the non-hourly dispatch below.
                    break;

            }
        }

        // Non-hourly dispatch: unnamed rows go to getPrint(node, modo), named rows to
        // getPrintNombre. All three vendor sub-choices use getPrintNombre, which swaps in quote
        // data only for COTIZACIONES, so VENDEDORES_COTIZACIONES prints the sales rows.
        switch (interfaz.getSeleccion()) {
            case GENERAL:
            case INGRESO:
                return getPrint(node, modo);

            case DEPARTAMENTAL:
            case ARTICULO:
            case CLIENTE:
                return getPrintNombre(node, modo);

            case VENDEDOR:
                switch (interfaz.choiceVendedor.getSelectionModel().getSelectedItem()) {
                    case VENDEDORES:
                    case VENDEDORES_COTIZACIONES:
                        return getPrintNombre(node, modo);
                    case COTIZACIONES:
                        return getPrintNombre(node, modo);

                }
                break;
        }

        // Null when the selection or the vendor sub-choice matched no case above.
        return null;
    }

    /**
     * Turns the unnamed Data rows of the current selection into a PDF grouped by the selected
     * mode. HORAS uses the hourly rows; each fixed mode maps straight to the matching
     * ObjetoBuilder conversion and PDFBuilder method, and AUTOMATICO derives the grouping from the
     * span of dates in the rows.
     */
    public JasperPrint getPrint(Node node, int modo) {
        ArrayList<Data> data = interfaz.data.get(interfaz.getSeleccion());
        ArrayList<DataTime> time = interfaz.dataTime.get(interfaz.getSeleccion());
        switch (interfaz.choiceBoxModo.getSelectionModel().getSelectedItem()) {
            case HORAS:
                ArrayList<SimpleObjetoTiempo> tiempo = ObjetoBuilder.toSimpleObjetoTiempo(time);
                return pdfBuilder.buildJasperPrintHoras(estadisticaController.getLogo(), ChartEngine.getInputStream(node),
                        interfaz.tabPaneModo.getSelectionModel().getSelectedItem().getText(), interfaz.getSeleccion().toString(), tiempo);
            case AUTOMATICO:
                // AUTOMATICO collects the distinct dates in ascending order. Example: rows on day
                // A, day A and a later day B give [A, B], so ChartEngine.getModo(A, B) decides the
                // grouping; with zero or one distinct date the weekly layout is used without
                // asking ChartEngine.
                ArrayList<LocalDate> fechas = interfaz.data.get(interfaz.getSeleccion())
                        .stream()
                        .map(i -> i.getDate())
                        .distinct()
                        .sorted()
                        .collect(Collectors.toCollection(ArrayList::new));

                if (fechas.size() > 1) {
                    // DIAS and SEMANAS both give the weekly layout and MESES and ANIOS the monthly
                    // one; any other result from getModo returns null, so no PDF is produced.
                    Enumerators.Modo modoAutomatico = ChartEngine.getModo(fechas.get(0), fechas.get(fechas.size() - 1));
                    switch (modoAutomatico) {
                        case DIAS:
                        case SEMANAS:
                            ArrayList<SimpleObjetoSemanal> semanas = ObjetoBuilder.getSemanas(data);
                            return pdfBuilder.buildJasperPrintSemanal(estadisticaController.getLogo(), ChartEngine.getInputStream(node), modo, semanas);

                        case MESES:
                        case ANIOS:
                            // Only the monthly layout passes the rows through interfaz.limitar
                            // before converting them; the weekly, two-, three- and six-month
                            // layouts take the rows as they are.
                            ArrayList<SimpleObjetoMensual> meses = ObjetoBuilder.getMeses(interfaz.limitar(data));
                            return pdfBuilder.buildJasperPrintMensual(estadisticaController.getLogo(), ChartEngine.getInputStream(node), modo, meses);

                        case BIMESTRES:
                            ArrayList<SimpleObjetoBimestral> bimestres = ObjetoBuilder.getBimestres(data);
                            return pdfBuilder.buildJasperPrintBimestral(estadisticaController.getLogo(), ChartEngine.getInputStream(node), modo, bimestres);
                        case TRIMESTRES:
                            ArrayList<SimpleObjetoTrimestral> trimestres = ObjetoBuilder.getTrimestres(data);
                            return pdfBuilder.buildJasperPrintTrimestral(estadisticaController.getLogo(), ChartEngine.getInputStream(node), modo, trimestres);
                        case SEMESTRES:
                            ArrayList<SimpleObjetoSemestral> semestres = ObjetoBuilder.getSemestres(data);
                            return pdfBuilder.buildJasperPrintSemestral(estadisticaController.getLogo(), ChartEngine.getInputStream(node), modo, semestres);
                        default:
                            return null;
                    }
                } else {
                    ArrayList<SimpleObjetoSemanal> semanas = ObjetoBuilder.getSemanas(data);
                    return pdfBuilder.buildJasperPrintSemanal(estadisticaController.getLogo(), ChartEngine.getInputStream(node), modo, semanas);
                }

            case DIAS:
            case SEMANAS:
                ArrayList<SimpleObjetoSemanal> semanas = ObjetoBuilder.getSemanas(data);
                return pdfBuilder.buildJasperPrintSemanal(estadisticaController.getLogo(), ChartEngine.getInputStream(node), modo, semanas);
            case MESES:
            case ANIOS:
                ArrayList<SimpleObjetoMensual> meses = ObjetoBuilder.getMeses(interfaz.limitar(data));

                return pdfBuilder.buildJasperPrintMensual(estadisticaController.getLogo(), ChartEngine.getInputStream(node), modo, meses);
            case BIMESTRES:
                ArrayList<SimpleObjetoBimestral> bimestres = ObjetoBuilder.getBimestres(data);
                return pdfBuilder.buildJasperPrintBimestral(estadisticaController.getLogo(), ChartEngine.getInputStream(node), modo, bimestres);
            case TRIMESTRES:
                ArrayList<SimpleObjetoTrimestral> trimestres = ObjetoBuilder.getTrimestres(data);
                return pdfBuilder.buildJasperPrintTrimestral(estadisticaController.getLogo(), ChartEngine.getInputStream(node), modo, trimestres);
            case SEMESTRES:
                ArrayList<SimpleObjetoSemestral> semestres = ObjetoBuilder.getSemestres(data);
                return pdfBuilder.buildJasperPrintSemestral(estadisticaController.getLogo(), ChartEngine.getInputStream(node), modo, semestres);
        }
        // Null when the selected mode has no case above; a null selected mode instead throws
        // NullPointerException from the switch, as any switch on a null enum does.
        return null;
    }

    /**
     * Named counterpart of getPrint(node, modo): it first chooses the row lists, then applies the
     * same mode mapping with the ConNombre conversions and builders, using limitarName in place of
     * limitar for the monthly layout.
     */
    public JasperPrint getPrintNombre(Node node, int modo) {
        ArrayList<DataName> data = interfaz.dataName.get(interfaz.getSeleccion());
        ArrayList<DataNameTime> time = interfaz.dataTimeName.get(interfaz.getSeleccion());

        // Default lists come from the maps keyed by the selection. Article quantities swap in
        // dataArticulos and dataArticulosTime, and the COTIZACIONES sub-choice swaps in the quote
        // lists; VENDEDORES and VENDEDORES_COTIZACIONES keep the named VENDEDOR lists.
        if (interfaz.getSeleccion() == Enumerators.Tipo.ARTICULO) {
            // The article swap tests articulosModo against CANTIDAD, while the worker chose the
            // quantity queries through porCantidad.
            if (interfaz.articulosModo.getSelectionModel().getSelectedItem() == Enumerators.ArticuloModo.CANTIDAD) {
                data = interfaz.dataArticulos;
                time = interfaz.dataArticulosTime;
            }
        } else if (interfaz.getSeleccion() == Enumerators.Tipo.VENDEDOR) {
            switch (interfaz.choiceVendedor.getSelectionModel().getSelectedItem()) {
                case COTIZACIONES:
                    data = this.interfaz.dataCotizacion;
                    time = this.interfaz.dataCotizacionTime;
                    break;
            }
        }
        switch (interfaz.choiceBoxModo.getSelectionModel().getSelectedItem()) {
            case HORAS:
                ArrayList<SimpleObjetoTiempo> tiempo = ObjetoBuilder.toSimpleObjetoTiempoName(time);

                return pdfBuilder.buildJasperPrintHoras(estadisticaController.getLogo(), ChartEngine.getInputStream(node),
                        interfaz.tabPaneModo.getSelectionModel().getSelectedItem().getText(), interfaz.getSeleccion().toString(), tiempo);
            case AUTOMATICO:
                // Same date-span rule as getPrint: an empty list, as after limpiar, yields no
                // dates and falls to the weekly layout in the else branch.
                ArrayList<LocalDate> fechas = data.stream()
                        .map(i -> i.getDate())
                        .distinct()
                        .sorted()
                        .collect(Collectors.toCollection(ArrayList::new));

                if (fechas.size() > 1) {
                    Enumerators.Modo modoAutomatico = ChartEngine.getModo(fechas.get(0), fechas.get(fechas.size() - 1));

                    switch (modoAutomatico) {
                        case DIAS:
                        case SEMANAS:
                            ArrayList<SimpleObjetoSemanal> semanas = ObjetoBuilder.getSemanasConNombre(data);
                            return pdfBuilder.buildJasperPrintSemanalConNombre(estadisticaController.getLogo(), ChartEngine.getInputStream(node), modo, semanas);

                        case MESES:
                        case ANIOS:
                            ArrayList<SimpleObjetoMensual> meses = ObjetoBuilder.getMesesConNombre(interfaz.limitarName(data));
                            return pdfBuilder.buildJasperPrintMensualConNombre(estadisticaController.getLogo(), ChartEngine.getInputStream(node), modo, meses);

                        case BIMESTRES:
                            ArrayList<SimpleObjetoBimestral> bimestres = ObjetoBuilder.getBimestresConNombre(data);
                            return pdfBuilder.buildJasperPrintBimestralConNombre(estadisticaController.getLogo(), ChartEngine.getInputStream(node), modo, bimestres);

                        case TRIMESTRES:
                            ArrayList<SimpleObjetoTrimestral> trimestres = ObjetoBuilder.getTrimestresConNombre(data);
                            return pdfBuilder.buildJasperPrintTrimestralConNombre(estadisticaController.getLogo(), ChartEngine.getInputStream(node), modo, trimestres);
                        case SEMESTRES:
                            ArrayList<SimpleObjetoSemestral> semestres = ObjetoBuilder.getSemestresConNombre(data);
                            return pdfBuilder.buildJasperPrintSemestralConNombre(estadisticaController.getLogo(), ChartEngine.getInputStream(node), modo, semestres);

                        default:
                            return null;
                    }
                } else {
                    ArrayList<SimpleObjetoSemanal> semanas = ObjetoBuilder.getSemanasConNombre(data);
                    return pdfBuilder.buildJasperPrintSemanalConNombre(estadisticaController.getLogo(), ChartEngine.getInputStream(node), modo, semanas);
                }
            case DIAS:
            case SEMANAS:
                ArrayList<SimpleObjetoSemanal> semanas = ObjetoBuilder.getSemanasConNombre(data);
                return pdfBuilder.buildJasperPrintSemanalConNombre(estadisticaController.getLogo(), ChartEngine.getInputStream(node), modo, semanas);
            case MESES:
            case ANIOS:
                ArrayList<SimpleObjetoMensual> meses = ObjetoBuilder.getMesesConNombre(interfaz.limitarName(data));
                return pdfBuilder.buildJasperPrintMensualConNombre(estadisticaController.getLogo(), ChartEngine.getInputStream(node), modo, meses);
            case BIMESTRES:
                ArrayList<SimpleObjetoBimestral> bimestres = ObjetoBuilder.getBimestresConNombre(data);
                return pdfBuilder.buildJasperPrintBimestralConNombre(estadisticaController.getLogo(), ChartEngine.getInputStream(node), modo, bimestres);
            case TRIMESTRES:
                ArrayList<SimpleObjetoTrimestral> trimestres = ObjetoBuilder.getTrimestresConNombre(data);
                return pdfBuilder.buildJasperPrintTrimestralConNombre(estadisticaController.getLogo(), ChartEngine.getInputStream(node), modo, trimestres);
            case SEMESTRES:
                ArrayList<SimpleObjetoSemestral> semestres = ObjetoBuilder.getSemestresConNombre(data);
                return pdfBuilder.buildJasperPrintSemestralConNombre(estadisticaController.getLogo(), ChartEngine.getInputStream(node), modo, semestres);

        }
        return null;
    }

    /**
     * Excel counterpart of getPrint: it chooses an ExcelBuilder mode constant, takes the hourly
     * path when interfaz.isPorHoras, and otherwise calls getExcel(origen, modo) or getExcelNombre.
     * origen goes unchanged to every builder call, and the returned File comes from ExcelBuilder.
     */
    @Override
    public File getExcel(File origen) {
        // Resets the Excel pattern from the view on every call, as getPrint does for the PDF
        // builder.
        excelBuilder.setPattern(interfaz.getPattern().toPattern());
        int modo = -1;
        switch (interfaz.getSeleccion()) {
            case GENERAL:
                modo = ExcelBuilder.MODO_VENTAS_GENERAL;
                break;
            case DEPARTAMENTAL:
                modo = ExcelBuilder.MODO_VENTAS_DEPARTAMENTAL;
                break;
            case VENDEDOR:
                switch (interfaz.choiceVendedor.getSelectionModel().getSelectedItem()) {
                    case VENDEDORES:
                        modo = ExcelBuilder.MODO_VENTAS_VENDEDOR;
                        break;
                    case COTIZACIONES:
                        modo = ExcelBuilder.MODO_VENTAS_COTIZACIONES;
                        break;
                    case VENDEDORES_COTIZACIONES:

                        // The combined sales-and-quotes view has no Excel form; null is returned
                        // before the hourly check, so this holds for hourly and period searches
                        // alike.
                        return null;
                }
                break;
            case CLIENTE:
                modo = ExcelBuilder.MODO_VENTAS_CLIENTES;
                break;
            case INGRESO:
                modo = ExcelBuilder.MODO_VENTAS_GENERAL;
                break;
            case ARTICULO:
                modo = ExcelBuilder.MODO_VENTAS_ARTICULO;
                break;
        }

        // The hourly builders take the tab title but no modo constant; unnamed selections use
        // buildReportePorHoras and named ones buildReportePorHorasNombre.
        if (interfaz.isPorHoras()) {
            switch (interfaz.getSeleccion()) {
                case GENERAL:
                case INGRESO:
                    return excelBuilder.buildReportePorHoras(interfaz.dataTime.get(interfaz.getSeleccion()), origen,
                            interfaz.tabPaneModo.getSelectionModel().getSelectedItem().getText());
                case DEPARTAMENTAL:
                case CLIENTE:
                    return excelBuilder.buildReportePorHorasNombre(interfaz.dataTimeName.get(interfaz.getSeleccion()), origen,
                            interfaz.tabPaneModo.getSelectionModel().getSelectedItem().getText());
                case VENDEDOR:
                    switch (interfaz.choiceVendedor.getSelectionModel().getSelectedItem()) {
                        case VENDEDORES:
                            return excelBuilder.buildReportePorHorasNombre(interfaz.dataTimeName.get(interfaz.getSeleccion()), origen,
                                    interfaz.tabPaneModo.getSelectionModel().getSelectedItem().getText());
                        case COTIZACIONES:
                            return excelBuilder.buildReportePorHorasNombre(interfaz.dataCotizacionTime, origen,
                                    interfaz.tabPaneModo.getSelectionModel().getSelectedItem().getText());
                        case VENDEDORES_COTIZACIONES:
                            return excelBuilder.buildReportePorHorasNombre(interfaz.dataTimeName.get(interfaz.getSeleccion()), origen,
                                    interfaz.tabPaneModo.getSelectionModel().getSelectedItem().getText());
                        // A vendor sub-choice other than the three named cases falls back to the
                        // unnamed hourly report built from dataTime.
                        default:
                            return excelBuilder.buildReportePorHoras(interfaz.dataTime.get(interfaz.getSeleccion()), origen,
                                    interfaz.tabPaneModo.getSelectionModel().getSelectedItem().getText());
                    }
                // As in the PDF path, porCantidad decides between the quantity list and the named
                // ARTICULO hourly list.
                case ARTICULO:
                    if (interfaz.porCantidad()) {
                        return excelBuilder.buildReportePorHorasNombre(interfaz.dataArticulosTime, origen,
                                interfaz.tabPaneModo.getSelectionModel().getSelectedItem().getText());
                    } else {
                        return excelBuilder.buildReportePorHorasNombre(interfaz.dataTimeName.get(interfaz.getSeleccion()), origen,
                                interfaz.tabPaneModo.getSelectionModel().getSelectedItem().getText());
                    }
            }
        }
        // Period dispatch mirrors getPrint: GENERAL and INGRESO go to getExcel(origen, modo),
        // named selections to getExcelNombre.
        switch (interfaz.getSeleccion()) {
            case GENERAL:
            case INGRESO:
                return getExcel(origen, modo);
            case DEPARTAMENTAL:
            case ARTICULO:
            case CLIENTE:
                return getExcelNombre(origen, modo);
            case VENDEDOR:
                switch (interfaz.choiceVendedor.getSelectionModel().getSelectedItem()) {
                    case VENDEDORES:
                    case VENDEDORES_COTIZACIONES:
                        return getExcelNombre(origen, modo);
                    case COTIZACIONES:
                        return getExcelNombre(origen, modo);
                }
                break;
        }
        return null;
    }

    /**
     * Named Excel export with the same list swaps as getPrintNombre, written here as direct
     * comparisons; the HORAS path refuses VENDEDORES_COTIZACIONES with null, and the other modes
     * map to ExcelBuilder methods the same way getPrintNombre maps to PDFBuilder.
     */
    public File getExcelNombre(File origen, int modo) {
        ArrayList<DataName> data = interfaz.dataName.get(interfaz.getSeleccion());
        ArrayList<DataNameTime> time = interfaz.dataTimeName.get(interfaz.getSeleccion());

        if (interfaz.getSeleccion() == Enumerators.Tipo.ARTICULO) {
            if (interfaz.articulosModo.getSelectionModel().getSelectedItem() == Enumerators.ArticuloModo.CANTIDAD) {
                data = interfaz.dataArticulos;
                time = interfaz.dataArticulosTime;
            }
        } else if (interfaz.getSeleccion() == Enumerators.Tipo.VENDEDOR) {
            if (interfaz.choiceVendedor.getSelectionModel().getSelectedItem() == Enumerators.Vendedor.COTIZACIONES) {
                data = this.interfaz.dataCotizacion;
                time = this.interfaz.dataCotizacionTime;
            }
        }

        switch (interfaz.choiceBoxModo.getSelectionModel().getSelectedItem()) {
            case HORAS:
                if(interfaz.getSeleccion() == Enumerators.Tipo.VENDEDOR ){
                    if( interfaz.choiceVendedor.getSelectionModel().getSelectedItem() == Enumerators.Vendedor.VENDEDORES_COTIZACIONES){
                        return null;
                    }
                }
                return excelBuilder.buildReportePorHorasNombre(time, origen,
                        interfaz.tabPaneModo.getSelectionModel().getSelectedItem().getText());
            case AUTOMATICO:
                // The span of dates is taken from the rows themselves, as in getPrintNombre.
                ArrayList<LocalDate> fechas = data.stream()
                        .map(i -> i.getDate())
                        .distinct()
                        .sorted()
                        .collect(Collectors.toCollection(ArrayList::new));

                // Example: a single distinct date, or none at all, skips getModo and gives the
                // weekly report; [A, B] lets getModo pick from the first and last date, and modes
                // outside the cases below return null.
                if (fechas.size() > 1) {
                    Enumerators.Modo modoAutomatico = ChartEngine.getModo(fechas.get(0), fechas.get(fechas.size() - 1));
                    switch (modoAutomatico) {
                        case DIAS:
                        case SEMANAS:
                            ArrayList<SimpleObjetoSemanal> semanas = ObjetoBuilder.getSemanasConNombre(data);
                            return excelBuilder.buildReporteSemanal(semanas, origen, modo);

                        case MESES:
                        case ANIOS:
                            ArrayList<SimpleObjetoMensual> meses = ObjetoBuilder.getMesesConNombre(interfaz.limitarName(data));
                            return excelBuilder.buildReporteMensual(meses, origen, modo);

                        case BIMESTRES:
                            ArrayList<SimpleObjetoBimestral> bimestres = ObjetoBuilder.getBimestresConNombre(data);
                            return excelBuilder.buildReporteBimestral(bimestres, origen, modo);
                        case TRIMESTRES:
                            ArrayList<SimpleObjetoTrimestral> trimestres = ObjetoBuilder.getTrimestresConNombre(data);
                            return excelBuilder.buildReporteTrimestral(trimestres, origen, modo);
                        case SEMESTRES:
                            ArrayList<SimpleObjetoSemestral> semestres = ObjetoBuilder.getSemestresConNombre(data);
                            return excelBuilder.buildReporteSemestral(semestres, origen, modo);
                        default:
                            return null;
                    }
                } else {
                    ArrayList<SimpleObjetoSemanal> semanas = ObjetoBuilder.getSemanasConNombre(data);
                    return excelBuilder.buildReporteSemanal(semanas, origen, modo);
                }
            case DIAS:
            case SEMANAS:
                ArrayList<SimpleObjetoSemanal> semanas = ObjetoBuilder.getSemanasConNombre(data);
                return excelBuilder.buildReporteSemanal(semanas, origen, modo);
            case MESES:
            case ANIOS:
                // limitarName is applied only for the monthly report, matching the PDF path.
                ArrayList<SimpleObjetoMensual> meses = ObjetoBuilder.getMesesConNombre(interfaz.limitarName(data));
                return excelBuilder.buildReporteMensual(meses, origen, modo);
            case BIMESTRES:
                ArrayList<SimpleObjetoBimestral> bimestres = ObjetoBuilder.getBimestresConNombre(data);

                return excelBuilder.buildReporteBimestral(bimestres, origen, modo);
            case TRIMESTRES:
                ArrayList<SimpleObjetoTrimestral> trimestres = ObjetoBuilder.getTrimestresConNombre(data);
                return excelBuilder.buildReporteTrimestral(trimestres, origen, modo);
            case SEMESTRES:
                ArrayList<SimpleObjetoSemestral> semestres = ObjetoBuilder.getSemestresConNombre(data);
                return excelBuilder.buildReporteSemestral(semestres, origen, modo);
        }
        return null;
    }

    /**
     * Unnamed Excel export for GENERAL and INGRESO. It reads the Data and DataTime lists keyed by
     * the selection and maps modes exactly as getPrint(node, modo) does, with ExcelBuilder methods
     * and origen in place of the logo and chart image.
     */
    public File getExcel(File origen, int modo) {
        ArrayList<Data> data = interfaz.data.get(interfaz.getSeleccion());
        ArrayList<DataTime> time = interfaz.dataTime.get(interfaz.getSeleccion());
        switch (interfaz.choiceBoxModo.getSelectionModel().getSelectedItem()) {
            case HORAS:
                if(interfaz.getSeleccion() == Enumerators.Tipo.VENDEDOR ){
                    if( interfaz.choiceVendedor.getSelectionModel().getSelectedItem() == Enumerators.Vendedor.COTIZACIONES){
                        return null;
                    }
                }
                return excelBuilder.buildReportePorHoras(time, origen,
                        interfaz.tabPaneModo.getSelectionModel().getSelectedItem().getText());

            case AUTOMATICO:
                ArrayList<LocalDate> fechas = data
                        .stream()
                        .map(i -> i.getDate())
                        .distinct()
                        .sorted()
                        .collect(Collectors.toCollection(ArrayList::new));

                if (fechas.size() > 1) {
                    Enumerators.Modo modoAutomatico = ChartEngine.getModo(fechas.get(0), fechas.get(fechas.size() - 1));
                    switch (modoAutomatico) {
                        case DIAS:
                        case SEMANAS:
                            ArrayList<SimpleObjetoSemanal> semanas = ObjetoBuilder.getSemanas(data);
                            return excelBuilder.buildReporteSemanal(semanas, origen, modo);

                        case MESES:
                        case ANIOS:
                            ArrayList<SimpleObjetoMensual> meses = ObjetoBuilder.getMeses(interfaz.limitar(data));
                            return excelBuilder.buildReporteMensual(meses, origen, modo);

                        case BIMESTRES:
                            ArrayList<SimpleObjetoBimestral> bimestres = ObjetoBuilder.getBimestres(data);
                            return excelBuilder.buildReporteBimestral(bimestres, origen, modo);
                        case TRIMESTRES:
                            ArrayList<SimpleObjetoTrimestral> trimestres = ObjetoBuilder.getTrimestres(data);
                            return excelBuilder.buildReporteTrimestral(trimestres, origen, modo);
                        case SEMESTRES:
                            ArrayList<SimpleObjetoSemestral> semestres = ObjetoBuilder.getSemestres(data);
                            return excelBuilder.buildReporteSemestral(semestres, origen, modo);
                        default:
                            return null;
                    }
                } else {
                    ArrayList<SimpleObjetoSemanal> semanas = ObjetoBuilder.getSemanas(data);
                    return excelBuilder.buildReporteSemanal(semanas, origen, modo);
                }

            case DIAS:
            case SEMANAS:
                ArrayList<SimpleObjetoSemanal> semanas = ObjetoBuilder.getSemanas(data);
                return excelBuilder.buildReporteSemanal(semanas, origen, modo);
            case MESES:
            case ANIOS:
                ArrayList<SimpleObjetoMensual> meses = ObjetoBuilder.getMeses(interfaz.limitar(data));
                return excelBuilder.buildReporteMensual(meses, origen, modo);
            case BIMESTRES:
                ArrayList<SimpleObjetoBimestral> bimestres = ObjetoBuilder.getBimestres(data);
                return excelBuilder.buildReporteBimestral(bimestres, origen, modo);
            case TRIMESTRES:
                ArrayList<SimpleObjetoTrimestral> trimestres = ObjetoBuilder.getTrimestres(data);
                return excelBuilder.buildReporteTrimestral(trimestres, origen, modo);
            case SEMESTRES:
                ArrayList<SimpleObjetoSemestral> semestres = ObjetoBuilder.getSemestres(data);
                return excelBuilder.buildReporteSemestral(semestres, origen, modo);
        }
        return null;
    }

    /**
     * Shows the PDF unless interfaz.isVendedoresSelected() holds and the vendor sub-choice is
     * VENDEDORES_COTIZACIONES, in which case it returns silently with no message. email, pdf,
     * excel and imprimir apply the same guard before their own helper; png and configurar do not.
     */
    @Action
    public void verpdf() {
        if (interfaz.isVendedoresSelected()) {
            if (interfaz.choiceVendedor.getSelectionModel().getSelectedItem() == Enumerators.Vendedor.VENDEDORES_COTIZACIONES) {
                return;
            }
        }
        showPDF();
    }

    /**
     * Sends the report through executeEmail, behind the same guard as verpdf.
     */
    @Action
    public void email() {
        if (interfaz.isVendedoresSelected()) {
            if (interfaz.choiceVendedor.getSelectionModel().getSelectedItem() == Enumerators.Vendedor.VENDEDORES_COTIZACIONES) {
                return;
            }
        }
        executeEmail();
    }

    /**
     * Writes a PDF through buildPDF, behind the same guard.
     */
    @Action
    public void pdf() {
        if (interfaz.isVendedoresSelected()) {
            if (interfaz.choiceVendedor.getSelectionModel().getSelectedItem() == Enumerators.Vendedor.VENDEDORES_COTIZACIONES) {
                return;
            }
        }
        buildPDF();
    }

    /**
     * Exports through buildExcel behind the same guard; getExcel would return null for that
     * sub-choice in any case.
     */
    @Action
    public void excel() {
        if (interfaz.isVendedoresSelected()) {
            if (interfaz.choiceVendedor.getSelectionModel().getSelectedItem() == Enumerators.Vendedor.VENDEDORES_COTIZACIONES) {
                return;
            }
        }
        buildExcel();
    }

    /**
     * Prints through executePrint, behind the same guard.
     */
    @Action
    public void imprimir() {
        if (interfaz.isVendedoresSelected()) {
            if (interfaz.choiceVendedor.getSelectionModel().getSelectedItem() == Enumerators.Vendedor.VENDEDORES_COTIZACIONES) {
                return;
            }
        }
        executePrint();
    }

    /**
     * Saves a picture through buildPicture with no sub-choice guard, so it runs for
     * VENDEDORES_COTIZACIONES too.
     */
    @Action
    public void png() {
        buildPicture();

    }

    /**
     * Delegates to interfaz.menu; nothing in this class changes.
     */
    @Action
    public void configurar() {
        interfaz.menu();
    }

    /**
     * Empties every result collection and resets the view. mostrar is computed on the calling
     * thread before anything is cleared, and the confirmation appears only when both chartValue's
     * value and the table's items are non-empty; example: a chart with data but an empty table
     * clears silently.
     */
    @Action
    public void limpiar() {
        boolean mostrar = !interfaz.chartValue.getValue().isEmpty() && !interfaz.tabla.getItems().isEmpty();

        // All clearing is posted to the JavaFX thread, so it may still be pending when the dialog
        // below appears; the four maps are emptied key by key, keeping their lists, before drop
        // resets the view.
        Platform.runLater(() -> {

            interfaz.data.keySet().forEach((key) -> {
                interfaz.data.get(key).clear();
            });

            interfaz.dataName.keySet().forEach((key) -> {
                interfaz.dataName.get(key).clear();
            });

            interfaz.dataTime.keySet().forEach((key) -> {
                interfaz.dataTime.get(key).clear();
            });

            interfaz.dataTimeName.keySet().forEach((key) -> {
                interfaz.dataTimeName.get(key).clear();
            });
            interfaz.dropDataArticulos();
            // The quote lists are cleared in place; the worker replaces these references on later
            // searches rather than refilling them.
            interfaz.dataCotizacion.clear();
            interfaz.dataCotizacionTime.clear();

            interfaz.drop();
            // Only a request to the JVM, which may run a collection later or not at all.
            System.gc();
        });
        if (mostrar) {
            JOptionPane.showMessageDialog(getMainFrame(), "Listo!");
        }
    }

    /**
     * The six tab actions have empty bodies; their names match the permission keys
     * procesarPermisos looks up in getListaAcciones.
     */
    @Action
    public void tabGenerales() {

    }

    @Action
    public void tabDepartamentos() {
    }

    @Action
    public void tabArticulos() {
    }

    @Action
    public void tabVendedores() {

    }

    @Action
    public void tabIngresos() {
    }

    @Action
    public void tabClientes() {
    }

    private void initComponents() {
        // Not opaque, so Swing does not fill this white background for the panel itself.
        setBackground(new java.awt.Color(255, 255, 255));
        setOpaque(false);
        setLayout(new java.awt.BorderLayout());
    }

    @Override
    public void recuperarFocus() {

    }

    /**
     * Re-applies tab permissions every time this panel is selected, so a permission change takes
     * effect on the next selection.
     */
    @Override
    public void onSelected() {
        procesarPermisos();

    }

    @Override
    public void procesarPermisos() {
        // Tabs are added or removed to match the user's permitted actions. Each one is inserted
        // only if missing, so repeated calls create no duplicates, after the present tabs that
        // come before it.
        Platform.runLater(() -> {
            // The general tab always goes to index 0 instead of using lugar; every other tab is
            // placed by lugar.
            if (getListaAcciones().contains("tabGenerales")) {
                if (!interfaz.tabPaneModo.getTabs().contains(interfaz.tabGeneral)) {
                    interfaz.tabPaneModo.getTabs().add(0, interfaz.tabGeneral);
                }
            } else {
                // remove on a tab that is not present changes nothing, so an absent permission can
                // be re-checked on each call.
                interfaz.tabPaneModo.getTabs().remove(interfaz.tabGeneral);
            }

            if (getListaAcciones().contains("tabDepartamentos")) {
                if (!interfaz.tabPaneModo.getTabs().contains(interfaz.tabDepartamentos)) {
                    interfaz.tabPaneModo.getTabs().add(lugar(interfaz.tabDepartamentos), interfaz.tabDepartamentos);
                }
            } else {
                interfaz.tabPaneModo.getTabs().remove(interfaz.tabDepartamentos);
            }

            if (getListaAcciones().contains("tabArticulos")) {
                if (!interfaz.tabPaneModo.getTabs().contains(interfaz.tabArticulo)) {
                    interfaz.tabPaneModo.getTabs().add(lugar(interfaz.tabArticulo), interfaz.tabArticulo);
                }
            } else {
                interfaz.tabPaneModo.getTabs().remove(interfaz.tabArticulo);
            }

            if (getListaAcciones().contains("tabVendedores")) {
                if (!interfaz.tabPaneModo.getTabs().contains(interfaz.tabVendedor)) {
                    interfaz.tabPaneModo.getTabs().add(lugar(interfaz.tabVendedor), interfaz.tabVendedor);
                }
            } else {
                interfaz.tabPaneModo.getTabs().remove(interfaz.tabVendedor);
            }

            if (getListaAcciones().contains("tabIngresos")) {
                if (!interfaz.tabPaneModo.getTabs().contains(interfaz.tabIngresos)) {
                    interfaz.tabPaneModo.getTabs().add(lugar(interfaz.tabIngresos), interfaz.tabIngresos);
                }
            } else {
                interfaz.tabPaneModo.getTabs().remove(interfaz.tabIngresos);
            }

            if (getListaAcciones().contains("tabClientes")) {
                if (!interfaz.tabPaneModo.getTabs().contains(interfaz.tabCliente)) {
                    interfaz.tabPaneModo.getTabs().add(lugar(interfaz.tabCliente), interfaz.tabCliente);
                }
            } else {
                interfaz.tabPaneModo.getTabs().remove(interfaz.tabCliente);
            }

            // Selects the first tab after every pass, so each onSelected resets the user's tab
            // choice.
            interfaz.tabPaneModo.getSelectionModel().selectFirst();
        });
    }

    /**
     * Lugar de la pestaña en tabPaneModo: el número de pestañas presentes que le preceden en el
     * orden de Tipo.
     */
    @SuppressWarnings("unchecked")
    private int lugar(TabEnumerator<Enumerators.Tipo> tab) {
        // Counts present tabs whose enumerator comes earlier in the declaration order of
        // Enumerators.Tipo. Example: with two present tabs declared before the new one and one
        // after it, the count is 2 and the new tab is inserted at index 2, between them. The cast
        // assumes every tab in tabPaneModo is a TabEnumerator of Tipo; any other tab throws
        // ClassCastException.
        return (int) interfaz.tabPaneModo.getTabs().stream()
                .filter(t -> ((TabEnumerator<Enumerators.Tipo>) t).getEnumerator().compareTo(tab.getEnumerator()) < 0).count();
    }

    /**
     * The host panel exists from construction on, unlike the scene and the pattern.
     */
    public JFXPanel getPanelFX() {
        return panelFX;
    }

    /**
     * Exposes the view through InterfazFX; null before constructorFX or when it returned early.
     */
    @Override
    public InterfazFX getInterfaz() {
        return interfaz;
    }

    @Override
    public PanelElement getElement() {
        return this;
    }

    /**
     * Null until constructorFX has computed the pattern.
     */
    @Override
    public String getPattern() {
        return pattern;
    }

    /**
     * Null until constructorFX has built the scene.
     */
    public Scene getScene() {
        return scene;
    }
}
