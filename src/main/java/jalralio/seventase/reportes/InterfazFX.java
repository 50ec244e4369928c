/*
 * Declares the contract a statistics report screen implements and holds shared default logic for
 * it: styling, date and day filtering, resetting the chart and table, swapping chart types, axis
 * gestures and a table context menu. The implementing class supplies the chart, axes, table, tab
 * pane, chart builder and menus through the abstract getters, and the default methods work only
 * through those getters. Swapping chart types keeps the same two axes and the same observable
 * series list: each new chart is bound to that list, so data loaded once shows in whichever chart
 * type is active. clean or drop empties the chart, table and axes before a new query fills them
 * again.
 */
package jalralio.seventase.reportes;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.chart.AreaChart;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.BubbleChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.PieChart;
import javafx.scene.chart.ScatterChart;
import javafx.scene.chart.StackedAreaChart;
import javafx.scene.chart.StackedBarChart;
import javafx.scene.chart.XYChart;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Labeled;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import jalralio.seventase.fx.MouseHoverAnimation;
import jalralio.seventase.fx.MouseHoverAnimation.MouseExitAnimation;
import jalralio.smodulos.controller.EstadisticaController;
import jalralio.smodulos.controller.EstadisticaController.Data;
import jalralio.smodulos.controller.EstadisticaController.DataName;
import jalralio.smodulos.util.ChartBuilder;
import jalralio.smodulos.util.TableBuilder;
import jalralio.sutil.fx.control.ChartDatePicker;
import jalralio.sutil.fx.control.Menu;
import jalralio.sutil.fx.interfaces.TableViewData;
import jalralio.sutil.fx.util.Enumerators;
import jalralio.sutil.fx.util.Enumerators.Grafica;
import jalralio.sutil.fx.util.Enumerators.Modo;

import static jalralio.sutil.fx.chart.ChartEngine.buildPorcentajes;
import static jalralio.sutil.fx.css.JavaFXCssUtil.CHART_COLOR_1;
import static jalralio.sutil.fx.css.JavaFXCssUtil.CHART_COLOR_2;
import static jalralio.sutil.fx.css.JavaFXCssUtil.CHART_COLOR_3;
import static jalralio.sutil.fx.css.JavaFXCssUtil.CHART_COLOR_4;
import static jalralio.sutil.fx.css.JavaFXCssUtil.CHART_COLOR_5;
import static jalralio.sutil.fx.css.JavaFXCssUtil.CHART_COLOR_6;
import static jalralio.sutil.fx.css.JavaFXCssUtil.CHART_COLOR_7;
import static jalralio.sutil.fx.css.JavaFXCssUtil.CHART_COLOR_8;

public interface InterfazFX {

    /**
     * Maps a series index to an inline CSS style: indexes 0 to 7 use CHART_COLOR_1 to
     * CHART_COLOR_8 in order, and any other index, negative or 8 and above, gets an empty string,
     * which adds no style.
     */
    public static String getStyle(int index) {
        switch (index) {
            case 0:
                return "-fx-background-color: " + CHART_COLOR_1 + "; -fx-background-radius: 5px; -fx-padding: 5px;";
            case 1:
                return "-fx-background-color: " + CHART_COLOR_2 + "; -fx-background-radius: 0;";
            case 2:
                return "-fx-background-color: " + CHART_COLOR_3 + "; -fx-background-radius: 0; -fx-padding: 7px 5px 7px 5px; -fx-shape: \"M5,0 L10,9 L5,18 L0,9 Z\";";

            case 3:
                return "-fx-background-color: " + CHART_COLOR_4 + "; -fx-background-radius: 0; -fx-background-insets: 0; -fx-shape: \"M2,0 L5,4 L8,0 L10,0 L10,2 L6,5 L10,8 L10,10 L8,10 L5,6 L2,10 L0,10 L0,8 L4,5 L0,2 L0,0 Z\";";

            case 4:
                return "-fx-background-color: " + CHART_COLOR_5 + ", white; -fx-background-insets: 0; -fx-background-radius: 0; -fx-shape: \"M5,0 L10,8 L0,8 Z\"; ";
            case 5:
                // Two background layers with insets 0 and 2 paint the color as a 2 pixel ring
                // around a white interior; case 6 does the same with square corners.
                return "-fx-background-color: " + CHART_COLOR_6 + ", white; -fx-background-insets: 0, 2; -fx-background-radius: 5px; -fx-padding: 5px; ";
            case 6:
                return "-fx-background-color: " + CHART_COLOR_7 + ", white; -fx-background-insets: 0, 2; -fx-background-radius: 0;";
            case 7:
                return "-fx-background-color: " + CHART_COLOR_8 + ", white; -fx-background-radius: 0; -fx-background-insets: 0, 2.5; -fx-padding: 7px 5px 7px 5px; -fx-shape: \"M5,0 L10,9 L5,18 L0,9 Z\"; ";

            default:
                return "";
        }
    }

