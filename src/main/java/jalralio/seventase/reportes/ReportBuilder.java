/*
 * Drives report actions for a JavaFX statistics view shown in a Swing frame: PDF preview,
 * printing, PDF, Excel and PNG export, and email. Implementers supply the view, the owning
 * element, the Jasper print and the Excel writer. Each action first requires that chart values and
 * table rows are not both empty, and otherwise does nothing. Chart reads and getPrint run on the
 * JavaFX thread through Platform.runLater, Swing dialogs go through SwingUtilities.invokeLater,
 * and the slower flows run inside a GlassPaneWorker with a wait message. When the table tab is
 * selected and the chart is still empty, the chart is built first with animation off and the
 * worker sleeps three seconds.
 */
package jalralio.seventase.reportes;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JasperPrint;

import jalralio.selemento.PanelElement;
import jalralio.sutil.com.GlassPaneWorker;
import jalralio.sutil.fx.chart.ChartEngine;
import jalralio.sutil.fx.util.ToolsFX;

/**
 * Se usa en la interfaz generada en JavaFX definir una interfaz para construir
 * los reportes
 */
public interface ReportBuilder {

    /**
     * Writes the Excel report for destino and returns the written file; buildExcel treats null as
     * a failure and shows an error dialog.
     */
    public File getExcel(File destino);

    /**
     * Every shown caller invokes this on the JavaFX thread and checks the result for null; the
     * print, PDF and email flows also reject a print with no pages.
     */
    public JasperPrint getPrint();

    public InterfazFX getInterfaz();

    /**
     * Its main frame owns every dialog and wait message shown here.
     */
    public PanelElement getElement();

    /**
     * El patron usado para los reportes
     *
     * @return el patron del reporte
     */
    public String getPattern();

    /**
     * Muestra un cuadro de dialogo JFileChooser para elegir el fichero de
     * destino
     *
     * @return el fichero seleccionado o null si se cancela
     */
    public default File showSaveDialog() {

        JFileChooser fileSelector = new JFileChooser();
        // Blocks until the user closes the modal dialog. Cancel and error both fall through to
        // null, and the chosen file is returned without adding an extension or checking that it
        // exists.
        int r = fileSelector.showSaveDialog(getElement().getMainFrame());
        if (r == JFileChooser.APPROVE_OPTION) {
            File archivo = fileSelector.getSelectedFile();
            return archivo;
        }
        return null;
    }

    /**
     * Muestra la vista previa del reporte en PDF mientras un GlassPaneWorker
     * indica la espera
     ***/
    public default void showPDF() {
        // With no chart values and no table rows, the preview is skipped without any message.
        if (!getInterfaz().getChartValue().getValue().isEmpty() || !getInterfaz().getTable().getItems().isEmpty()) {
            GlassPaneWorker worker = new GlassPaneWorker() {
                @Override
                protected Object doInBackground() {
                    try {
                        // Building the chart with animation off lets it render at once, and the
                        // previous animation setting is restored inside the same JavaFX task. An
                        // interrupted sleep is caught below, and then no preview is made.
                        if (getInterfaz().isTablaSelected() && getInterfaz().getChart().getData().isEmpty()) {
                            Platform.runLater(() -> {
                                boolean animacion = getInterfaz().getChart().getAnimated();
                                getInterfaz().setAnimated(false);
                                getInterfaz().selectChart();
                                getInterfaz().setAnimated(animacion);
                            });
                            // da tiempo a que la grafica se genere antes de construir el reporte
                            Thread.sleep(3000);
                        }
                        // getPrint runs on the JavaFX thread because it reads chart nodes, and the
                        // wait screen stays until it ends. The preview is then opened on the Swing
                        // thread.
                        FutureTask<Void> reporte = new FutureTask<>(() -> {
                            JasperPrint print = getPrint();
                            if (print != null) {
                                SwingUtilities.invokeLater(() -> {
                                    PDFBuilder.vistaPrevia(print, getElement().getMainFrame());
                                });
                            } else {
                                // Only null is checked here, so a print with no pages still opens
                                // a preview.
                                System.out.println("PDF == NULL");
                            }
                        }, null);
                        Platform.runLater(reporte);
                        // Blocks this background task until the JavaFX task finishes; an exception
                        // from getPrint comes back as an ExecutionException and is logged below.
                        reporte.get();
                    } catch (Exception ex) {
                        Logger.getLogger(getClass().getName()).log(Level.SEVERE, "Error al exportar a PDF", ex);
                    }
                    return null;
                }
            };
            // The colour passed is a translucent light gray, with alpha 180 of 255.
            worker.execute(new Color(235, 235, 235, 180), getElement().getMainFrame(), "Creando Reporte, espere un momento por favor.", null);
        }
    }

    /**
     * Returns the index of the chosen button: 0 for Aceptar, 1 for No volver a mostrar, or
     * JOptionPane.CLOSED_OPTION (-1) if the dialog is closed.
     */
    public default int showNoVolverAMostrarDialog(String mensaje) {
        String[] opciones = new String[]{"Aceptar", "No volver a mostrar"};
        return JOptionPane.showOptionDialog(getElement().getMainFrame(), mensaje, "",
                JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, opciones, opciones[0]);
    }

