/*
 * Builds a JavaFX sales-statistics screen that shows the same cached figures either as a chart or
 * as a table. The figures cover one of six kinds, chosen from a tab strip: general, departments,
 * articles, sellers, income and clients. They are grouped by the period chosen in a choice box.
 * The figures sit in per-Tipo maps and a few side lists, which this class creates empty and then
 * only reads, trims or clears; ChartBuilder fills the chart through the listData list and
 * TableBuilder fills the table. Most controls call cambiar, which either redraws from the cache or
 * flips the shared generar property to ask its listeners for a reload, while procesar draws only
 * the visible view. Picking departments, articles, sellers or clients runs a Swing dialog on the
 * Swing thread, hands the result back to the FX thread with Platform.runLater, and stores it as
 * ListData entries per Tipo in dataSelector.
 */
package jalralio.seventase.fx;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Scene;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.BackgroundSize;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;

import javax.persistence.EntityManagerFactory;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jalralio.searticulo.DSelArticulo;
import jalralio.searticulo.IArticuloAuxiliar;
import jalralio.secategoria.DSelDepartamento;
import jalralio.secliente.DSelCliente;
import jalralio.secliente.ICliente;
import jalralio.sevendedores.DMultiSelVendedor;
import jalralio.seventase.Configuraciones;
import jalralio.seventase.Settings;
import jalralio.seventase.reportes.InterfazFX;
import jalralio.smodulos.ArticuloAuxiliar;
import jalralio.smodulos.controller.EstadisticaController;
import jalralio.smodulos.controller.EstadisticaController.Data;
import jalralio.smodulos.controller.EstadisticaController.DataName;
import jalralio.smodulos.controller.EstadisticaController.DataNameTime;
import jalralio.smodulos.controller.EstadisticaController.DataTime;
import jalralio.smodulos.jpa.Cliente;
import jalralio.smodulos.jpa.Departamento;
import jalralio.smodulos.jpa.Vendedor;
import jalralio.smodulos.util.ChartBuilder;
import jalralio.smodulos.util.TableBuilder;
import jalralio.sutil.fx.PopOver;
import jalralio.sutil.fx.chart.ChartEngine;
import jalralio.sutil.fx.control.ChartDatePicker;
import jalralio.sutil.fx.control.HoverLabel;
import jalralio.sutil.fx.control.ListData;
import jalralio.sutil.fx.control.ListSelector;
import jalralio.sutil.fx.control.Menu;
import jalralio.sutil.fx.control.TabEnumerator;
import jalralio.sutil.fx.interfaces.TableViewData;
import jalralio.sutil.fx.util.Enumerators;
import jalralio.sutil.fx.util.Enumerators.ArticuloModo;
import jalralio.sutil.fx.util.Enumerators.Grafica;
import jalralio.sutil.fx.util.Enumerators.Modo;
import jalralio.sutil.fx.util.Enumerators.Split;
import jalralio.sutil.fx.util.Enumerators.Tipo;

/**
 * The article and client dialogs are built with this instance. The selection code reads articulo
 * and cliente right after those dialogs' abrir calls return, so their picks are expected to arrive
 * through setArticulo, setArticuloAuxiliar and setCliente.
 */
public class InterfazVentas extends AnchorPane implements IArticuloAuxiliar, ICliente, InterfazFX {

    /**
     * The four caches are keyed by the kind of the selected tab and hold only the keys the
     * constructor puts in. data has GENERAL, INGRESO and VENDEDOR; dataName has ARTICULO,
     * DEPARTAMENTAL, VENDEDOR and CLIENTE; dataTime has GENERAL and INGRESO; dataTimeName has the
     * same four keys as dataName. The Data and DataName lists feed the multi-day groupings, and
     * the time lists feed single-day or hourly views. A get with any other key returns null, so
     * each branch in procesar and cambiar reads only a map that holds its kind.
     */
    public HashMap<Tipo, ArrayList<Data>> data;
    public HashMap<Tipo, ArrayList<DataName>> dataName;
    public HashMap<Tipo, ArrayList<DataTime>> dataTime;
    public HashMap<Tipo, ArrayList<DataNameTime>> dataTimeName;

    public HashMap<Tipo, ArrayList<Integer>> seleccion;

    /**
     * Article figures by quantity. They are used instead of dataName's ARTICULO list whenever
     * articulosModo is CANTIDAD (see porCantidad), and dataArticulosTime plays the same role on
     * the single-day or hourly path. In HORAS mode reduce reassigns dataArticulos to what
     * dropToDayName returns.
     */
    public ArrayList<DataName> dataArticulos;
    public ArrayList<DataNameTime> dataArticulosTime;
    /**
     * Quotation figures per seller, shown alone when choiceVendedor is COTIZACIONES. For
     * VENDEDORES_COTIZACIONES they are combined with dataName's VENDEDOR list, through
     * ChartBuilder.merge for the chart or the Dual and Doble table builders for the table.
     * dataCotizacionTime is the single-day or hourly counterpart.
     */
    public ArrayList<DataName> dataCotizacion;
    public ArrayList<DataNameTime> dataCotizacionTime;

    /**
     * listData is the one list the chart shows. chartValue's getValue always returns it and its
     * four listener methods do nothing, so once chart.dataProperty() is bound to chartValue it
     * resolves to listData and never sees a replacement. Any redraw therefore has to work on the
     * contents of listData rather than swap the list, and clearing chart.getData() empties
     * listData itself.
     */
    public ObservableList<XYChart.Series<String, Number>> listData;
    public ObservableValue<? extends ObservableList<XYChart.Series<String, Number>>> chartValue;

    /**
     * The date picker's start and end pickers go to ChartBuilder, its dates answer getFechaInicial
     * and getFechaFinal, and setDates receives the selected kind tab on every tab change and at
     * start.
     */
    ChartDatePicker datePicker;
    CategoryAxis categoryAxis;

    /**
     * Period grouping, listed from AUTOMATICO to ANIOS with AUTOMATICO first. A change of its
     * index runs cambiar, and choosing MESES puts choiceDia on the toolbar.
     */
    public ChoiceBox<Modo> choiceBoxModo;
    /**
     * Chart type; every change of the selected item goes to mutateChart. The combined seller view
     * forces the first entry, disables the box and takes it off the toolbar.
     */
    public ChoiceBox<Grafica> choiceChart;
    /**
     * On the toolbar only for the VENDEDOR tab. It chooses seller figures, quotation figures or
     * both together, and keeps its value when the kind tab changes.
     */
    public ChoiceBox<Enumerators.Vendedor> choiceVendedor;
    /**
     * Days 1 to 31 with 31 preselected. It sits on the toolbar at index 3 only while the grouping
     * is MESES, its action redraws through cambiar, and outside code reads it through
     * getChoiceDia.
     */
    public ChoiceBox<Integer> choiceDia;

    /**
     * SEPARADO or JUNTO; JUNTO sets ChartBuilder's groupBy property to true. It sits at toolbar
     * index 6 only while more than one item is picked on a kind other than GENERAL and INGRESO,
     * and it is removed once the picks drop to one or none.
     */
    public ChoiceBox<Split> choiceSplit;

    /**
     * The toolbar, whose child order is relied on by index. Without choiceDia it holds the icon,
     * the date picker, a separator, choiceBoxModo, another separator and choiceChart at index 5,
     * so choiceChart is put back at 5 and choiceSplit at 6. Kind-specific controls are appended at
     * the end.
     */
    HBox hboxMenu;
    Label label;
    Label labelTitulo;

    /**
     * Null until createMenu runs; getMenu returns whatever is here.
     */
    public Menu menu;

    NumberAxis numberAxis;
    /**
     * Pop-over used for point values on the chart and in hover extra bars. It has a 12-pixel arrow
     * at bottom centre and 6-pixel corners, and it can be detached.
     */
    PopOver pop;

    /**
     * Content tabs: index 0 is Gráfica and index 1 is Tabla, and the selection tab is appended
     * after them for kinds that need it. isTablaSelected's test on index 1 depends on this order.
     */
    TabPane tabPane;
    Tab tabGrafica;
    HBox hboxGrafica;
    Tab tabTabla;
    public TableView<TableViewData> tabla;

    /**
     * Starts as a LineChart on the two axes inside hboxGrafica; setChart replaces only this field.
     */
    XYChart<String, Number> chart;

    Button botonAtras;
    Button botonSeleccionar;

    /**
     * VENTAS or CANTIDAD, shown only on the article tab. CANTIDAD switches the article source to
     * dataArticulos and the number format to cantidadFormat.
     */
    public ChoiceBox<ArticuloModo> articulosModo;
    /**
     * Raw-typed so it can sit on the selected-index property of choiceBoxModo; any change just
     * runs cambiar.
     */
    public ChangeListener changeListener;

    /**
     * createMenu places it in the menu. It starts checked, and while it is checked the percent
     * containers in hover extra bars are not kept always visible.
     */
    public CheckBox checkBoxPorcentajesCotizaciones;

    /**
     * Obtained from TableBuilder and passed into every table build call.
     */
    ChangeListener<TableViewData> change;

    /**
     * Built once in the constructor around the first chart, the axes, choiceChart, both date
     * pickers, generar and hboxGrafica. It holds the label flag, the hovers, the totals flag and
     * the groupBy property that the menu and choiceSplit handlers change.
     */
    ChartBuilder chartBuilder;

    /**
     * The formatter passed to the constructor, used for every kind except article quantities.
     * cantidadFormat groups thousands and prints no decimals, e.g. 12345 prints as 12,345, and
     * getPattern returns it only for article quantities.
     */
    public DecimalFormat decimalFormat;
    public DecimalFormat cantidadFormat = new DecimalFormat("#,##0");

    public boolean generatedChart = true;
    public boolean generatedTable = true;

    /**
     * The kind tabs. Each tab added to it is a TabEnumerator carrying a Tipo, which is what lets
     * getSeleccion cast the selected tab.
     */
    public TabPane tabPaneModo;

    public TabEnumerator<Tipo> tabGeneral;
    public TabEnumerator<Tipo> tabDepartamentos;
    public TabEnumerator<Tipo> tabArticulo;
    public TabEnumerator<Tipo> tabVendedor;
    public TabEnumerator<Tipo> tabIngresos;
    public TabEnumerator<Tipo> tabCliente;

    /**
     * Holds the selection list. It is added to the content tabs only for kinds other than GENERAL
     * and INGRESO, and its text names the kind and the number of picks.
     */
    Tab tabSeleccion;

    Modo modo;

    /**
     * The property passed in and shared with the date picker, ChartBuilder and every ListData.
     * Only its change matters, not its value, so callers set it to the opposite of its current
     * value to request a reload.
     */
    SimpleBooleanProperty generar;
    /**
     * Handed to each ListData. Its listener in the constructor tidies the toolbar on each flip and
     * drops cached figures of the current kind once no picks are left.
     */
    SimpleBooleanProperty clean = new SimpleBooleanProperty(false);

    Scene scene;

    /**
     * Created on the first article pick unless supplied earlier through setSelectores or
     * setSelectorArticulo, and reused after that.
     */
    DSelArticulo selectorArticulo;
    DMultiSelVendedor selectorVendedor;

    @SuppressWarnings("unused")
    DSelDepartamento selectorDepartamento;
    @SuppressWarnings("unused")
    DSelCliente selectorCliente;

    EntityManagerFactory emf;
    JFrame mainFrame;

    /**
     * The latest result of the seller dialog. Once it exists, a null result clears it in place
     * instead of replacing it.
     */
    List<Vendedor> vendedores;
    /**
     * The article picked in the article dialog. It is set to null before each pick, so a dialog
     * closed without a pick adds nothing instead of adding the previous article again.
     */
    ArticuloAuxiliar articulo;
    @SuppressWarnings("unused")
    Departamento departamento;
    @SuppressWarnings("unused")
    Cliente cliente;

    //Seleccion
    HashMap<Tipo, ArrayList<ListData>> dataSelector = new HashMap<>();
    /**
     * Shows the ListData entries of the current kind. dataSelector above keeps one list per kind
     * so each tab remembers its own picks, and the selector is pointed at the matching list on
     * each tab change.
     */
    ListSelector selector;
    Button botonQuitarTodos;
    Label labelSeleccion;

    /**
     * Starts as AUTOMATICO. cambiar compares the current grouping with it to choose between a
     * reload and a redraw, and this class only reads it.
     */
    public Modo lastmodo = Modo.AUTOMATICO;

    /**
     * Holds the toolbar above the content tabs and is anchored 35 pixels from the top, so the kind
     * tab strip above it stays visible.
     */
    VBox vboxRoot = new VBox();
    /**
     * All three flags start false. animaciones and valuePopOver are overwritten from the saved
     * settings when they exist, and extras, when true, makes procesar and cambiar add ChartEngine
     * extras after every draw.
     */
    public boolean animaciones = false;
    public boolean extras = false;
    public boolean valuePopOver = false;
    /**
     * Set from outside through setPorHoras; inside this class only the articulosModo listener
     * reads it, to choose the hourly lists.
     */
    boolean porHoras;

    /**
     * Reused as the graphic of botonSeleccionar for the matching kind. If loading an icon throws,
     * the ones after it in that block stay null, which is why cambiarIconoSeleccion checks each
     * for null.
     */
    ImageView imageDepartamentos;
    ImageView imageArticulos;
    ImageView imageVendedores;
    ImageView imageCliente;