    public Modo getLastModo();

    public XYChart<String, Number> getChart();

    public void setChart(XYChart<String, Number> chart);

    public TableView<TableViewData> getTable();

    public CategoryAxis getCategoryAxis();

    public NumberAxis getNumberAxis();

    public ChartBuilder getChartBuilder();

    public HBox getToolBar();

    public HBox getChartContainer();

    public ChartDatePicker getPicker();

    public LocalDate getFechaInicial();

    public LocalDate getFechaFinal();

    public boolean isPorHoras();

    public boolean isAnimaciones();

    public void setPorHoras(boolean porHoras);

    public boolean isTablaSelected();

    public Menu getMenu();

    public void selectChart();

    public Pane getRoot();

    public TabPane getTabPaneContenido();

    public JFrame getMainFrame();

    public DecimalFormat getPattern();

    /**
     * The shared series list that metamorfosis binds each newly created chart's data property to,
     * so every chart type shows the same data.
     */
    public ObservableValue<? extends ObservableList<XYChart.Series<String, Number>>> getChartValue();

    public void createMenu();

    /**
     * Flipped by generar; code that reacts to generation observes changes on this property.
     */
    public SimpleBooleanProperty getProperty();

    public ChoiceBox<Modo> getChoiceBoxModo();

    public void cambiar();

    public void procesar();

    /**
     * The property is inverted rather than set to true, so every call is a change and fires change
     * listeners, even when two calls come in a row.
     */
    public default void generar() {
        getProperty().set(!getProperty().get());
    }

    /**
     * When true, limitar and limitarName cut each month's entries at the day chosen in
     * getChoiceDia.
     */
    public boolean isPorMeses();

    public ChoiceBox<Integer> getChoiceDia();

    /**
     * Opens or closes the side menu on the JavaFX application thread. The menu is created on first
     * use. A chart container holding one child (the chart alone) means the menu is not showing, so
     * it is added, its entry animation runs and focus goes to its reset-colors button. The first
     * tab is selected so the menu is seen next to the chart. With two or more children only the
     * exit animation is started here.
     */
    public default void menu() {
        Platform.runLater(() -> {
            if (getMenu() == null) {
                createMenu();
            }
            if (getChartContainer().getChildren().size() == 1) {
                getChartContainer().getChildren().add(getMenu());
                getMenu().animacionEntrada();
                getMenu().getBotonReiniciarColores().requestFocus();
                if (getTabPaneContenido().getSelectionModel().getSelectedIndex() != 0) {
                    getTabPaneContenido().getSelectionModel().selectFirst();
                }
            } else {
                getMenu().animacionSalida();
            }
        });
    }

    // Conserva solo los datos cuya fecha cae dentro del rango, ambos extremos incluidos.
    public default ArrayList<EstadisticaController.Data> dropToDay(ArrayList<EstadisticaController.Data> s, LocalDate fechaInicial, LocalDate fechaFinal) {
        ArrayList<EstadisticaController.Data> dataX = new ArrayList<>();
        for (EstadisticaController.Data i : s) {
            if (i.getDate().isBefore(fechaFinal) || i.getDate().equals(fechaFinal)) {
                if (i.getDate().isAfter(fechaInicial) || i.getDate().isEqual(fechaInicial)) {
                    dataX.add(i);
                }
            }
        }
        return dataX;
    }

    /**
     * Same inclusive date filter as dropToDay, for DataName entries: with 1 to 3 March, entries on
     * 1 and 3 March are kept and one on 4 March is dropped.
     */
    public default ArrayList<EstadisticaController.DataName> dropToDayName(ArrayList<EstadisticaController.DataName> s, LocalDate fechaInicial, LocalDate fechaFinal) {
        ArrayList<EstadisticaController.DataName> dataX = new ArrayList<>();
        for (EstadisticaController.DataName i : s) {
            if (i.getDate().isBefore(fechaFinal) || i.getDate().equals(fechaFinal)) {
                if (i.getDate().isAfter(fechaInicial) || i.getDate().isEqual(fechaInicial)) {
                    dataX.add(i);
                }
            }
        }
        return dataX;
    }

