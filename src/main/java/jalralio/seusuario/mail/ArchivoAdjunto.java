package jalralio.seusuario.mail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Un archivo adjunto del correo: un archivo del disco, o un reporte de JasperReports (plantilla
 * compilada, parámetros y origen de datos) que se llena y se exporta a PDF al armar el mensaje.
 */
public class ArchivoAdjunto {

    private final String nombre;
    private final File archivo;
    private final InputStream reporte;
    private final Map<String, Object> parametros;
    private final JRDataSource datos;
    /**
     * Cache for getContenido; null until the first successful read or fill.
     */
    private byte[] contenido;

    /**
     * Adjunta un archivo del disco con el nombre dado.
     */
    public ArchivoAdjunto(String nombre, File archivo) {
        this.nombre = nombre;
        this.archivo = archivo;
        this.reporte = null;
        this.parametros = null;
        this.datos = null;
    }

    /**
     * Adjunta un reporte sin llenar; se convierte en el PDF llamado nombre cuando se arma el mensaje.
     */
    public ArchivoAdjunto(String nombre, InputStream reporte, Map<String, Object> parametros, JRDataSource datos) {
        // The stream is consumed by the first fill, so one stream must not feed two attachments.
        this.nombre = nombre;
        this.archivo = null;
        this.reporte = reporte;
        this.parametros = parametros;
        this.datos = datos;
    }

    public String getNombre() {
        return nombre;
    }

    /**
     * Los bytes del adjunto. El reporte se llena y se exporta una sola vez, la primera vez que se
     * piden, porque la plantilla y las imágenes de sus parámetros son flujos que sólo se leen una vez.
     */
    public synchronized byte[] getContenido() throws IOException, JRException {
        // Synchronized so two callers can't both fill the report. If reading or filling throws,
        // nothing is cached and the next call tries again.
        if (contenido == null) {
            if (archivo != null) {
                contenido = Files.readAllBytes(archivo.toPath());
            } else {
                JasperPrint print = JasperFillManager.fillReport(reporte, parametros, datos);
                contenido = JasperExportManager.exportReportToPdf(print);
            }
        }
        // The cached array itself, not a copy; every caller shares it.
        return contenido;
    }

    /**
     * El tipo MIME: PDF para los reportes; para los archivos, el que indique su extensión.
     */
    public String getTipo() {
        // Reports are always exported as PDF by getContenido.
        if (archivo == null) {
            return "application/pdf";
        }
        // Guessed from nombre, not from the file on disk: "foto.png" gives "image/png"; an unknown
        // extension falls back to octet-stream.
        String tipo = URLConnection.guessContentTypeFromName(nombre);
        return tipo == null ? "application/octet-stream" : tipo;
    }

    @Override
    public String toString() {
        return nombre;
    }
}