    /**
     * Builds every control, lays them out, wires the listeners and restores the saved display
     * flags. The whole body runs inside one try, so an exception anywhere is logged and leaves the
     * pane partly built, with the fields set after that point still null. The order matters in
     * places; for example, the chart-type listener is attached only after the first choiceChart
     * pick.
     */
    public InterfazVentas(SimpleBooleanProperty generarProperty, DecimalFormat formatter, Scene scene, EntityManagerFactory emf, JFrame mainFrame, EstadisticaController estadisticaController) {
        try {
            changeListener = (ObservableValue observable, Object oldValue, Object newValue) -> {
                cambiar();
            };
            this.emf = emf;
            this.mainFrame = mainFrame;
            generar = generarProperty;
            this.scene = scene;

            dataArticulos = new ArrayList<>();
            dataArticulosTime = new ArrayList<>();
            dataCotizacionTime = new ArrayList<>();

            //FOR
            choiceDia = new ChoiceBox<>();
            choiceSplit = new ChoiceBox<>();
            checkBoxPorcentajesCotizaciones = new CheckBox("Ocultar porcentajes en cotizaciones");
            // Fills the days 1 through 31; selectLast makes 31 the starting day.
            for (int i = 1; i < 32; i++) {
                choiceDia.getItems().add(i);
            }
            choiceDia.getSelectionModel().selectLast();

            listData = FXCollections.observableArrayList();
            chartValue = new ObservableValue<ObservableList<XYChart.Series<String, Number>>>() {
                @Override
                public void addListener(ChangeListener<? super ObservableList<XYChart.Series<String, Number>>> listener) {
                }

                @Override
                public void removeListener(ChangeListener<? super ObservableList<XYChart.Series<String, Number>>> listener) {
                }

                @Override
                public ObservableList<XYChart.Series<String, Number>> getValue() {
                    return listData;
                }

                @Override
                public void addListener(InvalidationListener listener) {
                }

                @Override
                public void removeListener(InvalidationListener listener) {
                }
            };

            // Selection tab layout: a 50-pixel toolbar pinned to the top holds the clear button
            // and a centred title. Below it the list sits 80 pixels from the top with 20-pixel
            // margins and is capped at 300 pixels wide.
            selector = new ListSelector();
            AnchorPane anchorSeleccion = new AnchorPane();
            AnchorPane anchorToolBar = new AnchorPane();
            botonQuitarTodos = new Button("Quitar todos");
            tabPaneModo = new TabPane();

            // The tabs are added to tabPaneModo in this order, so Ventas Generales is selected at
            // start and gives the first chart title.
            tabGeneral = new TabEnumerator<>("Ventas Generales");
            tabDepartamentos = new TabEnumerator<>("Departamentos");
            tabArticulo = new TabEnumerator<>("Artículos");
            tabVendedor = new TabEnumerator<>("Vendedores");
            tabIngresos = new TabEnumerator<>("Ventas / Ingresos");
            tabCliente = new TabEnumerator<>("Clientes");
            tabSeleccion = new Tab("Seleccíon");
            tabSeleccion.setClosable(false);
            tabSeleccion.setId("selector");
            choiceVendedor = new ChoiceBox<>();
            articulosModo = new ChoiceBox<>();
            dataCotizacion = new ArrayList<>();

            articulosModo.getItems().add(ArticuloModo.VENTAS);
            articulosModo.getItems().add(ArticuloModo.CANTIDAD);

            choiceSplit.getItems().add(Split.SEPARADO);
            choiceSplit.getItems().add(Split.JUNTO);
            choiceSplit.getSelectionModel().selectFirst();
            labelSeleccion = new Label("Seleccionados");
            selector.setMaxWidth(300);
            tabSeleccion.setContent(anchorSeleccion);
            anchorSeleccion.getChildren().add(anchorToolBar);
            anchorSeleccion.getChildren().add(selector);
            anchorToolBar.setPrefHeight(50);
            anchorToolBar.setMaxHeight(50);
            AnchorPane.setTopAnchor(anchorToolBar, 0.0);
            AnchorPane.setRightAnchor(anchorToolBar, 0.0);
            AnchorPane.setLeftAnchor(anchorToolBar, 0.0);
            AnchorPane.setTopAnchor(selector, 80.0);
            AnchorPane.setRightAnchor(selector, 20.0);
            AnchorPane.setBottomAnchor(selector, 20.0);
            AnchorPane.setLeftAnchor(selector, 20.0);
            labelSeleccion.setFont(new Font(16));
            anchorToolBar.getChildren().add(botonQuitarTodos);
            anchorToolBar.getChildren().add(labelSeleccion);
            anchorToolBar.getStyleClass().clear();
            anchorToolBar.getStyleClass().add("default-toolbar");
            AnchorPane.setTopAnchor(botonQuitarTodos, 10.0);
            AnchorPane.setLeftAnchor(botonQuitarTodos, 10.0);
            AnchorPane.setBottomAnchor(botonQuitarTodos, 10.0);
            AnchorPane.setTopAnchor(labelSeleccion, 10.0);
            AnchorPane.setBottomAnchor(labelSeleccion, 10.0);
            AnchorPane.setRightAnchor(labelSeleccion, 10.0);
            AnchorPane.setLeftAnchor(labelSeleccion, 100.0);
            labelSeleccion.setAlignment(Pos.CENTER);
            tabPaneModo.getTabs().add(tabGeneral);
            tabPaneModo.getTabs().add(tabDepartamentos);
            tabPaneModo.getTabs().add(tabArticulo);
            tabPaneModo.getTabs().add(tabVendedor);
            tabPaneModo.getTabs().add(tabIngresos);
            tabPaneModo.getTabs().add(tabCliente);
            // Icons for the kind tabs and the selection tab. A missing icon is logged and skips
            // the rest of this block, but the build goes on.
            try {
                imageDepartamentos = new ImageView(new Image(this.getClass().getResourceAsStream("/jalralio/seventase/resources/departamento16.png")));
                imageArticulos = new ImageView(new Image(this.getClass().getResourceAsStream("/jalralio/seventase/resources/articulo16.png")));
                imageVendedores = new ImageView(new Image(this.getClass().getResourceAsStream("/jalralio/seventase/resources/vendedores16.png")));
                imageCliente = new ImageView(new Image(this.getClass().getResourceAsStream("/jalralio/seventase/resources/client16.png")));
                tabGeneral.setGraphic(new ImageView(new Image(this.getClass().getResourceAsStream("/jalralio/seventase/resources/ventas16.png"))));
                tabDepartamentos.setGraphic(new ImageView(new Image(this.getClass().getResourceAsStream("/jalralio/seventase/resources/departamento16.png"))));
                tabArticulo.setGraphic(new ImageView(new Image(this.getClass().getResourceAsStream("/jalralio/seventase/resources/articulo16.png"))));
                tabVendedor.setGraphic(new ImageView(new Image(this.getClass().getResourceAsStream("/jalralio/seventase/resources/vendedores16.png"))));
                tabIngresos.setGraphic(new ImageView(new Image(this.getClass().getResourceAsStream("/jalralio/seventase/resources/utilidad16.png"))));
                tabCliente.setGraphic(new ImageView(new Image(this.getClass().getResourceAsStream("/jalralio/seventase/resources/client16.png"))));
                tabSeleccion.setGraphic(new ImageView(new Image(this.getClass().getResourceAsStream("/jalralio/seventase/resources/wildcardSel16.png"))));
            } catch (Exception ex) {
                Logger.getLogger(InterfazVentas.class.getName()).log(Level.SEVERE, "No se encontro uno de los Iconos de la interfaz de estadística ventas", ex);
            }
            tabPaneModo.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
            change = TableBuilder.getChangeListener();
            hboxGrafica = new HBox();

            System.out.println("Contruyendo interfaz de ventas;");

            // Only these keys exist in the caches; a lookup with any other kind returns null.
            data = new HashMap<>();
            dataName = new HashMap<>();
            dataTime = new HashMap<>();
            dataTimeName = new HashMap<>();

            seleccion = new HashMap<>();

            data.put(Tipo.GENERAL, new ArrayList<>());
            data.put(Tipo.INGRESO, new ArrayList<>());
            data.put(Tipo.VENDEDOR, new ArrayList<>());
            dataName.put(Tipo.ARTICULO, new ArrayList<>());
            dataName.put(Tipo.DEPARTAMENTAL, new ArrayList<>());
            dataName.put(Tipo.VENDEDOR, new ArrayList<>());
            dataName.put(Tipo.CLIENTE, new ArrayList<>());
            dataTime.put(Tipo.GENERAL, new ArrayList<>());
            dataTime.put(Tipo.INGRESO, new ArrayList<>());
            dataTimeName.put(Tipo.ARTICULO, new ArrayList<>());
            dataTimeName.put(Tipo.DEPARTAMENTAL, new ArrayList<>());
            dataTimeName.put(Tipo.VENDEDOR, new ArrayList<>());
            dataTimeName.put(Tipo.CLIENTE, new ArrayList<>());
            choiceChart = new ChoiceBox<>();
            tabPane = new TabPane();
            tabGrafica = new Tab("Gráfica");
            tabTabla = new Tab("Tabla");
            hboxMenu = new HBox();
            decimalFormat = formatter;
            label = new Label();
            choiceBoxModo = new ChoiceBox<>();
            tabla = new TableView<>();
            datePicker = new ChartDatePicker();

            categoryAxis = new CategoryAxis();
            numberAxis = new NumberAxis();

            // mutateChart replaces this chart through setChart when the chart type changes; the
            // getters give out the current one.
            chart = new LineChart<>(categoryAxis, numberAxis);

            chartBuilder = new ChartBuilder(choiceChart, formatter, datePicker.getPickerInicio(), datePicker.getPickerFin(), generarProperty, chart, numberAxis, categoryAxis, hboxGrafica);

            botonSeleccionar = new Button("Seleccionar");
            change = TableBuilder.getChangeListener();
            pop = new PopOver();

            ImageView iconoConf = new ImageView(new Image(this.getClass().getResourceAsStream("/jalralio/seventase/resources/config24.png")));

            // Tags each kind tab with its Tipo; getSeleccion reads this tag.
            tabGeneral.setEnumerator(Tipo.GENERAL);
            tabDepartamentos.setEnumerator(Tipo.DEPARTAMENTAL);
            tabArticulo.setEnumerator(Tipo.ARTICULO);
            tabVendedor.setEnumerator(Tipo.VENDEDOR);
            tabIngresos.setEnumerator(Tipo.INGRESO);
            tabCliente.setEnumerator(Tipo.CLIENTE);

            choiceVendedor.getItems().add(Enumerators.Vendedor.VENDEDORES);
            choiceVendedor.getItems().add(Enumerators.Vendedor.COTIZACIONES);
            choiceVendedor.getItems().add(Enumerators.Vendedor.VENDEDORES_COTIZACIONES);

            getChildren().add(tabPaneModo);
            getChildren().add(vboxRoot);

            AnchorPane.setTopAnchor(tabPaneModo, .0);
            AnchorPane.setRightAnchor(tabPaneModo, .0);
            AnchorPane.setLeftAnchor(tabPaneModo, .0);
            AnchorPane.setBottomAnchor(vboxRoot, .0);
            AnchorPane.setRightAnchor(vboxRoot, .0);
            AnchorPane.setLeftAnchor(vboxRoot, .0);
            AnchorPane.setTopAnchor(vboxRoot, 35.0);
            vboxRoot.getChildren().add(hboxMenu);
            vboxRoot.getChildren().add(tabPane);

            VBox.setVgrow(tabPaneModo, Priority.NEVER);
            // Starting on VENDEDORES keeps choiceChart on the toolbar.
            choiceVendedor.getSelectionModel().selectFirst();
            tabPane.getTabs().add(tabGrafica);
            tabPane.getTabs().add(tabTabla);
            tabGrafica.setContent(hboxGrafica);
            tabTabla.setContent(tabla);
            setStyle("-fx-background-color: white");
            iconoConf.setFitHeight(23);
            iconoConf.setFitWidth(23);
            // Picking another day redraws from the cache.
            choiceDia.setOnAction((ev) -> {
                cambiar();
            });
            // The chart takes all spare width in its container.
            hboxGrafica.getChildren().add(chart);
            HBox.setHgrow(chart, Priority.ALWAYS);

            // Article figures start as sales, not quantities.
            articulosModo.getSelectionModel().selectFirst();

            pop.setDetachable(true);
            pop.setDetached(false);
            pop.arrowSizeProperty().bind(new SimpleDoubleProperty(12));
            pop.arrowIndentProperty().bind(new SimpleDoubleProperty(12));
            pop.arrowLocationProperty().bind(new SimpleObjectProperty<>(PopOver.ArrowLocation.BOTTOM_CENTER));
            pop.cornerRadiusProperty().bind(new SimpleDoubleProperty(6));

            // Fills the chart-type choice. The listener that calls mutateChart is attached further
            // down, so selecting index 2 here only sets the start value and leaves the LineChart
            // in place.
            initChartChoice(choiceChart);

            choiceChart.getSelectionModel().select(2);

            botonSeleccionar.setCursor(Cursor.HAND);
            botonSeleccionar.setPrefHeight(33);
            botonSeleccionar.setMaxHeight(33);
            botonSeleccionar.setMinHeight(33);

            choiceBoxModo.setMinWidth(122);
            choiceChart.setMinWidth(160);

            // Clears only the current kind's picks, then empties the list view, the chart and the
            // table. Clearing chart.getData() empties listData itself. Cached figures stay as they
            // are, and other kinds keep their picks.
            botonQuitarTodos.setOnAction((ev) -> {
                if (dataSelector.get(getSeleccion()) != null) {
                    dataSelector.get(getSeleccion()).clear();
                }
                selector.getItems().clear();
                chart.getData().clear();
                tabla.getItems().clear();
            });

            // Outside the combined view, hovers are dropped and every cached seller entry gets a
            // zero quotation amount, so seller entries carry no quotation outside that view, and
            // choiceChart returns at index 5. The combined view forces the first chart type and
            // removes the choice.
            choiceVendedor.setOnAction((ev) -> {
                if (choiceVendedor.getSelectionModel().getSelectedItem() != Enumerators.Vendedor.VENDEDORES_COTIZACIONES) {

                    chartBuilder.dropHovers();

                    dataName.get(Tipo.VENDEDOR).forEach(dataName -> {
                        dataName.setCotizacion(BigDecimal.ZERO);
                    });

                    choiceChart.setDisable(false);
                    if (!hboxMenu.getChildren().contains(choiceChart)) {
                        hboxMenu.getChildren().add(5, choiceChart);
                    }
                } else {
                    choiceChart.getSelectionModel().selectFirst();
                    choiceChart.setDisable(true);

                    hboxMenu.getChildren().remove(choiceChart);
                }

                // If the chosen view has no cached figures but the other view does, generar is
                // flipped to request a load; otherwise cambiar redraws from the cache. For
                // example, choosing COTIZACIONES with dataCotizacion empty and three seller
                // entries cached flips generar, while with both lists empty it only redraws. The
                // combined view always just redraws.
                if (choiceVendedor.getSelectionModel().getSelectedItem() != null) {
                    switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                        case VENDEDORES:
                            if (dataName.get(Tipo.VENDEDOR).isEmpty()) {
                                if (!dataCotizacion.isEmpty()) {
                                    generar.setValue(!generar.get());
                                } else {
                                    cambiar();
                                }
                            } else {
                                cambiar();
                            }
                            break;
                        case COTIZACIONES:
                            if (dataCotizacion.isEmpty()) {
                                if (!dataName.get(Tipo.VENDEDOR).isEmpty()) {
                                    generar.setValue(!generar.get());
                                } else {
                                    cambiar();
                                }
                            } else {
                                cambiar();
                            }
                            break;
                        default:
                            cambiar();
                    }
                }
            });

            // Base toolbar order; the fixed indexes used elsewhere for choiceDia, choiceChart and
            // choiceSplit count from this order.
            hboxMenu.getChildren().add(new ImageView(new Image(this.getClass().getResourceAsStream("/jalralio/seventase/resources/ventasEst24.png"))));
            hboxMenu.getChildren().add(datePicker);
            hboxMenu.getChildren().add(new Separator(Orientation.HORIZONTAL));
            hboxMenu.getChildren().add(choiceBoxModo);
            hboxMenu.getChildren().add(new Separator(Orientation.HORIZONTAL));
            hboxMenu.getChildren().add(choiceChart);
            hboxMenu.setAlignment(Pos.CENTER_LEFT);
            hboxMenu.setPadding(new Insets(10));
            hboxMenu.setSpacing(10);
            hboxMenu.setStyle("-fx-background-color: white");
            hboxMenu.setMaxHeight(50);
            hboxMenu.setMinHeight(50);
            pop.setDetachedTitle("");
            label.setPadding(new Insets(15));
            VBox.setVgrow(tabPane, Priority.ALWAYS);
            tabPane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
            // The groupings offered, with AUTOMATICO preselected; the date picker is given this
            // choice box.
            choiceBoxModo.getItems().add(Modo.AUTOMATICO);
            choiceBoxModo.getItems().add(Modo.HORAS);
            choiceBoxModo.getItems().add(Modo.DIAS);
            choiceBoxModo.getItems().add(Modo.SEMANAS);
            choiceBoxModo.getItems().add(Modo.MESES);
            choiceBoxModo.getItems().add(Modo.BIMESTRES);
            choiceBoxModo.getItems().add(Modo.TRIMESTRES);
            choiceBoxModo.getItems().add(Modo.SEMESTRES);
            choiceBoxModo.getItems().add(Modo.ANIOS);
            choiceBoxModo.getSelectionModel().selectFirst();
            datePicker.setChoiceSelector(choiceBoxModo);
            tabGrafica.setGraphic(new ImageView(new Image(this.getClass().getResourceAsStream("/jalralio/seventase/resources/graph16.png"))));
            tabTabla.setGraphic(new ImageView(new Image(this.getClass().getResourceAsStream("/jalralio/seventase/resources/utilidad16.png"))));
            tabla.setPlaceholder(new ImageView(new Image(this.getClass().getResourceAsStream("/jalralio/seventase/resources/iconoJalralio128.png"))));
            // From here on chart.getData() is listData itself.
            chart.dataProperty().bind(chartValue);
            // Views are drawn lazily. Switching to the chart or table tab redraws through cambiar
            // only when that view is still empty, and the category axis is laid out again on any
            // tab switch, including to the selection tab at index 2.
            tabPane.getSelectionModel().selectedIndexProperty().addListener((ObservableValue<? extends Number> observable, Number oldValue, Number newValue) -> {
                switch (newValue.intValue()) {
                    case 0:
                        if (chartValue.getValue().isEmpty()) {
                            cambiar();
                        }
                        break;
                    case 1:
                        if (tabla.getItems().isEmpty()) {
                            cambiar();
                        }
                        break;
                    default:
                }

                categoryAxis.requestAxisLayout();
            });
            // With auto-ranging off, this axis shows only the categories set on it, which is why
            // categoryAxis goes into every chart build. It is laid out again whenever its category
            // spacing changes.
            categoryAxis.setAutoRanging(false);
            categoryAxis.categorySpacingProperty().addListener((ov, t, t1) -> {
                categoryAxis.requestAxisLayout();
            });
            // Animation is off unless the saved settings turn it on. The category axis stays
            // unanimated in every case, and createMenu keeps it so.
            categoryAxis.setAnimated(false);
            numberAxis.setAnimated(false);
            chart.setAnimated(false);
            // The display flags saved by the menu are in force from the start; createMenu shows
            // them.
            Configuraciones configuraciones = Settings.abrir();
            // Without saved settings the defaults stay: no animation and no value pop-over.
            if (configuraciones != null) {
                animaciones = configuraciones.isAnimaciones();
                numberAxis.setAnimated(animaciones);
                chart.setAnimated(animaciones);
                chartBuilder.setEtiquetas(configuraciones.isEtiquetas());
                valuePopOver = configuraciones.isValores();
            }
            datePicker.setGenerar(generarProperty);
            TableBuilder.setTableCalculator(tabla, formatter);
            // Sets the previous picks to null, shows the selection tab, then opens the dialog for
            // the current kind on the Swing thread. Each dialog's result is read right after its
            // abrir call returns, and addToList moves the result back to the FX thread.
            botonSeleccionar.setOnAction((ev) -> {
                articulo = null;
                departamento = null;
                cliente = null;

                if (!tabSeleccion.isSelected()) {
                    tabPane.getSelectionModel().select(tabSeleccion);
                }
                SwingUtilities.invokeLater(() -> {
                    switch (getSeleccion()) {
                        case DEPARTAMENTAL:
                            departamento = DSelDepartamento.abrir(mainFrame, true, emf, false);
                            if (departamento != null) {
                                addToList(departamento.getDepId(), departamento.getNombre());
                            }
                            break;
                        case ARTICULO:
                            // The article dialog hands its pick to setArticulo or
                            // setArticuloAuxiliar on this instance, so articulo is non-null here
                            // only if that happened before abrir returned.
                            if (selectorArticulo == null) {
                                selectorArticulo = new DSelArticulo(mainFrame, true, emf, InterfazVentas.this, false);
                            }
                            selectorArticulo.abrir(1, 1, 2, "");
                            if (articulo != null) {
                                addToList(articulo.getArticulo().getArtId(), articulo.getArticulo().getDescripcion());
                            }
                            break;
                        // The dialog runs here on the Swing thread and fills vendedores; the merge
                        // into the list is posted to the FX thread.
                        case VENDEDOR:
                            seleccionarVendedores();
                            Platform.runLater(() -> {
                                if (vendedores != null && !vendedores.isEmpty()) {
                                    dataSelector.putIfAbsent(getSeleccion(), new ArrayList<>());
                                    if (dataSelector.get(getSeleccion()) != null) {
                                        selector.setData(dataSelector.get(getSeleccion()));
                                    }
                                    System.out.println("Numero de vendedores: " + vendedores.size());
                                    // Adds each returned seller whose id is not already listed;
                                    // e.g. with ids 3 and 7 listed and a result of 7 and 9, only 9
                                    // is added. Sellers picked earlier but missing from the new
                                    // result stay listed.
                                    for (Vendedor vendedor : vendedores) {
                                        boolean exist = false;
                                        for (ListData item : dataSelector.get(getSeleccion())) {
                                            if (vendedor.getVndId().intValue() == item.getID()) {
                                                exist = true;
                                                break;
                                            }
                                        }
                                        if (!exist) {
                                            dataSelector.get(getSeleccion()).add(new ListData(vendedor.getVndId().intValue(), vendedor.getNombre(), selector, generar, clean));
                                        }
                                    }
                                    selector.setData(dataSelector.get(getSeleccion()));

                                    // choiceSplit goes in only if it is missing and more than one
                                    // seller is listed.
                                    if (!hboxMenu.getChildren().contains(choiceSplit)) {
                                        if (selector.getItems().size() > 1) {
                                            hboxMenu.getChildren().add(6, choiceSplit);
                                        }
                                    }

                                    selector.updateTitle();
                                    // Sorts the shown items by name; a redraw is requested only
                                    // once two or more are listed.
                                    selector.getItems().sort((ListData A, ListData B) -> A.getNombre().compareTo(B.getNombre()));
                                    if (!selector.getItems().isEmpty() && selector.getItems().size() > 1) {
                                        generarGrafica();
                                    }
                                }
                            });
                            break;
                        case CLIENTE:
                            if (selectorCliente == null) {
                                selectorCliente = new DSelCliente(mainFrame, true, emf, InterfazVentas.this, false);
                            }
                            selectorCliente.abrir();
                            if (cliente != null) {
                                addToList(cliente.getCliId(), cliente.getNombre());
                            }
                            break;
                        default:
                    }

                });
            });

            // The number format is switched first so the redraw uses it. On CANTIDAD, generar()
            // runs when the quantity list for the current path is empty while the sales list has
            // entries; porHoras chooses the hourly pair. On VENTAS the test is reversed: generar()
            // runs when the quantity list has entries and the sales list is empty. Every other
            // case redraws through cambiar.
            articulosModo.getSelectionModel().selectedItemProperty().addListener((ObservableValue<? extends ArticuloModo> observable, ArticuloModo oldValue, ArticuloModo newValue) -> {
                TableBuilder.setTableCalculator(tabla, getPattern());
                chartBuilder.setFormatter(getPattern());
                if (newValue == ArticuloModo.CANTIDAD) {
                    if (isPorHoras()) {
                        if (dataArticulosTime.isEmpty() && !dataTimeName.get(Tipo.ARTICULO).isEmpty()) {
                            generar();
                        } else {
                            cambiar();
                        }
                    } else {
                        if (dataArticulos.isEmpty() && !dataName.get(Tipo.ARTICULO).isEmpty()) {
                            generar();
                        } else {
                            cambiar();
                        }
                    }
                } else if (newValue == ArticuloModo.VENTAS) {
                    if (isPorHoras()) {
                        if (!dataArticulosTime.isEmpty() && dataTimeName.get(Tipo.ARTICULO).isEmpty()) {
                            generar();
                        } else {
                            cambiar();
                        }
                    } else {
                        if (!dataArticulos.isEmpty() && dataName.get(Tipo.ARTICULO).isEmpty()) {
                            generar();
                        } else {
                            cambiar();
                        }
                    }
                }
            });

            final Tooltip tooltipSplitJunto = new Tooltip("Los elementos de diferente serie no comparten categoías.\n No es muy eficiente cuando hay varios elementos y no se pueden agrupar las series");
            final Tooltip tooltipSplitSeparado = new Tooltip("Los elementos se créaran de forma prefeterminada compartiendo las categorías.");

            // The split goes into ChartBuilder's groupBy property before cambiar, so the redraw
            // already uses it; the tooltip is then swapped to match.
            choiceSplit.setOnAction((ev) -> {
                chartBuilder.getGroupBy().setValue(choiceSplit.getSelectionModel().getSelectedItem() == Split.JUNTO);
                cambiar();
                if (choiceSplit.getSelectionModel().getSelectedItem() == Split.JUNTO) {
                    choiceSplit.setTooltip(tooltipSplitJunto);
                } else {
                    choiceSplit.setTooltip(tooltipSplitSeparado);
                }
            });
            choiceSplit.setTooltip(tooltipSplitSeparado);
            // The first chart title is the text of the first kind tab.
            chartBuilder.setKindTitle(tabPaneModo.getTabs().get(0).getText());
            // Runs on every kind change. Every step below works on the new kind, because
            // getSeleccion reads the current selection of tabPaneModo.
            tabPaneModo.getSelectionModel().selectedItemProperty().addListener((event, oldValue, newValue) -> {
                System.out.println("Estadística de " + newValue.getText() + " por " + choiceBoxModo.getSelectionModel().getSelectedItem());
                // The selection list is pointed at the new kind's picks before the tab title
                // counts them.
                changeSelectorList();

                TableBuilder.setTableCalculator(tabla, getPattern());
                chartBuilder.setFormatter(getPattern());
                labelSeleccion.setText(newValue.getText() + " Seleccionados");

                selector.setTitulo("Selección de " + newValue.getText());
                tabSeleccion.setText("Selección de " + newValue.getText() + " (" + selector.getItems().size() + ")");
                cambiarIconoSeleccion();

                // choiceVendedor keeps its value across tabs, so the combined seller view removes
                // choiceChart here even on another kind. The next block puts it back for every
                // kind but VENDEDOR, and updateTitle inside cambiar enables it again.
                if (choiceVendedor.getSelectionModel().getSelectedItem() == Enumerators.Vendedor.VENDEDORES_COTIZACIONES) {
                    choiceChart.getSelectionModel().selectFirst();
                    choiceChart.setDisable(true);

                    hboxMenu.getChildren().remove(choiceChart);
                } else {
                    choiceChart.setDisable(false);
                    if (!hboxMenu.getChildren().contains(choiceChart)) {
                        hboxMenu.getChildren().add(5, choiceChart);
                    }
                }

                if (getSeleccion() != Tipo.VENDEDOR) {
                    if (!hboxMenu.getChildren().contains(choiceChart)) {
                        hboxMenu.getChildren().add(5, choiceChart);
                    }
                }

                // The date picker gets the new kind tab before the redraw.
                datePicker.setDates((TabEnumerator<Tipo>) newValue);
                cambiar();

                // GENERAL and INGRESO have no picks, so the selection tab is removed for them;
                // other kinds get the tab back along with their own list.
                switch (getSeleccion()) {
                    case GENERAL:
                    case INGRESO:
                        if (tabPane.getTabs().contains(tabSeleccion)) {
                            tabPane.getTabs().remove(tabSeleccion);
                        }
                        break;
                    default:
                        if (!tabPane.getTabs().contains(tabSeleccion)) {
                            tabPane.getTabs().add(tabSeleccion);
                        }
                        if (dataSelector.containsKey(getSeleccion())) {
                            selector.setData(dataSelector.get(getSeleccion()));
                        }
                }

                // The split choice appears only for kinds with picks and when more than one item
                // is listed.
                switch (getSeleccion()) {
                    case GENERAL:
                    case INGRESO:
                        if (hboxMenu.getChildren().contains(choiceSplit)) {
                            hboxMenu.getChildren().remove(choiceSplit);
                        }
                        break;
                    default:
                        if (selector.getItems().size() > 1) {
                            if (!hboxMenu.getChildren().contains(choiceSplit)) {
                                hboxMenu.getChildren().add(6, choiceSplit);
                            }
                        } else {
                            if (hboxMenu.getChildren().contains(choiceSplit)) {
                                hboxMenu.getChildren().remove(choiceSplit);
                            }
                        }
                }

                // Rebuilds the kind-specific end of the toolbar. For ARTICULO and VENDEDOR the
                // button is removed before the extra choice is appended and then added again,
                // which keeps the button last.
                switch (getSeleccion()) {
                    case DEPARTAMENTAL:
                    case CLIENTE:
                        if (hboxMenu.getChildren().contains(articulosModo)) {
                            hboxMenu.getChildren().remove(articulosModo);
                        }
                        if (!hboxMenu.getChildren().contains(botonSeleccionar)) {
                            hboxMenu.getChildren().add(botonSeleccionar);
                        }
                        if (hboxMenu.getChildren().contains(choiceVendedor)) {
                            hboxMenu.getChildren().remove(choiceVendedor);
                        }
                        break;
                    case ARTICULO:
                        if (hboxMenu.getChildren().contains(botonSeleccionar)) {
                            hboxMenu.getChildren().remove(botonSeleccionar);
                        }
                        if (!hboxMenu.getChildren().contains(articulosModo)) {
                            hboxMenu.getChildren().add(articulosModo);
                        }
                        if (!hboxMenu.getChildren().contains(botonSeleccionar)) {
                            hboxMenu.getChildren().add(botonSeleccionar);
                        }
                        if (hboxMenu.getChildren().contains(choiceVendedor)) {
                            hboxMenu.getChildren().remove(choiceVendedor);
                        }
                        break;
                    case VENDEDOR:
                        if (hboxMenu.getChildren().contains(articulosModo)) {
                            hboxMenu.getChildren().remove(articulosModo);
                        }
                        if (hboxMenu.getChildren().contains(botonSeleccionar)) {
                            hboxMenu.getChildren().remove(botonSeleccionar);
                        }
                        if (!hboxMenu.getChildren().contains(choiceVendedor)) {
                            hboxMenu.getChildren().add(choiceVendedor);
                        }
                        if (!hboxMenu.getChildren().contains(botonSeleccionar)) {
                            hboxMenu.getChildren().add(botonSeleccionar);
                        }
                        break;
                    default:
                        if (hboxMenu.getChildren().contains(botonSeleccionar)) {
                            hboxMenu.getChildren().remove(botonSeleccionar);
                        }
                        if (hboxMenu.getChildren().contains(articulosModo)) {
                            hboxMenu.getChildren().remove(articulosModo);
                        }
                        if (hboxMenu.getChildren().contains(choiceVendedor)) {
                            hboxMenu.getChildren().remove(choiceVendedor);
                        }
                }
            });

            // This index listener redraws; the item listener below only shows or hides choiceDia.
            choiceBoxModo.getSelectionModel().selectedIndexProperty().addListener(changeListener);
            // choiceDia goes in at index 3, just before choiceBoxModo, which moves every later
            // control one place right while MESES is chosen.
            choiceBoxModo.getSelectionModel().selectedItemProperty().addListener((ObservableValue<? extends Modo> observable, Modo oldValue, Modo newValue) -> {
                if (choiceBoxModo.getSelectionModel().getSelectedItem() == Modo.MESES) {
                    if (!hboxMenu.getChildren().contains(choiceDia)) {
                        hboxMenu.getChildren().add(3, choiceDia);
                    }
                } else {
                    if (hboxMenu.getChildren().contains(choiceDia)) {
                        hboxMenu.getChildren().remove(choiceDia);
                    }
                }
            });
            // Every chart-type change goes through mutateChart.
            choiceChart.getSelectionModel().selectedItemProperty().addListener((ObservableValue<? extends Grafica> observable, Grafica oldValue, Grafica newValue) -> {
                mutateChart(choiceChart);
            });

            setUpAxis();
            setContextMenuTable(tabla);

            // Runs on every flip of clean. When the last pick is gone, choiceSplit is hidden and
            // the cached figures of the current kind are dropped. In HORAS these are the time
            // lists, plus the quotation or quantity time list for sellers or articles; otherwise
            // they are the name lists, plus dataCotizacion or dataArticulos. GENERAL and INGRESO
            // keep their figures. clean() runs once more at the end whether or not the list is
            // empty.
            clean.addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) -> {
                System.out.println("Limpiando...");

                selector.updateTitle();

                if (selector.getItems().isEmpty()) {
                    if (hboxMenu.getChildren().contains(choiceSplit)) {
                        hboxMenu.getChildren().remove(choiceSplit);
                    }
                    clean();

                    switch (choiceBoxModo.getSelectionModel().getSelectedItem()) {
                        case HORAS:
                            switch (getSeleccion()) {
                                case VENDEDOR:
                                    dataTimeName.get(getSeleccion()).clear();
                                    dataCotizacionTime.clear();
                                    break;
                                default:
                                    dataTimeName.get(getSeleccion()).clear();
                                    if (getSeleccion() == Tipo.ARTICULO) {
                                        dataArticulosTime.clear();
                                    }
                                    break;
                            }
                            break;
                        default:
                            switch (getSeleccion()) {
                                case GENERAL:
                                    break;

                                case DEPARTAMENTAL:
                                case CLIENTE:
                                    dataName.get(getSeleccion()).clear();
                                    break;
                                case ARTICULO:
                                    dataArticulos.clear();
                                    dataName.get(getSeleccion()).clear();
                                    break;
                                case VENDEDOR:
                                    dataName.get(getSeleccion()).clear();
                                    dataCotizacion.clear();
                                    break;
                                default:
                            }
                            break;
                    }
                    System.out.println("Informacion de seleccion por nombre borrada.");
                }
                System.out.println("Selector: " + selector.getItems().size());
                clean();
            });

            // The selection tab shows a repeated grid image behind the list.
            anchorSeleccion.setBackground(new Background(new BackgroundImage(new Image(this.getClass().getResourceAsStream("/jalralio/seventase/resources/grid.png")), BackgroundRepeat.REPEAT, BackgroundRepeat.REPEAT, BackgroundPosition.CENTER, BackgroundSize.DEFAULT)));

            selector.setTab(tabSeleccion);

            loadCss();

            choiceSplit.setMinWidth(80);
            botonSeleccionar.setMinWidth(110);
            choiceVendedor.setMinWidth(120);
            // The date picker starts with the kind tab selected at start.
            datePicker.setDates((TabEnumerator<Tipo>) tabPaneModo.getSelectionModel().getSelectedItem());
        } catch (Exception ex) {
            System.out.println("Estadisticas > SEVentasE > InterfazVentas > Constructor: " + ex.getMessage());
            Logger.getLogger(InterfazVentas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void createMenu() {

        System.out.println("Creando menu...");

        menu = new Menu(this);
        menu.getCheckBoxLabels().setSelected(chartBuilder.isEtiquetas());
        menu.getCheckBoxValores().setSelected(chartBuilder.isPopover());
        menu.getCheckBoxIgnorarColumnas().setSelected(TableBuilder.mostrarColumnas);
        // The quotation-percentage box goes in at index 3 of the menu's children.
        menu.getChildren().add(3, checkBoxPorcentajesCotizaciones);

        // Applies the choice to the chart and the number axis, while the category axis stays
        // unanimated.
        menu.getCheckBoxAnimaciones().selectedProperty().addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) -> {
            System.out.println("Asignando animaciones: " + newValue);
            animaciones = newValue;
            chart.setAnimated(newValue);
            categoryAxis.setAnimated(false);
            numberAxis.setAnimated(newValue);
        });

        // Turning values on hooks the pop-over to the chart and to every hover's extra bar;
        // turning them off unhooks both. Because valuePopOver is stored, later draws in procesar
        // and cambiar hook the pop-over again.
        menu.getCheckBoxValores().selectedProperty().addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) -> {
            System.out.println("Agregando PopOVer....");
            valuePopOver = newValue;
            if (newValue) {
                ChartEngine.addShowPopOver(chart, getPattern(), pop, label);

                if(!chartBuilder.getHovers().isEmpty()) {
                    chartBuilder.getHovers().forEach(hover -> {
                        hover.addExtraBarPopOver(pop);
                    });
                }
                
            } else {
                ChartEngine.removeShowPopOver(chart);
                
                if(!chartBuilder.getHovers().isEmpty()) {
                    chartBuilder.getHovers().forEach(hover -> {
                       hover.removeExtraBarPopOver();
                    });
                }
                
                
            }
        });

        // Checked before its listener is attached, so this start value fires nothing.
        checkBoxPorcentajesCotizaciones.setSelected(true);
        checkBoxPorcentajesCotizaciones.setFont(new Font(15));
        // For each hover whose extra bar has children, the first child gets setAlwaysVisible with
        // the opposite of the box. A first child of another type is logged and ends the loop for
        // the remaining hovers.
        checkBoxPorcentajesCotizaciones.selectedProperty().addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) -> {
            if(!chartBuilder.getHovers().isEmpty()) {
                for (HoverLabel hover : chartBuilder.getHovers()) {
                    if(hover.getExtraBar() != null && !hover.getExtraBar().getChildren().isEmpty()) {
                        try {
                            ((HoverLabel.PercentContainer) hover.getExtraBar().getChildren().get(0)).setAlwaysVisible(!newValue);
                        } catch (ClassCastException ex) {
                            Logger.getLogger(InterfazVentas.class.getName()).log(Level.SEVERE, "ERROR, se supone que jamas tiene que tirar ClassCastException! ", ex);
                            break;
                        }
                    }
                }
                return;
            }   
        });

        // The totals choice goes to ChartBuilder, then only the visible view is redrawn through
        // procesar.
        menu.getCheckBoxTotales().selectedProperty().addListener((observable, oldValue, newValue) -> {
            chartBuilder.setIgnorarTotales(newValue);
            procesar();
        });

        // mostrarColumnas is a static field of TableBuilder, so this choice is shared by every use
        // of that class, not only this table.
        menu.getCheckBoxIgnorarColumnas().selectedProperty().addListener((observable, oldValue, newValue) -> {
            TableBuilder.mostrarColumnas = newValue;
            cambiar();
        });

        // In the combined seller view the existing hovers just show or hide their texts. Anywhere
        // else, turning labels on redraws through procesar and turning them off drops the hovers.
        menu.getCheckBoxLabels().selectedProperty().addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) -> {
            System.out.println("Agregando Etiquetas");
            if (getSeleccion() == Tipo.VENDEDOR && choiceVendedor.getSelectionModel().getSelectedItem() == Enumerators.Vendedor.VENDEDORES_COTIZACIONES) {
                chartBuilder.getHovers().forEach(hover -> {
                    hover.getDataText().setVisible(newValue);
                    hover.getTextCotizacion().setVisible(newValue);
                });
                chartBuilder.setEtiquetas(newValue);
            } else {
                System.out.println("Ignorando totales");
                chartBuilder.setEtiquetas(newValue);
                if (newValue) {
                    procesar();
                } else {
                    chartBuilder.dropHovers();
                }
            }
        });

        // The three display flags start as the constructor read them from the saved file (Etiquetas
        // above, through chartBuilder) and are saved again on every change.
        menu.getCheckBoxAnimaciones().setSelected(animaciones);
        menu.getCheckBoxValores().setSelected(valuePopOver);
        // Writes all three flags as one Configuraciones whenever any of them changes. It is
        // attached after the setSelected calls above, so restoring the saved values does not write
        // the file again.
        InvalidationListener guardar = (observable) -> Settings.guardar(new Configuraciones(menu.getCheckBoxAnimaciones().isSelected(),
                menu.getCheckBoxLabels().isSelected(), menu.getCheckBoxValores().isSelected()));
        menu.getCheckBoxAnimaciones().selectedProperty().addListener(guardar);
        menu.getCheckBoxLabels().selectedProperty().addListener(guardar);
        menu.getCheckBoxValores().selectedProperty().addListener(guardar);
    }

    /**
     * Puts the current kind's icon on the selection button. GENERAL and INGRESO keep whatever icon
     * was there, but the button is off the toolbar for them.
     */
    public void cambiarIconoSeleccion() {
        switch (getSeleccion()) {
            case DEPARTAMENTAL:
                if (imageDepartamentos != null) {
                    botonSeleccionar.setGraphic(imageDepartamentos);
                }
                break;
            case ARTICULO:
                if (imageArticulos != null) {
                    botonSeleccionar.setGraphic(imageArticulos);
                }
                break;
            case VENDEDOR:
                if (imageVendedores != null) {
                    botonSeleccionar.setGraphic(imageVendedores);
                }
                break;
            case CLIENTE:
                if (imageCliente != null) {
                    botonSeleccionar.setGraphic(imageCliente);
                }
                break;
            default:
                break;
        }
    }

    public boolean isVendedoresSelected() {
        return tabVendedor.isSelected();
    }

    /**
     * For sellers the title is the chosen seller view followed by the tab text; elsewhere it is
     * the tab text alone. Elsewhere choiceChart is also enabled again, lifting the lock the
     * combined seller view puts on it.
     */
    public void updateTitle() {
        if (tabVendedor.isSelected()) {
            chartBuilder.setKindTitle(choiceVendedor.getSelectionModel().getSelectedItem() + " " + tabPaneModo.getSelectionModel().getSelectedItem().getText());
        } else {
            chartBuilder.setKindTitle(tabPaneModo.getSelectionModel().getSelectedItem().getText());
            choiceChart.setDisable(false);
        }
    }

    /**
     * Flips the value instead of setting true, because only a change reaches the listeners;
     * setting the same value twice would fire nothing the second time.
     */
    public void generarGrafica() {
        generar.set(!generar.get());
    }

    /**
     * Called from dialog code on the Swing thread, so the work is posted to the FX thread. An id
     * already listed for the current kind is ignored. A redraw is requested once the list holds
     * two or more items: adding id 5 to an empty list only shows it, and adding id 8 next flips
     * generar. choiceSplit is added whenever it is missing and more than one item is listed, even
     * when the id was a duplicate.
     */
    public void addToList(int id, String nombre) {
        Platform.runLater(() -> {
            dataSelector.putIfAbsent(getSeleccion(), new ArrayList<>());

            if (!dataSelector.get(getSeleccion()).stream().anyMatch((item) -> (item.getID() == id))) {
                dataSelector.get(getSeleccion()).add(new ListData(id, nombre, selector, generar, clean));
                selector.setData(dataSelector.get(getSeleccion()));
                if (!selector.getItems().isEmpty() && selector.getItems().size() > 1) {
                    generarGrafica();
                }
                selector.updateTitle();
            }

            if (!hboxMenu.getChildren().contains(choiceSplit)) {
                if (selector.getItems().size() > 1) {
                    hboxMenu.getChildren().add(6, choiceSplit);
                }
            }
        });
    }

    /**
     * The list view gets a fresh observable copy of the kind's picks, and setData gives the
     * selector the backing list itself. A kind with no picks yet just empties the view.
     */
    public void changeSelectorList() {
        if (dataSelector.containsKey(getSeleccion())) {
            selector.setItems(FXCollections.observableArrayList(dataSelector.get(getSeleccion())));
            if (dataSelector.containsKey(getSeleccion())) {
                selector.setData(dataSelector.get(getSeleccion()));
            }
        } else {
            selector.getItems().clear();
        }
    }

    public ArrayList<Integer> getIds() {
        return selector.toList();
    }

    @Override
    public LocalDate getFechaInicial() {
        return datePicker.getFechaInicial();
    }

    @Override
    public LocalDate getFechaFinal() {
        return datePicker.getFechaFinal();
    }

    /**
     * True only for MESES, not for BIMESTRES or the other month-based groupings.
     */
    @Override
    public boolean isPorMeses() {
        if (choiceBoxModo.getSelectionModel().getSelectedItem() == Modo.MESES) {
            return true;
        }
        return false;
    }

    /**
     * Draws only the view on screen: the table when Tabla is selected, otherwise the chart, also
     * while the selection tab is showing. The work is posted to the FX thread. It updates the
     * title, calls drop, stores the grouping in modo and matches choiceSplit to the number of
     * picks before drawing. Afterwards it hooks pop-overs or extras if enabled, trims cached
     * figures with reduce and has ChartBuilder check hover collisions.
     */
    @Override
    public void procesar() {
        Platform.runLater(() -> {

            updateTitle();

            drop();
            modo = choiceBoxModo.getSelectionModel().getSelectedItem();

            // choiceSplit is added for kinds with picks when more than one is listed, and removed
            // when one or none is left.
            if ((!hboxMenu.getChildren().contains(choiceSplit))) {
                if (selector.getItems().size() > 1) {
                    switch (getSeleccion()) {
                        case GENERAL:
                        case INGRESO:
                            break;
                        default:
                            hboxMenu.getChildren().add(6, choiceSplit);
                            break;
                    }
                }
            } else {
                if (selector.getItems().isEmpty() || selector.getItems().size() <= 1) {
                    if (hboxMenu.getChildren().contains(choiceSplit)) {
                        hboxMenu.getChildren().remove(choiceSplit);
                    }
                }
            }

            if (!isTablaSelected()) {
                // A range longer than one day is drawn by grouping, unless the grouping is HORAS.
                // A single-day range or HORAS uses the time lists instead; e.g. DIAS with start
                // and end on the same day still takes the time-list branch.
                if (!getFechaInicial().isEqual(getFechaFinal())
                        && choiceBoxModo.getSelectionModel().getSelectedItem() != Modo.HORAS) {
                    switch (choiceBoxModo.getSelectionModel().getSelectedItem()) {
                        case AUTOMATICO:
                            // Sources by kind, the same for every grouping. DEPARTAMENTAL and
                            // CLIENTE read dataName; ARTICULO reads dataArticulos for quantities
                            // and dataName otherwise. VENDEDOR reads dataName, dataCotizacion or
                            // both merged, according to choiceVendedor. GENERAL and INGRESO read
                            // data.
                            switch (getSeleccion()) {
                                case DEPARTAMENTAL:
                                case CLIENTE:
                                    chartBuilder.generarAutomaticamenteName(dataName.get(getSeleccion()), chartValue, categoryAxis);
                                    break;
                                case ARTICULO:
                                    if (porCantidad()) {
                                        chartBuilder.generarAutomaticamenteName(dataArticulos, chartValue, categoryAxis);
                                    } else {
                                        chartBuilder.generarAutomaticamenteName(dataName.get(getSeleccion()), chartValue, categoryAxis);
                                    }
                                    break;
                                case VENDEDOR:
                                    switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                                        case VENDEDORES:
                                            chartBuilder.generarAutomaticamenteName(dataName.get(getSeleccion()), chartValue, categoryAxis);
                                            break;
                                        case COTIZACIONES:
                                            chartBuilder.generarAutomaticamenteName(dataCotizacion, chartValue, categoryAxis);
                                            break;
                                        case VENDEDORES_COTIZACIONES:
                                            // In the combined view ChartBuilder.merge joins the
                                            // seller and quotation lists into one list before
                                            // grouping.
                                            chartBuilder.generarAutomaticamenteName(ChartBuilder.merge(dataName.get(getSeleccion()), dataCotizacion), chartValue, categoryAxis);
                                            break;
                                        default:
                                    }
                                    break;
                                default:
                                    chartBuilder.generarAutomaticamente(data.get(getSeleccion()), chartValue, categoryAxis);
                                    break;
                            }
                            break;
                        case DIAS:
                            switch (getSeleccion()) {
                                case DEPARTAMENTAL:
                                case CLIENTE:
                                    chartBuilder.generarPorDiasNombres(dataName.get(getSeleccion()), chartValue, categoryAxis);
                                    break;
                                case ARTICULO:
                                    if (porCantidad()) {
                                        chartBuilder.generarPorDiasNombres(dataArticulos, chartValue, categoryAxis);
                                    } else {
                                        chartBuilder.generarPorDiasNombres(dataName.get(getSeleccion()), chartValue, categoryAxis);
                                    }
                                    break;
                                case VENDEDOR:
                                    switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                                        case VENDEDORES:
                                            chartBuilder.generarPorDiasNombres(dataName.get(getSeleccion()), chartValue, categoryAxis);
                                            break;
                                        case COTIZACIONES:
                                            chartBuilder.generarPorDiasNombres(dataCotizacion, chartValue, categoryAxis);
                                            break;
                                        case VENDEDORES_COTIZACIONES:
                                            chartBuilder.generarPorDiasNombres(ChartBuilder.merge(dataName.get(getSeleccion()), dataCotizacion), chartValue, categoryAxis);
                                            break;
                                        default:
                                    }
                                    break;
                                default:
                                    chartBuilder.generarPorDias(data.get(getSeleccion()), chartValue, categoryAxis);
                            }
                            break;
                        case SEMANAS:
                            switch (getSeleccion()) {
                                case DEPARTAMENTAL:
                                case CLIENTE:
                                    chartBuilder.generarPorSemanasNombres(dataName.get(getSeleccion()), chartValue, categoryAxis);
                                    break;
                                case ARTICULO:
                                    if (porCantidad()) {
                                        chartBuilder.generarPorSemanasNombres(dataArticulos, chartValue, categoryAxis);
                                    } else {
                                        chartBuilder.generarPorSemanasNombres(dataName.get(getSeleccion()), chartValue, categoryAxis);
                                    }
                                    break;
                                case VENDEDOR:
                                    switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                                        case VENDEDORES:
                                            chartBuilder.generarPorSemanasNombres(dataName.get(getSeleccion()), chartValue, categoryAxis);
                                            break;
                                        case COTIZACIONES:
                                            chartBuilder.generarPorSemanasNombres(dataCotizacion, chartValue, categoryAxis);
                                            break;
                                        case VENDEDORES_COTIZACIONES:
                                            chartBuilder.generarPorSemanasNombres(ChartBuilder.merge(dataName.get(getSeleccion()), dataCotizacion), chartValue, categoryAxis);
                                            break;
                                        default:
                                    }
                                    break;
                                default:
                                    chartBuilder.generarPorSemanas(data.get(getSeleccion()), chartValue, categoryAxis);
                                    break;
                            }
                            break;
                        case MESES:
                        case BIMESTRES:
                        case TRIMESTRES:
                        case SEMESTRES:
                            // The four month-based groupings share one builder that is told which
                            // grouping was chosen; the lists pass through limitar or limitarName
                            // first.
                            switch (getSeleccion()) {
                                case DEPARTAMENTAL:
                                case CLIENTE:
                                    chartBuilder.generarPorMesesNombre(limitarName(dataName.get(getSeleccion())), chartValue, categoryAxis, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    break;
                                case ARTICULO:
                                    if (porCantidad()) {
                                        chartBuilder.generarPorMesesNombre(limitarName(dataArticulos), chartValue, categoryAxis, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    } else {
                                        chartBuilder.generarPorMesesNombre(limitarName(dataName.get(getSeleccion())), chartValue, categoryAxis, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    }
                                    break;
                                case VENDEDOR:
                                    switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                                        case VENDEDORES:
                                            chartBuilder.generarPorMesesNombre(limitarName(dataName.get(getSeleccion())), chartValue, categoryAxis, choiceBoxModo.getSelectionModel().getSelectedItem());
                                            break;
                                        case COTIZACIONES:
                                            chartBuilder.generarPorMesesNombre(limitarName(dataCotizacion), chartValue, categoryAxis, choiceBoxModo.getSelectionModel().getSelectedItem());
                                            break;
                                        case VENDEDORES_COTIZACIONES:
                                            chartBuilder.generarPorMesesNombre(limitarName(ChartBuilder.merge(dataName.get(getSeleccion()), dataCotizacion)), chartValue, categoryAxis, choiceBoxModo.getSelectionModel().getSelectedItem());
                                            break;
                                        default:
                                    }
                                    break;
                                default:
                                    chartBuilder.generarPorMeses(limitar(data.get(getSeleccion())), chartValue, categoryAxis, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    break;
                            }
                            break;
                        case ANIOS:
                            switch (getSeleccion()) {
                                case DEPARTAMENTAL:
                                case CLIENTE:
                                    chartBuilder.generarPorAniosNombres(dataName.get(getSeleccion()), chartValue, categoryAxis);
                                    break;
                                case ARTICULO:
                                    if (porCantidad()) {
                                        chartBuilder.generarPorAniosNombres(dataArticulos, chartValue, categoryAxis);
                                    } else {
                                        chartBuilder.generarPorAniosNombres(dataName.get(getSeleccion()), chartValue, categoryAxis);
                                    }
                                    break;
                                case VENDEDOR:
                                    switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                                        case VENDEDORES:
                                            chartBuilder.generarPorAniosNombres(dataName.get(getSeleccion()), chartValue, categoryAxis);
                                            break;
                                        case COTIZACIONES:
                                            chartBuilder.generarPorAniosNombres(dataCotizacion, chartValue, categoryAxis);
                                            break;
                                        case VENDEDORES_COTIZACIONES:
                                            chartBuilder.generarPorAniosNombres(ChartBuilder.merge(dataName.get(getSeleccion()), dataCotizacion), chartValue, categoryAxis);
                                            break;
                                        default:
                                    }
                                    break;
                                default:
                                    chartBuilder.generarPorAnios(data.get(getSeleccion()), chartValue, categoryAxis);
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // Time-list branch, which also passes the date range to the chart builders.
                    // DEPARTAMENTAL, CLIENTE and the seller views read dataTimeName or
                    // dataCotizacionTime (merged with mergeTime for the combined view). ARTICULO
                    // reads dataArticulosTime for quantities, and GENERAL and INGRESO read
                    // dataTime.
                    switch (getSeleccion()) {
                        case DEPARTAMENTAL:
                        case CLIENTE:
                            chartBuilder.generarDataTimeName(dataTimeName.get(getSeleccion()), getFechaInicial(), getFechaFinal(), chartValue, categoryAxis);
                            break;
                        case VENDEDOR:
                            switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                                case VENDEDORES:
                                    chartBuilder.generarDataTimeName(dataTimeName.get(getSeleccion()), getFechaInicial(), getFechaFinal(), chartValue, categoryAxis);
                                    break;
                                case COTIZACIONES:
                                    chartBuilder.generarDataTimeName(dataCotizacionTime, getFechaInicial(), getFechaFinal(), chartValue, categoryAxis);
                                    break;
                                case VENDEDORES_COTIZACIONES:
                                    chartBuilder.generarDataTimeName(ChartBuilder.mergeTime(dataTimeName.get(getSeleccion()), dataCotizacionTime), getFechaInicial(), getFechaFinal(), chartValue, categoryAxis);
                                    break;
                                default:
                            }
                            break;
                        case ARTICULO:
                            if (porCantidad()) {
                                chartBuilder.generarDataTimeName(dataArticulosTime, getFechaInicial(), getFechaFinal(), chartValue, categoryAxis);
                            } else {
                                chartBuilder.generarDataTimeName(dataTimeName.get(getSeleccion()), getFechaInicial(), getFechaFinal(), chartValue, categoryAxis);
                            }
                            break;
                        default:
                            chartBuilder.generarDataTime(dataTime.get(getSeleccion()), getFechaInicial(), getFechaFinal(), chartValue, categoryAxis);
                            break;
                    }
                }
            } else {
                if (!getFechaInicial().isEqual(getFechaFinal())
                        && choiceBoxModo.getSelectionModel().getSelectedItem() != Modo.HORAS) {
                    // Table side: the same sources, built through TableBuilder with the current
                    // number format and the shared change listener. DIAS and SEMANAS both use the
                    // per-day table. The combined seller view uses the Dual or Doble builders,
                    // which take the two lists separately and always use decimalFormat.
                    switch (choiceBoxModo.getSelectionModel().getSelectedItem()) {
                        case AUTOMATICO:
                            switch (getSeleccion()) {
                                case DEPARTAMENTAL:
                                case CLIENTE:
                                    TableBuilder.generarAutomaticamenteName(dataName.get(getSeleccion()), tabla, getPattern(), change);
                                    break;
                                case ARTICULO:
                                    if (porCantidad()) {
                                        TableBuilder.generarAutomaticamenteName(dataArticulos, tabla, getPattern(), change);
                                    } else {
                                        TableBuilder.generarAutomaticamenteName(dataName.get(getSeleccion()), tabla, getPattern(), change);
                                    }
                                    break;
                                case VENDEDOR:
                                    switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                                        case VENDEDORES:
                                            TableBuilder.generarAutomaticamenteName(dataName.get(getSeleccion()), tabla, getPattern(), change);
                                            break;
                                        case COTIZACIONES:
                                            TableBuilder.generarAutomaticamenteName(dataCotizacion, tabla, getPattern(), change);
                                            break;
                                        case VENDEDORES_COTIZACIONES:
                                            TableBuilder.generarAutomaticamenteDual(dataName.get(getSeleccion()), dataCotizacion, tabla, decimalFormat, change);
                                            break;
                                        default:
                                    }
                                    break;
                                default:
                                    TableBuilder.generarAutomaticamente(data.get(getSeleccion()), tabla, getPattern(), change);
                                    break;
                            }
                            break;
                        case DIAS:
                        case SEMANAS:
                            switch (getSeleccion()) {
                                case DEPARTAMENTAL:
                                case CLIENTE:
                                    TableBuilder.generarPorDiasNombre(dataName.get(getSeleccion()), tabla, getPattern(), change);
                                    break;
                                case ARTICULO:
                                    if (porCantidad()) {
                                        TableBuilder.generarPorDiasNombre(dataArticulos, tabla, getPattern(), change);
                                    } else {
                                        TableBuilder.generarPorDiasNombre(dataName.get(getSeleccion()), tabla, getPattern(), change);
                                    }
                                    break;
                                case VENDEDOR:
                                    switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                                        case VENDEDORES:
                                            TableBuilder.generarPorDiasNombre(dataName.get(getSeleccion()), tabla, getPattern(), change);
                                            break;
                                        case COTIZACIONES:
                                            TableBuilder.generarPorDiasNombre(dataCotizacion, tabla, getPattern(), change);
                                            break;
                                        case VENDEDORES_COTIZACIONES:
                                            TableBuilder.generarPorDiasDoble(dataName.get(getSeleccion()), dataCotizacion, tabla, decimalFormat, change);
                                            break;
                                        default:
                                    }
                                    break;
                                default:
                                    TableBuilder.generarPorDias(data.get(getSeleccion()), tabla, getPattern(), change);
                                    break;
                            }
                            break;
                        case MESES:
                        case BIMESTRES:
                        case TRIMESTRES:
                        case SEMESTRES:
                            switch (getSeleccion()) {
                                case DEPARTAMENTAL:
                                case CLIENTE:
                                    TableBuilder.generarPorMesesNombre(limitarName(dataName.get(getSeleccion())), tabla, getPattern(), change, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    break;
                                case ARTICULO:
                                    if (porCantidad()) {
                                        TableBuilder.generarPorMesesNombre(limitarName(dataArticulos), tabla, getPattern(), change, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    } else {
                                        TableBuilder.generarPorMesesNombre(limitarName(dataName.get(getSeleccion())), tabla, getPattern(), change, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    }
                                    break;
                                case VENDEDOR:
                                    switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                                        case VENDEDORES:
                                            TableBuilder.generarPorMesesNombre(limitarName(dataName.get(getSeleccion())), tabla, getPattern(), change, choiceBoxModo.getSelectionModel().getSelectedItem());
                                            break;
                                        case COTIZACIONES:
                                            TableBuilder.generarPorMesNombre(limitarName(dataCotizacion), tabla, getPattern(), change);
                                            break;
                                        case VENDEDORES_COTIZACIONES:
                                            TableBuilder.generarPorMesesDoble(limitarName(dataName.get(getSeleccion())), limitarName(dataCotizacion), tabla, decimalFormat, change, choiceBoxModo.getSelectionModel().getSelectedItem());
                                            break;
                                        default:
                                    }
                                    break;
                                default:
                                    TableBuilder.generarPorMeses(limitar(data.get(getSeleccion())), tabla, getPattern(), change, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    break;
                            }
                            break;
                        case ANIOS:
                            switch (getSeleccion()) {
                                case DEPARTAMENTAL:
                                case CLIENTE:
                                    TableBuilder.generarPorAniosNombre(dataName.get(getSeleccion()), tabla, getPattern(), change);
                                    break;
                                case ARTICULO:
                                    if (porCantidad()) {
                                        TableBuilder.generarPorAniosNombre(dataArticulos, tabla, getPattern(), change);
                                    } else {
                                        TableBuilder.generarPorAniosNombre(dataName.get(getSeleccion()), tabla, getPattern(), change);
                                    }
                                    break;
                                case VENDEDOR:
                                    switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                                        case VENDEDORES:
                                            TableBuilder.generarPorAniosNombre(dataName.get(getSeleccion()), tabla, getPattern(), change);
                                            break;
                                        case COTIZACIONES:
                                            TableBuilder.generarPorAniosNombre(dataCotizacion, tabla, getPattern(), change);
                                            break;
                                        case VENDEDORES_COTIZACIONES:
                                            TableBuilder.generarPorAniosDoble(dataName.get(getSeleccion()), dataCotizacion, tabla, decimalFormat, change);
                                            break;
                                        default:
                                    }
                                    break;
                                default:
                                    TableBuilder.generarPorAnios(data.get(getSeleccion()), tabla, getPattern(), change);
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (getSeleccion()) {
                        case DEPARTAMENTAL:
                        case CLIENTE:
                            TableBuilder.generarDataTimeName(dataTimeName.get(getSeleccion()), tabla, getPattern(), change);
                            break;
                        case ARTICULO:
                            if (porCantidad()) {
                                TableBuilder.generarDataTimeName(dataArticulosTime, tabla, getPattern(), change);
                            } else {
                                TableBuilder.generarDataTimeName(dataTimeName.get(getSeleccion()), tabla, getPattern(), change);
                            }
                            break;
                        case VENDEDOR:
                            switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                                case VENDEDORES:
                                    TableBuilder.generarDataTimeName(dataTimeName.get(getSeleccion()), tabla, getPattern(), change);
                                    break;
                                case COTIZACIONES:
                                    // Quotation times are formatted with decimalFormat, which is
                                    // also what getPattern returns on the seller tab.
                                    TableBuilder.generarDataTimeName(dataCotizacionTime, tabla, decimalFormat, change);
                                    break;
                                case VENDEDORES_COTIZACIONES:
                                    TableBuilder.generarDataTimeDual(dataTimeName.get(getSeleccion()), dataCotizacionTime, tabla, decimalFormat, change);
                                    break;
                                default:

                            }
                            break;
                        default:
                            TableBuilder.generarDataTime(dataTime.get(getSeleccion()), tabla, getPattern(), change);
                            break;
                    }
                }

            }
            // The pop-over and extras are hooked again after each draw.
            if (valuePopOver) {
                ChartEngine.addShowPopOver(chart, getPattern(), pop, label);
            }
            if (extras) {
                ChartEngine.addExtras(chart, getPattern(), pop, label);
            }
            // reduce trims cached figures after the draw has read them.
            reduce();
            chartBuilder.analizeCollisionHover();
        });
    }

    /**
     * Acts only in HORAS mode. It replaces the current kind's figures with what dropToDay or
     * dropToDayName returns for the picked date range. For sellers the quotation list is trimmed
     * too unless only seller figures are shown, and for articles only dataArticulos is trimmed,
     * not dataName's ARTICULO list.
     */
    public void reduce() {
        if (choiceBoxModo.getSelectionModel().getSelectedItem() == Modo.HORAS) {
            switch (getSeleccion()) {
                case GENERAL:
                case INGRESO:
                    // GENERAL and INGRESO trim their data entry, not their dataTime entry.
                    data.replace(getSeleccion(), dropToDay(data.get(getSeleccion()), getFechaInicial(), getFechaFinal()));
                    break;
                case DEPARTAMENTAL:
                case CLIENTE:
                    dataName.replace(getSeleccion(), dropToDayName(dataName.get(getSeleccion()), getFechaInicial(), getFechaFinal()));
                    break;
                case VENDEDOR:
                    dataName.replace(getSeleccion(), dropToDayName(dataName.get(getSeleccion()), getFechaInicial(), getFechaFinal()));
                    switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                        case COTIZACIONES:
                        case VENDEDORES_COTIZACIONES:
                            // dataCotizacion is a field, not a map entry, so reassigning it is
                            // what the next draw reads.
                            dataCotizacion = dropToDayName(dataCotizacion, getFechaInicial(), getFechaFinal());
                            break;
                        default:
                    }
                    break;
                case ARTICULO:
                    dataArticulos = dropToDayName(dataArticulos, getFechaInicial(), getFechaFinal());
                    break;
                default:
            }
        }
    }

    /**
     * Handles a control change on the FX thread, choosing between a reload and a redraw from the
     * cache. Moving into HORAS from another lastmodo, or to a grouping whose
     * Enumerators.getModoValue is lower than lastmodo's, flips generar and draws nothing here;
     * e.g. with lastmodo AUTOMATICO, choosing HORAS takes the first branch. Otherwise clean runs
     * and both the chart and the table are rebuilt from the cached lists, unlike procesar, which
     * builds only the visible view.
     */
    @Override
    public void cambiar() {
        Platform.runLater(() -> {
            updateTitle();

            if (choiceBoxModo.getSelectionModel().getSelectedItem() == Modo.HORAS && lastmodo != Modo.HORAS) {
                generar.set(!generar.get());
            } else if (Enumerators.getModoValue(choiceBoxModo.getSelectionModel().getSelectedItem()) < Enumerators.getModoValue(lastmodo)) {
                generar.set(!generar.get());
            } else {
                try {
                    // A ClassCastException from clean is ignored, so the redraw still happens.
                    clean();
                } catch (ClassCastException e) {
                }

                if (!getFechaInicial().isEqual(getFechaFinal())
                        && choiceBoxModo.getSelectionModel().getSelectedItem() != Modo.HORAS) {
                    // Chart side; the source for each kind and grouping is the same as in
                    // procesar.
                    switch (choiceBoxModo.getSelectionModel().getSelectedItem()) {
                        case HORAS:
                            switch (getSeleccion()) {
                                case DEPARTAMENTAL:
                                case CLIENTE:
                                    chartBuilder.generarDataTimeName(dataTimeName.get(getSeleccion()), getFechaInicial(), getFechaFinal(), chartValue, categoryAxis);
                                    break;
                                case ARTICULO:
                                    if (porCantidad()) {
                                        chartBuilder.generarDataTimeName(dataArticulosTime, getFechaInicial(), getFechaFinal(), chartValue, categoryAxis);
                                    } else {
                                        chartBuilder.generarDataTimeName(dataTimeName.get(getSeleccion()), getFechaInicial(), getFechaFinal(), chartValue, categoryAxis);
                                    }
                                    break;
                                case VENDEDOR:

                                    switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                                        case VENDEDORES:
                                            chartBuilder.generarDataTimeName(dataTimeName.get(getSeleccion()), getFechaInicial(), getFechaFinal(), chartValue, categoryAxis);
                                            break;
                                        case COTIZACIONES:
                                            chartBuilder.generarDataTimeName(dataCotizacionTime, getFechaInicial(), getFechaFinal(), chartValue, categoryAxis);
                                            break;
                                        case VENDEDORES_COTIZACIONES:
                                            chartBuilder.generarDataTimeName(ChartBuilder.mergeTime(dataTimeName.get(getSeleccion()), dataCotizacionTime), getFechaInicial(), getFechaFinal(), chartValue, categoryAxis);
                                            break;
                                        default:
                                    }
                                    break;
                                default:
                                    chartBuilder.generarDataTime(dataTime.get(getSeleccion()), getFechaInicial(), getFechaFinal(), chartValue, categoryAxis);
                                    break;
                            }
                            break;
                        case AUTOMATICO:
                            switch (getSeleccion()) {
                                case DEPARTAMENTAL:
                                case CLIENTE:
                                    chartBuilder.generarAutomaticamenteName(dataName.get(getSeleccion()), chartValue, categoryAxis);
                                    break;
                                case ARTICULO:
                                    if (porCantidad()) {
                                        chartBuilder.generarAutomaticamenteName(dataArticulos, chartValue, categoryAxis);
                                    } else {
                                        chartBuilder.generarAutomaticamenteName(dataName.get(getSeleccion()), chartValue, categoryAxis);
                                    }
                                    break;
                                case VENDEDOR:
                                    switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                                        case VENDEDORES:
                                            chartBuilder.generarAutomaticamenteName(dataName.get(getSeleccion()), chartValue, categoryAxis);
                                            break;
                                        case COTIZACIONES:
                                            chartBuilder.generarAutomaticamenteName(dataCotizacion, chartValue, categoryAxis);
                                            break;
                                        case VENDEDORES_COTIZACIONES:
                                            chartBuilder.generarAutomaticamenteName(ChartBuilder.merge(dataName.get(getSeleccion()), dataCotizacion), chartValue, categoryAxis);
                                            break;
                                        default:
                                    }
                                    break;
                                default:
                                    chartBuilder.generarAutomaticamente(data.get(getSeleccion()), chartValue, categoryAxis);
                                    break;
                            }
                            break;
                        case DIAS:
                            switch (getSeleccion()) {
                                case DEPARTAMENTAL:
                                case CLIENTE:
                                    chartBuilder.generarPorDiasNombres(dataName.get(getSeleccion()), chartValue, categoryAxis);
                                    break;
                                case ARTICULO:
                                    if (porCantidad()) {
                                        chartBuilder.generarPorDiasNombres(dataArticulos, chartValue, categoryAxis);
                                    } else {
                                        chartBuilder.generarPorDiasNombres(dataName.get(getSeleccion()), chartValue, categoryAxis);
                                    }
                                    break;
                                case VENDEDOR:
                                    switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                                        case VENDEDORES:
                                            chartBuilder.generarPorDiasNombres(dataName.get(getSeleccion()), chartValue, categoryAxis);
                                            break;
                                        case COTIZACIONES:
                                            chartBuilder.generarPorDiasNombres(dataCotizacion, chartValue, categoryAxis);
                                            break;
                                        case VENDEDORES_COTIZACIONES:
                                            chartBuilder.generarPorDiasNombres(ChartBuilder.merge(dataName.get(getSeleccion()), dataCotizacion), chartValue, categoryAxis);
                                            break;
                                        default:
                                    }
                                    break;
                                default:
                                    chartBuilder.generarPorDias(data.get(getSeleccion()), chartValue, categoryAxis);
                                    break;
                            }
                            break;
                        case SEMANAS:
                            switch (getSeleccion()) {
                                case DEPARTAMENTAL:
                                case CLIENTE:
                                    chartBuilder.generarPorSemanasNombres(dataName.get(getSeleccion()), chartValue, categoryAxis);
                                    break;
                                case ARTICULO:
                                    if (porCantidad()) {
                                        chartBuilder.generarPorSemanasNombres(dataArticulos, chartValue, categoryAxis);
                                    } else {
                                        chartBuilder.generarPorSemanasNombres(dataName.get(getSeleccion()), chartValue, categoryAxis);
                                    }
                                    break;
                                case VENDEDOR:
                                    switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                                        case VENDEDORES:
                                            chartBuilder.generarPorSemanasNombres(dataName.get(getSeleccion()), chartValue, categoryAxis);
                                            break;
                                        case COTIZACIONES:
                                            chartBuilder.generarPorSemanasNombres(dataCotizacion, chartValue, categoryAxis);
                                            break;
                                        case VENDEDORES_COTIZACIONES:
                                            chartBuilder.generarPorSemanasNombres(ChartBuilder.merge(dataName.get(getSeleccion()), dataCotizacion), chartValue, categoryAxis);
                                            break;
                                        default:
                                    }
                                    break;
                                default:
                                    chartBuilder.generarPorSemanas(data.get(getSeleccion()), chartValue, categoryAxis);
                                    break;

                            }
                            break;
                        case MESES:
                        case BIMESTRES:
                        case TRIMESTRES:
                        case SEMESTRES:
                            switch (getSeleccion()) {
                                case DEPARTAMENTAL:
                                case CLIENTE:
                                    chartBuilder.generarPorMesesNombre(limitarName(dataName.get(getSeleccion())), chartValue, categoryAxis, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    break;
                                case ARTICULO:
                                    if (porCantidad()) {
                                        chartBuilder.generarPorMesesNombre(limitarName(dataArticulos), chartValue, categoryAxis, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    } else {
                                        chartBuilder.generarPorMesesNombre(limitarName(dataName.get(getSeleccion())), chartValue, categoryAxis, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    }
                                    break;
                                case VENDEDOR:
                                    switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                                        case VENDEDORES:
                                            chartBuilder.generarPorMesesNombre(limitarName(dataName.get(getSeleccion())), chartValue, categoryAxis, choiceBoxModo.getSelectionModel().getSelectedItem());
                                            break;
                                        case COTIZACIONES:
                                            chartBuilder.generarPorMesesNombre(limitarName(dataCotizacion), chartValue, categoryAxis, choiceBoxModo.getSelectionModel().getSelectedItem());
                                            break;
                                        case VENDEDORES_COTIZACIONES:
                                            chartBuilder.generarPorMesesNombre(limitarName(ChartBuilder.merge(dataName.get(getSeleccion()), dataCotizacion)), chartValue, categoryAxis, choiceBoxModo.getSelectionModel().getSelectedItem());
                                            break;
                                        default:
                                    }
                                    break;
                                default:
                                    chartBuilder.generarPorMeses(limitar(data.get(getSeleccion())), chartValue, categoryAxis, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    break;
                            }
                            break;
                        case ANIOS:
                            switch (getSeleccion()) {
                                case DEPARTAMENTAL:
                                case CLIENTE:
                                    chartBuilder.generarPorAniosNombres(dataName.get(getSeleccion()), chartValue, categoryAxis);
                                    break;
                                case ARTICULO:
                                    if (porCantidad()) {
                                        chartBuilder.generarPorAniosNombres(dataArticulos, chartValue, categoryAxis);
                                    } else {
                                        chartBuilder.generarPorAniosNombres(dataName.get(getSeleccion()), chartValue, categoryAxis);
                                    }
                                    break;
                                case VENDEDOR:
                                    switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                                        case VENDEDORES:
                                            chartBuilder.generarPorAniosNombres(dataName.get(getSeleccion()), chartValue, categoryAxis);
                                            break;
                                        case COTIZACIONES:
                                            chartBuilder.generarPorAniosNombres(dataCotizacion, chartValue, categoryAxis);
                                            break;
                                        case VENDEDORES_COTIZACIONES:
                                            chartBuilder.generarPorAniosNombres(ChartBuilder.merge(dataName.get(getSeleccion()), dataCotizacion), chartValue, categoryAxis);
                                            break;
                                        default:
                                    }
                                    break;
                                default:
                                    chartBuilder.generarPorAnios(data.get(getSeleccion()), chartValue, categoryAxis);
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (getSeleccion()) {
                        case DEPARTAMENTAL:
                        case CLIENTE:
                            chartBuilder.generarDataTimeName(dataTimeName.get(getSeleccion()), getFechaInicial(), getFechaFinal(), chartValue, categoryAxis);
                            break;
                        case ARTICULO:
                            if (porCantidad()) {
                                chartBuilder.generarDataTimeName(dataArticulosTime, getFechaInicial(), getFechaFinal(), chartValue, categoryAxis);
                            } else {
                                chartBuilder.generarDataTimeName(dataTimeName.get(getSeleccion()), getFechaInicial(), getFechaFinal(), chartValue, categoryAxis);
                            }
                            break;
                        case VENDEDOR:
                            switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                                case VENDEDORES:
                                    chartBuilder.generarDataTimeName(dataTimeName.get(getSeleccion()), getFechaInicial(), getFechaFinal(), chartValue, categoryAxis);
                                    break;
                                case COTIZACIONES:
                                    chartBuilder.generarDataTimeName(dataCotizacionTime, getFechaInicial(), getFechaFinal(), chartValue, categoryAxis);
                                    break;
                                case VENDEDORES_COTIZACIONES:
                                    chartBuilder.generarDataTimeName(ChartBuilder.mergeTime(dataTimeName.get(getSeleccion()), dataCotizacionTime), getFechaInicial(), getFechaFinal(), chartValue, categoryAxis);
                                    break;
                                default:
                            }
                            break;
                        default:
                            chartBuilder.generarDataTime(dataTime.get(getSeleccion()), getFechaInicial(), getFechaFinal(), chartValue, categoryAxis);
                            break;
                    }
                }

                // Table side, rebuilt right after the chart so that both views hold the same
                // figures.
                if (!getFechaInicial().isEqual(getFechaFinal())
                        && choiceBoxModo.getSelectionModel().getSelectedItem() != Modo.HORAS) {
                    switch (choiceBoxModo.getSelectionModel().getSelectedItem()) {
                        case HORAS:
                            switch (getSeleccion()) {
                                case DEPARTAMENTAL:
                                case CLIENTE:
                                    TableBuilder.generarDataTimeName(dataTimeName.get(getSeleccion()), tabla, getPattern(), change);
                                    break;
                                case ARTICULO:
                                    if (porCantidad()) {
                                        TableBuilder.generarDataTimeName(dataArticulosTime, tabla, getPattern(), change);
                                    } else {
                                        TableBuilder.generarDataTimeName(dataTimeName.get(getSeleccion()), tabla, getPattern(), change);
                                    }
                                    break;
                                case VENDEDOR:
                                    switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                                        case VENDEDORES:
                                            TableBuilder.generarDataTimeName(dataTimeName.get(getSeleccion()), tabla, getPattern(), change);
                                            break;
                                        case COTIZACIONES:
                                            TableBuilder.generarDataTimeName(dataCotizacionTime, tabla, decimalFormat, change);
                                            break;
                                        case VENDEDORES_COTIZACIONES:
                                            TableBuilder.generarDataTimeDual(dataTimeName.get(getSeleccion()), dataCotizacionTime, tabla, decimalFormat, change);
                                            break;
                                        default:
                                    }
                                    break;
                                default:
                                    TableBuilder.generarDataTime(dataTime.get(getSeleccion()), tabla, getPattern(), change);
                                    break;
                            }
                            break;
                        case AUTOMATICO:
                            switch (getSeleccion()) {
                                case DEPARTAMENTAL:
                                case CLIENTE:
                                    TableBuilder.generarAutomaticamenteName(dataName.get(getSeleccion()), tabla, getPattern(), change);
                                    break;
                                case ARTICULO:
                                    if (porCantidad()) {
                                        TableBuilder.generarAutomaticamenteName(dataArticulos, tabla, getPattern(), change);
                                    } else {
                                        TableBuilder.generarAutomaticamenteName(dataName.get(getSeleccion()), tabla, getPattern(), change);
                                    }
                                    break;
                                case VENDEDOR:
                                    switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                                        case VENDEDORES:
                                            TableBuilder.generarAutomaticamenteName(dataName.get(getSeleccion()), tabla, getPattern(), change);
                                            break;
                                        case COTIZACIONES:
                                            TableBuilder.generarAutomaticamenteName(dataCotizacion, tabla, getPattern(), change);
                                            break;
                                        case VENDEDORES_COTIZACIONES:
                                            TableBuilder.generarAutomaticamenteDual(dataName.get(getSeleccion()), dataCotizacion, tabla, decimalFormat, change);
                                            break;
                                        default:
                                    }
                                    break;
                                default:
                                    TableBuilder.generarAutomaticamente(data.get(getSeleccion()), tabla, getPattern(), change);
                                    break;
                            }
                            break;
                        case DIAS:
                        case SEMANAS:
                            switch (getSeleccion()) {
                                case DEPARTAMENTAL:
                                case CLIENTE:
                                    TableBuilder.generarPorDiasNombre(dataName.get(getSeleccion()), tabla, getPattern(), change);
                                    break;
                                case ARTICULO:
                                    if (porCantidad()) {
                                        TableBuilder.generarPorDiasNombre(dataArticulos, tabla, getPattern(), change);
                                    } else {
                                        TableBuilder.generarPorDiasNombre(dataName.get(getSeleccion()), tabla, getPattern(), change);
                                    }
                                    break;
                                case VENDEDOR:
                                    switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                                        case VENDEDORES:
                                            TableBuilder.generarPorDiasNombre(dataName.get(getSeleccion()), tabla, getPattern(), change);
                                            break;
                                        case COTIZACIONES:
                                            TableBuilder.generarPorDiasNombre(dataCotizacion, tabla, getPattern(), change);
                                            break;
                                        case VENDEDORES_COTIZACIONES:
                                            TableBuilder.generarPorDiasDoble(dataName.get(getSeleccion()), dataCotizacion, tabla, decimalFormat, change);
                                            break;
                                        default:
                                    }
                                    break;
                                default:
                                    TableBuilder.generarPorDias(data.get(getSeleccion()), tabla, getPattern(), change);
                                    break;
                            }
                            break;
                        case MESES:
                        case BIMESTRES:
                        case TRIMESTRES:
                        case SEMESTRES:
                            switch (getSeleccion()) {
                                case DEPARTAMENTAL:
                                case CLIENTE:
                                    TableBuilder.generarPorMesesNombre(limitarName(dataName.get(getSeleccion())), tabla, getPattern(), change, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    break;
                                case ARTICULO:
                                    if (porCantidad()) {
                                        TableBuilder.generarPorMesesNombre(limitarName(dataArticulos), tabla, getPattern(), change, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    } else {
                                        TableBuilder.generarPorMesesNombre(limitarName(dataName.get(getSeleccion())), tabla, getPattern(), change, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    }
                                    break;
                                case VENDEDOR:
                                    switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                                        case VENDEDORES:
                                            TableBuilder.generarPorMesesNombre(limitarName(dataName.get(getSeleccion())), tabla, getPattern(), change, choiceBoxModo.getSelectionModel().getSelectedItem());
                                            break;
                                        case COTIZACIONES:
                                            TableBuilder.generarPorMesNombre(limitarName(dataCotizacion), tabla, getPattern(), change);
                                            break;
                                        case VENDEDORES_COTIZACIONES:
                                            TableBuilder.generarPorMesesDoble(limitarName(dataName.get(getSeleccion())), limitarName(dataCotizacion), tabla, decimalFormat, change, choiceBoxModo.getSelectionModel().getSelectedItem());
                                            break;
                                        default:
                                    }
                                    break;
                                default:
                                    TableBuilder.generarPorMeses(limitar(data.get(getSeleccion())), tabla, getPattern(), change, choiceBoxModo.getSelectionModel().getSelectedItem());
                                    break;
                            }
                            break;
                        case ANIOS:
                            switch (getSeleccion()) {
                                case DEPARTAMENTAL:
                                case CLIENTE:
                                    TableBuilder.generarPorAniosNombre(dataName.get(getSeleccion()), tabla, getPattern(), change);
                                    break;
                                case ARTICULO:
                                    if (porCantidad()) {
                                        TableBuilder.generarPorAniosNombre(dataArticulos, tabla, getPattern(), change);
                                    } else {
                                        TableBuilder.generarPorAniosNombre(dataName.get(getSeleccion()), tabla, getPattern(), change);
                                    }
                                    break;
                                case VENDEDOR:
                                    switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                                        case VENDEDORES:
                                            TableBuilder.generarPorAniosNombre(dataName.get(getSeleccion()), tabla, getPattern(), change);
                                            break;
                                        case COTIZACIONES:
                                            TableBuilder.generarPorAniosNombre(dataCotizacion, tabla, getPattern(), change);
                                            break;
                                        case VENDEDORES_COTIZACIONES:
                                            TableBuilder.generarPorAniosDoble(dataName.get(getSeleccion()), dataCotizacion, tabla, decimalFormat, change);
                                            break;
                                        default:
                                    }
                                    break;
                                default:
                                    TableBuilder.generarPorAnios(data.get(getSeleccion()), tabla, getPattern(), change);
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (getSeleccion()) {
                        case DEPARTAMENTAL:
                        case CLIENTE:
                            TableBuilder.generarDataTimeName(dataTimeName.get(getSeleccion()), tabla, getPattern(), change);
                            break;
                        case ARTICULO:
                            if (porCantidad()) {
                                TableBuilder.generarDataTimeName(dataArticulosTime, tabla, getPattern(), change);
                            } else {
                                TableBuilder.generarDataTimeName(dataTimeName.get(getSeleccion()), tabla, getPattern(), change);
                            }
                            break;
                        case VENDEDOR:
                            switch (choiceVendedor.getSelectionModel().getSelectedItem()) {
                                case VENDEDORES:
                                    TableBuilder.generarDataTimeName(dataTimeName.get(getSeleccion()), tabla, getPattern(), change);
                                    break;
                                case COTIZACIONES:
                                    TableBuilder.generarDataTimeName(dataCotizacionTime, tabla, decimalFormat, change);
                                    break;
                                case VENDEDORES_COTIZACIONES:
                                    TableBuilder.generarDataTimeDual(dataTimeName.get(getSeleccion()), dataCotizacionTime, tabla, decimalFormat, change);
                                    break;
                                default:
                            }
                            break;
                        default:
                            TableBuilder.generarDataTime(dataTime.get(getSeleccion()), tabla, getPattern(), change);
                            break;
                    }
                }
            }

            // The pop-over and extras are applied whether the branch above redrew or only flipped
            // generar.
            if (valuePopOver) {
                ChartEngine.addShowPopOver(chart, getPattern(), pop, label);
            }
            if (extras) {
                ChartEngine.addExtras(chart, getPattern(), pop, label);
            }
            chartBuilder.analizeCollisionHover();
        });

    }

    public TableView<TableViewData> getTabla() {
        return tabla;
    }

    /**
     * True only when the content tab at index 1, Tabla, is selected; the chart tab and the
     * selection tab both count as not the table.
     */
    @Override
    public boolean isTablaSelected() {
        if (tabPane.getSelectionModel().getSelectedIndex() == 1) {
            return true;
        }
        return false;
    }

    @Override
    public XYChart<String, Number> getChart() {
        return chart;
    }

    /**
     * Only swaps the field; the data binding and the place in hboxGrafica set up in the
     * constructor belong to the first chart.
     */
    @Override
    public void setChart(XYChart<String, Number> chart) {
        this.chart = chart;
    }

    /**
     * Supplies dialogs to reuse. The seller dialog is stored, but seller picks go through the
     * static DMultiSelVendedor.abrir.
     */
    public void setSelectores(DMultiSelVendedor selectorVendedor, DSelArticulo selectorArticulo, DSelDepartamento selectorDepartamento) {
        this.selectorVendedor = selectorVendedor;
        this.selectorArticulo = selectorArticulo;
        this.selectorDepartamento = selectorDepartamento;
    }

    /**
     * Needs selectorArticulo set beforehand, through setSelectores, setSelectorArticulo or an
     * earlier article pick; it reopens the dialog with the current article.
     */
    public void seleccionarArticulo() {
        selectorArticulo.abrir(0, 0, 0, articulo, 0);
    }

    /**
     * Runs the seller dialog and keeps its result; the selection handler calls it on the Swing
     * thread. A null result empties the previous list in place, so the merge step that follows
     * finds no sellers and adds none.
     */
    public void seleccionarVendedores() {
        List<Vendedor> result = DMultiSelVendedor.abrir(mainFrame, true, emf, false);
        if (result != null) {
            vendedores = result;
        } else {
            if (vendedores != null) {
                vendedores.clear();
            }
            System.out.println("Vendedores == null");
        }
    }

    @Override
    public void selectChart() {
        tabPane.getSelectionModel().selectFirst();
    }

    public void setSelectorCliente(DSelCliente selectorCliente) {
        this.selectorCliente = selectorCliente;
    }

    public void setSelectorArticulo(DSelArticulo selectorArticulo) {
        this.selectorArticulo = selectorArticulo;
    }

    /**
     * Callback for the client dialog; the selection handler reads this field after
     * selectorCliente.abrir returns.
     */
    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    /**
     * Callback for the article dialog; it writes the same field as setArticuloAuxiliar.
     */
    public void setArticulo(ArticuloAuxiliar articulo) {
        this.articulo = articulo;
    }

    public ArticuloAuxiliar getArticuloAuxiliar() {
        return articulo;
    }

    public void setArticuloAuxiliar(ArticuloAuxiliar articuloAuxiliar) {
        this.articulo = articuloAuxiliar;
    }

    @Override
    public TableView<TableViewData> getTable() {
        return tabla;
    }

    @Override
    public CategoryAxis getCategoryAxis() {
        return categoryAxis;
    }

    @Override
    public HBox getToolBar() {
        return hboxMenu;
    }

    @Override
    public HBox getChartContainer() {
        return hboxGrafica;
    }

    @Override
    public Modo getLastModo() {
        return lastmodo;
    }

    @Override
    public ChartBuilder getChartBuilder() {
        return chartBuilder;
    }

    @Override
    public NumberAxis getNumberAxis() {
        return numberAxis;
    }

    @Override
    public ChartDatePicker getPicker() {
        return datePicker;
    }

    @Override
    public boolean isPorHoras() {
        return porHoras;
    }

    @Override
    public void setPorHoras(boolean value) {
        porHoras = value;
    }

    @Override
    public boolean isAnimaciones() {
        return animaciones;
    }

    @Override
    public ObservableValue<? extends ObservableList<XYChart.Series<String, Number>>> getChartValue() {
        return chartValue;
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public Pane getRoot() {
        return this;
    }

    @Override
    public TabPane getTabPaneContenido() {
        return tabPane;
    }

    @Override
    public JFrame getMainFrame() {
        return mainFrame;
    }

    /**
     * The choice keeps its value on other tabs, but every caller uses it inside an ARTICULO
     * branch.
     */
    public boolean porCantidad() {
        if (articulosModo.getSelectionModel().getSelectedItem() == ArticuloModo.CANTIDAD) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * cantidadFormat is returned only while the article tab shows quantities. Every other case
     * gets decimalFormat, including quantities chosen while another tab is showing.
     */
    @Override
    public DecimalFormat getPattern() {
        if (tabPaneModo.getSelectionModel().getSelectedItem() == tabArticulo) {
            if (articulosModo.getSelectionModel().getSelectedItem() == ArticuloModo.CANTIDAD) {
                return cantidadFormat;
            } else {
                return decimalFormat;
            }
        } else {
            return decimalFormat;
        }
    }

    /**
     * Empties both quantity lists. The next switch to CANTIDAD while sales figures are cached then
     * calls generar() instead of redrawing.
     */
    public void dropDataArticulos() {
        dataArticulos.clear();
        dataArticulosTime.clear();
    }

    /**
     * The shared generar property; flipping its value is how a reload is requested.
     */
    @Override
    public SimpleBooleanProperty getProperty() {
        return generar;
    }

    @Override
    public ChoiceBox<Integer> getChoiceDia() {
        return choiceDia;
    }

    @Override
    public ChoiceBox<Modo> getChoiceBoxModo() {
        return choiceBoxModo;
    }

    /**
     * Reads the Tipo tag of the selected kind tab; the cast holds because only TabEnumerator tabs
     * are added to tabPaneModo.
     */
    public Tipo getSeleccion() {
        return ((TabEnumerator<Tipo>) tabPaneModo.getSelectionModel().getSelectedItem()).getEnumerator();
    }

}