    /**
     * Looks for Styles.css in the process working directory. When it exists, any stylesheets
     * already on the root are removed before the file's URL is added, so only this sheet applies,
     * and the mode choice box gets a tooltip about hourly statistics. When it is missing, only an
     * error banner is printed and the current styling stays.
     */
    public default void loadCss() {
        try {
            if (new File("Styles.css").exists()) {
                getTabPaneContenido().getStyleClass().add("tab-pane-rock");
                getRoot().getStylesheets().clear();
                System.out.println("cargando Css..");
                getRoot().getStylesheets().addAll(new File("Styles.css").toURI().toURL().toExternalForm());
                getChoiceBoxModo().setTooltip(new Tooltip("Estadísticas con misma fecha inicial y final se generarán por horas."));
            } else {
                System.out.println("==============================================================");
                System.out.println("ERROR: No se esta creando la hoja de estilos de Jalralio Styles.css");
                System.out.println("==============================================================");
            }
        } catch (MalformedURLException ex) {
            System.out.println(ex.getMessage());
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Hourly mode is on only when start and end are the same date; for example 5 June to 5 June
     * gives true, 5 June to 6 June gives false.
     */
    public default void setPorHoras() {
        setPorHoras(getFechaInicial().equals(getFechaFinal()));
    }

    /**
     * The category axis is never animated, whatever the flag says; metamorfosis applies the same
     * three settings after a chart swap.
     */
    public default void setAnimated(boolean animacion) {
        getChart().setAnimated(animacion);
        getNumberAxis().setAnimated(animacion);
        getCategoryAxis().setAnimated(false);
    }

    /**
     * In monthly mode keeps entries whose day of month is at most the selected day; with 15
     * selected, the 15th is kept and the 16th dropped in every month. A day must be selected,
     * since the selected Integer is unboxed for each comparison. Outside monthly mode the same
     * list is returned.
     */
    public default ArrayList<DataName> limitarName(ArrayList<DataName> data) {
        if (isPorMeses()) {
            System.out.println("Limitando al dia " + getChoiceDia().getSelectionModel().getSelectedItem());
            return data.stream().filter(i -> i.getDate().getDayOfMonth() <= getChoiceDia().getSelectionModel().getSelectedItem()).collect(Collectors.toCollection(ArrayList::new));
        }
        return data;
    }

    /**
     * Same day-of-month cut as limitarName for Data entries, built with a loop that also prints
     * the sizes before and after; for example 60 entries over two months with day 10 selected keep
     * the 20 entries from days 1 to 10.
     */
    public default ArrayList<Data> limitar(ArrayList<Data> data) {
        if (isPorMeses()) {
            System.out.println("Limitando al dia " + getChoiceDia().getSelectionModel().getSelectedItem());
            System.out.println("Data Size: " + data.size());
            ArrayList<Data> result = new ArrayList<>();
            for (Data d : data) {
                if (d.getDate().getDayOfMonth() <= getChoiceDia().getSelectionModel().getSelectedItem()) {
                    result.add(d);
                }

            }
            System.out.println("Resultado: " + result.size());
            return result;
        }
        return data;
    }

    /**
     * Fuller reset than clean: the category list is emptied and replaced, the number axis upper
     * bound goes back to 500, and a garbage collection is requested at the end. A
     * ClassCastException skips the remaining reset steps, but the collection request still runs.
     */
    public default void drop() {
        try {
            getChart().getData().clear();
            getTable().getItems().clear();
            getTable().getColumns().clear();
            getChartBuilder().dropHovers();
            getCategoryAxis().setLabel("");
            getCategoryAxis().setTickLabelRotation(0);
            getNumberAxis().setTickLabelRotation(0);
            getCategoryAxis().getCategories().clear();
            getCategoryAxis().setCategories(FXCollections.observableArrayList());
            getChart().setTitle("");
            getNumberAxis().setUpperBound(500);
        } catch (ClassCastException e) {
        }
        System.gc();
    }

    // La rueda del ratón gira las etiquetas de cada eje; el botón central las regresa a 0.
    public default void setUpAxis() {
        getCategoryAxis().setAutoRanging(false);
        getCategoryAxis().setOnScroll((ScrollEvent event) -> {
            getCategoryAxis().setTickLabelRotation(getCategoryAxis().getTickLabelRotation() + event.getDeltaY());
            // Rotation wraps at the ends: at 170 degrees a scroll delta of 40 gives 210, which is
            // above 180 and becomes -179; below -180 it becomes 180.
            if (getCategoryAxis().getTickLabelRotation() < -180.0) {
                getCategoryAxis().setTickLabelRotation(180.0);
            }
            if (getCategoryAxis().getTickLabelRotation() > 180.0) {
                getCategoryAxis().setTickLabelRotation(-179.0);
            }
        });
        getNumberAxis().setOnScroll((ScrollEvent event) -> {
            getNumberAxis().setTickLabelRotation(getNumberAxis().getTickLabelRotation() + event.getDeltaY());
            if (getNumberAxis().getTickLabelRotation() < -180.0) {
                getNumberAxis().setTickLabelRotation(180.0);
            }
            if (getNumberAxis().getTickLabelRotation() > 180.0) {
                getNumberAxis().setTickLabelRotation(-179.0);
            }
        });
        // Releasing the middle mouse button over either axis puts its labels back at 0 degrees.
        getNumberAxis().setOnMouseReleased((MouseEvent event) -> {
            if (event.getButton() == MouseButton.MIDDLE) {
                getNumberAxis().setTickLabelRotation(0.00D);
            }
        });
        getCategoryAxis().setOnMouseReleased((MouseEvent event) -> {
            if (event.getButton() == MouseButton.MIDDLE) {
                getCategoryAxis().setTickLabelRotation(0.00D);
            }
        });
    }

    /**
     * This resets the chart, table and axes for a new query. It leaves the number axis bound and
     * the hourly flag of the last search as they are. A ClassCastException skips the remaining
     * steps.
     */
    public default void clean() {
        try {
            getChart().getData().clear();
            getTable().getItems().clear();
            getTable().getColumns().clear();
            getCategoryAxis().setLabel("");
            getCategoryAxis().setTickLabelRotation(0);
            getCategoryAxis().setCategories(FXCollections.observableArrayList());
            getNumberAxis().setTickLabelRotation(0.00D);
            getChartBuilder().dropHovers();
            getChart().setTitle("");
        } catch (ClassCastException ex) {
            System.out.println("no hay pex: " + ex.getMessage());
        }
    }

    /**
     * Cambia el tipo de gráfica según la opción seleccionada.
     *
     * @param choice refenrencia al choice de los tipos de grafica
     */
    public default void mutateChart(ChoiceBox<Grafica> choice) {
        // Expects a selected chart type; a null selection makes the switch throw
        // NullPointerException before anything changes.
        switch (choice.getSelectionModel().getSelectedItem()) {
            case BARCHART:
                metamorfosis(getChartContainer(), getCategoryAxis(), getNumberAxis(), BarChart.class, getChartValue(), isAnimaciones());
                break;
            case LINECHART:
                metamorfosis(getChartContainer(), getCategoryAxis(), getNumberAxis(), LineChart.class, getChartValue(), isAnimaciones());
                break;
            case AREACHART:
                metamorfosis(getChartContainer(), getCategoryAxis(), getNumberAxis(), AreaChart.class, getChartValue(), isAnimaciones());
                break;
            case SCATTERCHART:
                metamorfosis(getChartContainer(), getCategoryAxis(), getNumberAxis(), ScatterChart.class, getChartValue(), isAnimaciones());
                break;
            case STACKED_BARCHART:
                metamorfosis(getChartContainer(), getCategoryAxis(), getNumberAxis(), StackedBarChart.class, getChartValue(), isAnimaciones());
                break;
            case STACKED_AREACHART:
                metamorfosis(getChartContainer(), getCategoryAxis(), getNumberAxis(), StackedAreaChart.class, getChartValue(), isAnimaciones());
                break;
            case BURBUJAS:
                metamorfosis(getChartContainer(), getCategoryAxis(), getNumberAxis(), BubbleChart.class, getChartValue(), isAnimaciones());
                break;
        }
        // After the swap, hover markers kept by the chart builder lose their fixed vertical offset
        // and computed fix, then collision analysis places them again for the new chart's layout.
        Enumerators.setToolTipChoiceChart(choice);
        if (!getChartBuilder().getHovers().isEmpty()) {
            getChartBuilder().getHovers().stream().map((hover) -> {
                hover.setFixedY(0);
                return hover;
            }).forEach((hover) -> {
                hover.resetComputedFix();
            });
            getChartBuilder().analizeCollisionHover();
        }
    }

    /**
     * Replaces the current chart with one of the class given, reusing the same two axes and
     * binding the new chart to the shared series list. The old chart's data property is unbound
     * before a replacement is created, so it stops following the shared list. If the current chart
     * is already of the requested class it is kept (isTheSame), except for LineChart, which is
     * always created anew. An unknown class falls back to BarChart; in that branch an existing
     * BarChart is kept but isTheSame stays false, so it is cleared, re-added and rebound.
     */
    public default void metamorfosis(HBox parent, CategoryAxis categoryAxis, NumberAxis numberAxis,
            Class claxx,
            ObservableValue<? extends ObservableList<XYChart.Series<String, Number>>> data,
            boolean animacion) {
        boolean isTheSame = false;
        XYChart chart = getChart();
        String titulo = chart.getTitle();
        if (claxx == BarChart.class) {
            if (!(chart instanceof BarChart)) {
                chart.dataProperty().unbind();
                chart = new BarChart(categoryAxis, numberAxis);
            } else {
                isTheSame = true;
            }
        } else if (claxx == LineChart.class) {
            chart.dataProperty().unbind();
            chart = new LineChart(categoryAxis, numberAxis);
        } else if (claxx == AreaChart.class) {
            if (!(chart instanceof AreaChart)) {
                chart.dataProperty().unbind();
                chart = new AreaChart(categoryAxis, numberAxis);
            } else {
                isTheSame = true;
            }
        } else if (claxx == StackedBarChart.class) {
            if (!(chart instanceof StackedBarChart)) {
                chart.dataProperty().unbind();
                chart = new StackedBarChart(categoryAxis, numberAxis);
                // Stacked charts sum series values, so the number axis switches to auto ranging to
                // fit the larger totals.
                numberAxis.setAutoRanging(true);
                numberAxis.requestAxisLayout();
            } else {
                isTheSame = true;
            }
        } else if (claxx == StackedAreaChart.class) {
            if (!(chart instanceof StackedAreaChart)) {
                chart.dataProperty().unbind();
                chart = new StackedAreaChart(categoryAxis, numberAxis);
                numberAxis.setAutoRanging(true);
                numberAxis.requestAxisLayout();
            } else {
                isTheSame = true;
            }
        } else if (claxx == BubbleChart.class) {
            if (!(chart instanceof BubbleChart)) {
                chart.dataProperty().unbind();
                chart = new BubbleChart(categoryAxis, numberAxis);
            } else {
                isTheSame = true;
            }
        } else if (claxx == ScatterChart.class) {
            if (!(chart instanceof ScatterChart)) {
                chart.dataProperty().unbind();
                chart = new ScatterChart(categoryAxis, numberAxis);
            } else {
                isTheSame = true;
            }
        } else {
            if (!(chart instanceof BarChart)) {
                chart.dataProperty().unbind();
                chart = new BarChart(categoryAxis, numberAxis);
            }
        }

        // The interface, the builder, the animation flags and the title are updated even when the
        // chart is reused. The title is read before the swap so the new chart keeps it.
        setChart(chart);
        getChartBuilder().setChart(chart);
        chart.setAnimated(animacion);
        numberAxis.setAnimated(animacion);
        categoryAxis.setAnimated(false);

        // Only a new chart replaces the container's children and gets bound; this also removes the
        // side menu if it was showing, since clear takes every child.
        if (!isTheSame) {
            parent.getChildren().clear();
            parent.getChildren().add(chart);
            HBox.setHgrow(chart, Priority.ALWAYS);
            chart.dataProperty().bind(data);
        }
        chart.setTitle(titulo);
    }

    /**
     * Adds five chart types in this order; scatter and bubble charts are handled by mutateChart
     * but not offered here.
     */
    public default void initChartChoice(ChoiceBox<Grafica> choiceChart) {
        choiceChart.getItems().add(Grafica.BARCHART);
        choiceChart.getItems().add(Grafica.AREACHART);
        choiceChart.getItems().add(Grafica.LINECHART);
        choiceChart.getItems().add(Grafica.STACKED_AREACHART);
        choiceChart.getItems().add(Grafica.STACKED_BARCHART);
    }

    /**
     * The closing policy allows closing any tab, but every tab present at this point is made
     * non-closable, so only pie chart tabs added later by this menu, which set closable to true,
     * can be closed.
     */
    public default void setContextMenuTable(TableView<TableViewData> table) {
        getTabPaneContenido().setTabClosingPolicy(TabPane.TabClosingPolicy.ALL_TABS);
        getTabPaneContenido().getTabs().forEach((a) -> {
            a.setClosable(false);
        });
        ContextMenu contextMenu = new ContextMenu();
        MenuItem menuCopear = new MenuItem("Copiar");
        MenuItem menuCrearPie = new MenuItem("Crear gráfica de comparación");
        // The check item toggles the table's column menu button, which is hidden until the item is
        // first checked.
        CheckMenuItem menuOcultar = new CheckMenuItem("Mostrar Menu");
        contextMenu.getItems().add(menuCopear);
        contextMenu.getItems().add(menuCrearPie);
        contextMenu.getItems().add(menuOcultar);
        table.setContextMenu(contextMenu);
        menuOcultar.setOnAction(e -> {
            table.setTableMenuButtonVisible(menuOcultar.isSelected());
        });
        menuCopear.setOnAction(e -> {
            try {
                // Copies the text from the selected row's toString to the system clipboard; with
                // no selection nothing is copied.
                if (table.getSelectionModel().getSelectedIndex() != -1 && !table.getSelectionModel().getSelectedItems().isEmpty()) {
                    String s = table.getSelectionModel().getSelectedItem().toString();
                    if (s != null) {
                        StringSelection selection = new StringSelection(s);
                        Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
                        clpbrd.setContents(selection, selection);
                    }
                }
            } catch (Exception ex) {
            }
        });
        menuCrearPie.setOnAction((e) -> {
            try {
                // At most eight tabs: with seven open one more pie chart is added, with eight the
                // user is told there are already several comparisons.
                if (getTabPaneContenido().getTabs().size() < 8) {
                    if (table.getSelectionModel().getSelectedItems() != null) {
                        if (table.getSelectionModel().getSelectedItems().size() > 0) {
                            // Builds a pie chart tab from all selected rows. The tab's graphic
                            // must be a Labeled so a 16 pixel icon can be set on it; any exception
                            // here, including a failed cast, is caught and logged below.
                            Tab tab = TableBuilder.generatePieChart(table.getSelectionModel().getSelectedItems());
                            if (tab != null) {
                                tab.setClosable(true);
                                ((Labeled) tab.getGraphic()).setGraphic(new ImageView(new Image(getClass().getResourceAsStream("/jalralio/seventase/resources/estadisticas16.png"))));
                                getTabPaneContenido().getTabs().add(tab);
                                PieChart chart = (PieChart) tab.getContent();
                                // Hover grow and shrink animations are added only when the menu
                                // exists and its animations checkbox is ticked.
                                if (getMenu() != null) {
                                    if (getMenu().getCheckBoxAnimaciones().isSelected()) {
                                        chart.getData().stream().forEach((data) -> {
                                            data.getNode().setOnMouseEntered(new MouseHoverAnimation(data, chart));
                                            data.getNode().setOnMouseExited(new MouseExitAnimation());
                                        });
                                    }
                                }
                                // Each slice gets a tooltip with its value formatted by
                                // getPattern, installed on the slice node, which must exist by
                                // now.
                                chart.getData().stream().forEach((data) -> {
                                    Tooltip tip = new Tooltip(getPattern().format(data.getPieValue()));
                                    Tooltip.install(data.getNode(), tip);
                                });

                                // Percentage labels are built last, after the tab is added and
                                // slice handlers and tooltips are set.
                                buildPorcentajes(chart);
                            } else {
                                System.out.println("TabNull");
                            }
                        } else {
                            JOptionPane.showMessageDialog(getMainFrame(), "Selecciona uno o más elementos.");
                        }
                    }
                } else {
                    JOptionPane.showMessageDialog(getMainFrame(), "Ya tienes varias comparaciónes abiertas.");
                }
            } catch (Exception ex) {
                Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
            }
        });
    }

}
