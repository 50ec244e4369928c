/*
 * Prints a filled JasperReports report on a given print service with a given number of copies. It
 * goes through JRPrintServiceExporter with both the page dialog and the print dialog turned off.
 */
package jalralio.sreporteslib;

import java.awt.print.PrinterException;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;

/**
 * Impresión de reportes llenos en la impresora y con el número de copias que el usuario eligió.
 */
public class JRPrinterAWTS {

    /**
     * Holds only static code, so it cannot be instantiated.
     */
    private JRPrinterAWTS() {
    }

    /**
     * Imprime el reporte en el servicio dado, copias veces, sin volver a mostrar diálogos.
     */
    public static void imprimirReporte(JasperPrint print, PrintService servicio, int copias) throws PrinterException, JRException {
        // A null service is rejected before any exporter is built.
        if (servicio == null) {
            throw new PrinterException("No se eligió una impresora");
        }
        PrintRequestAttributeSet atributos = new HashPrintRequestAttributeSet();
        // The Copies attribute throws IllegalArgumentException for values below 1.
        atributos.add(new Copies(copias));

        SimplePrintServiceExporterConfiguration configuracion = new SimplePrintServiceExporterConfiguration();
        configuracion.setPrintService(servicio);
        configuracion.setPrintRequestAttributeSet(atributos);
        // With both dialogs off, the printer and copy count come only from the arguments.
        configuracion.setDisplayPageDialog(false);
        configuracion.setDisplayPrintDialog(false);

        JRPrintServiceExporter exportador = new JRPrintServiceExporter();
        exportador.setExporterInput(new SimpleExporterInput(print));
        exportador.setConfiguration(configuracion);
        // Failures during export surface as JRException.
        exportador.exportReport();
    }
}