    /**
     * Ejecuta la acción para crear y enviar por correo. Validar que existan
     * datos
     */
    public default void executeEmail() {
        if (!getInterfaz().getChartValue().getValue().isEmpty()
                || !getInterfaz().getTable().getItems().isEmpty()) {
            // The whole email flow, including getExcel and sending, runs inside one JavaFX task
            // with no wait message.
            Platform.runLater(() -> {
                String nombre = getInterfaz().getChartBuilder().getKindTitle();
                // A null or blank kind title falls back to a fixed name; for example, "  " trims
                // to empty and becomes ReporteDeEstadisticas.
                if (nombre == null) {
                    nombre = "ReporteDeEstadisticas";
                }
                nombre = nombre.trim();
                if (nombre.isEmpty()) {
                    nombre = "ReporteDeEstadisticas";
                }
                
                File destino = ToolsFX.getTemporaryFile(null, nombre);
                getInterfaz().selectChart();
                // If no temporary file is obtained, the flow ends silently; the chart tab was
                // already selected before this check.
                if (destino != null) {
                    ArrayList<File> archivos = new ArrayList<>();
                    JasperPrint print = getPrint();
                    if (print != null && print.getPages() != null && !print.getPages().isEmpty()) {
                        // The PDF is written to the temporary file's directory under its name, and
                        // getExcel receives that same file.
                        File pdf = PDFBuilder.exportToPDF(print,
                                destino.getParentFile(),
                                destino.getName());
                        archivos.add(pdf);
                        archivos.add(getExcel(destino));
                        // Both files are passed in one list, with the PDF first and the Excel file
                        // second.
                        PDFBuilder.enviarPorCorreo(archivos);
                    } else {
                        SwingUtilities.invokeLater(() -> {
                            javax.swing.JOptionPane.showMessageDialog(getElement().getMainFrame(),
                                    "Para enviar reporte por eMail deben existir datos, intenta con otras fechas.");
                        });
                    }
                }
            });
        }

    }

    /**
     * Ejecuta la acción de mostrar impresión. Validar que existan datos
     */
    public default void executePrint() {
        if (!getInterfaz().getChartValue().getValue().isEmpty()
                || !getInterfaz().getTable().getItems().isEmpty()) {
            GlassPaneWorker worker = new GlassPaneWorker() {
                @Override
                protected Object doInBackground() {
                    try {
                        // Same pre-build as in showPDF: the chart is generated once without
                        // animation, and three seconds are allowed before the report is read.
                        if (getInterfaz().isTablaSelected() && getInterfaz().getChart().getData().isEmpty()) {
                            Platform.runLater(() -> {
                                boolean animacion = getInterfaz().getChart().getAnimated();
                                getInterfaz().setAnimated(false);
                                getInterfaz().selectChart();
                                getInterfaz().setAnimated(animacion);
                            });
                            // da tiempo a que la grafica se genere antes de construir el reporte
                            Thread.sleep(3000);
                        }
                        // Only queued: unlike showPDF, doInBackground returns without waiting for
                        // this task to run.
                        Platform.runLater(() -> {
                            getInterfaz().selectChart();
                            JasperPrint print = getPrint();
                            // A null print, or one with no pages, is reported as missing data for
                            // the chosen dates instead of being printed.
                            if (print != null && print.getPages() != null && !print.getPages().isEmpty()) {
                                PDFBuilder.imprimirPDF(print);
                            } else {
                                SwingUtilities.invokeLater(() -> {
                                    javax.swing.JOptionPane.showMessageDialog(
                                            getElement().getMainFrame(),
                                            "Para imprimir deben existir datos, intenta con otras fechas.");
                                });
                            }
                        });
                    } catch (Exception ex) {
                        Logger.getLogger(getClass().getName()).log(Level.SEVERE, "Error al  imprimir", ex);
                    }
                    return null;
                }
            };
            worker.execute(new Color(235, 235, 235, 180), getElement().getMainFrame(), "Espere un momento por favor.", null);
        }
    }

    /**
     * Ejecuta la acción de mostrar el dialogo y elegir la ruta de exportación
     * al formato Excel. Validar que existan datos
     *
     * @return el fichero con el archivo excel
     */
    public default File buildExcel() {
        // Runs on the calling thread, including getExcel. Returns null when there is no data or
        // the dialog is cancelled, and otherwise returns whatever getExcel returned.
        if (!getInterfaz().getChartValue().getValue().isEmpty()
                || !getInterfaz().getTable().getItems().isEmpty()) {
            File destino = showSaveDialog();
            if (destino != null) {

                File excel = getExcel(destino);

                // A null result means the export failed; the dialog reports it, and null is still
                // returned to the caller.
                if (excel != null) {
					System.out.println(excel.getAbsoluteFile());
                    JOptionPane.showMessageDialog(getElement().getMainFrame(), "Reporte exportado a formato Excel");
                } else {
                    System.out.println("Error al exportar el excel..");
                    JOptionPane.showMessageDialog(getElement().getMainFrame(), "No se pudo exportar el reporte a formato Excel");
                }
                return excel;
            }
        }
        return null;
    }

    /**
     * Ejecuta la acción de mostrar el dialogo y elegir la ruta de exportación
     * como imagen del formato PNG. Validar que existan datos
     */
    public default void buildPicture() {
        if (!getInterfaz().getChartValue().getValue().isEmpty()
                || !getInterfaz().getTable().getItems().isEmpty()) {
            // The destination is chosen on the calling thread before any JavaFX work is queued.
            File destino = showSaveDialog();
            if (destino != null) {
                // The image is written on the JavaFX thread, and the success dialog is shown from
                // there once the file is written. A tab that is not captured shows no dialog.
                Platform.runLater(() -> {
                    // The node captured depends on the view: the table when the table tab is
                    // active, the chart container on tab 0, or the content of any other tab whose
                    // id is null.
                    if (getInterfaz().isTablaSelected()) {
                        ChartEngine.guardarNodoComoImagen(getInterfaz().getTable(), destino);
                    } else if (getInterfaz().getTabPaneContenido().getSelectionModel().getSelectedIndex() == 0) {
                        // The menu node is taken out of the container so it does not appear in the
                        // image, and is put back once the image is written.
                        boolean conMenu = getInterfaz().getChartContainer().getChildren().size() > 1;
                        // More than one child is taken to mean the menu is present; with only the
                        // chart there is one child, and nothing is removed.
                        if (conMenu) {
                            getInterfaz().getChartContainer().getChildren().remove(getInterfaz().getMenu());
                        }
                        ChartEngine.guardarNodoComoImagen(getInterfaz().getChartContainer(), destino);
                        if (conMenu) {
                            getInterfaz().getChartContainer().getChildren().add(getInterfaz().getMenu());
                        }
                    } else if (getInterfaz().getTabPaneContenido().getSelectionModel().getSelectedItem().getId() == null) {
                        ChartEngine.guardarNodoComoImagen(getInterfaz().getTabPaneContenido().getSelectionModel().getSelectedItem().getContent(), destino);
                    } else {
                        return;
                    }
                    // The tab title is read here on the JavaFX thread and captured for the Swing
                    // message.
                    String pestana = getInterfaz().getTabPaneContenido().getSelectionModel().getSelectedItem().getText();
                    SwingUtilities.invokeLater(() -> {
                        JOptionPane.showMessageDialog(getElement().getMainFrame(), "Imagen PNG de "
                                + pestana
                                + " se ha guardado correctamente.");
                    });
                });
            }
        }
    }

    /**
     * Exports the report to a PDF at a file the user chooses, behind the same wait message and
     * chart pre-build as executePrint. Does nothing without chart values or table rows, or if the
     * dialog is cancelled.
     */
    public default void buildPDF() {
        if (!getInterfaz().getChartValue().getValue().isEmpty()
                || !getInterfaz().getTable().getItems().isEmpty()) {
            File destino = showSaveDialog();
            if (destino != null) {
                GlassPaneWorker worker = new GlassPaneWorker() {
                    @Override
                    protected Object doInBackground() {
                        try {
                            if (getInterfaz().isTablaSelected() && getInterfaz().getChart().getData().isEmpty()) {
                                Platform.runLater(() -> {
                                    boolean animacion = getInterfaz().getChart().getAnimated();
                                    getInterfaz().setAnimated(false);
                                    getInterfaz().selectChart();
                                    getInterfaz().setAnimated(animacion);
                                });
                                // da tiempo a que la grafica se genere antes de construir el reporte
                                Thread.sleep(3000);
                            }
                            // Queued without waiting, as in executePrint, so the catch below
                            // covers only the sleep and the queuing, not exceptions raised inside
                            // this task.
                            Platform.runLater(() -> {
                                getInterfaz().selectChart();
                                JasperPrint print = getPrint();
                                if (print != null && print.getPages() != null && !print.getPages().isEmpty()) {
                                    // The PDF is written under the chosen file's name in its
                                    // directory; a null result from exportToPDF gives the failure
                                    // message.
                                    File pdf = PDFBuilder.exportToPDF(print,
                                            destino.getParentFile(), destino.getName());
                                    SwingUtilities.invokeLater(() -> {
                                        JOptionPane.showMessageDialog(getElement().getMainFrame(), pdf != null
                                                ? "Reporte exportado a formato PDF" : "No se pudo exportar el reporte a formato PDF");
                                    });
                                } else {
                                    SwingUtilities.invokeLater(() -> {
                                        JOptionPane.showMessageDialog(
                                                getElement().getMainFrame(),
                                                "Para exportar a PDF deben existir datos, intenta con otras fechas.");
                                    });
                                }
                            });
                        } catch (Exception ex) {
                            Logger.getLogger(getClass().getName()).log(Level.SEVERE, "Error al construir el PDF", ex);
                        }
                        return null;
                    }
                };
                worker.execute(new Color(235, 235, 235, 180), getElement().getMainFrame(), "Creando Reporte, espere un momento por favor.", null);
            }
        }
    }

}
