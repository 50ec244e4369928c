package jalralio.sutil.fx.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utilidades de ficheros para las interfaces JavaFX.
 */
public class ToolsFX {

    /**
     * Un fichero con el nombre dado, sin extensión, dentro de un directorio temporal nuevo; quien
     * lo recibe le agrega la extensión (".pdf", ".xls"), así los adjuntos llevan el nombre limpio.
     * Los caracteres que no valen en un nombre de fichero (como la "/" de "Ventas / Ingresos") se
     * cambian por "_".
     *
     * @param directorio donde se crea el directorio temporal; null para el directorio temporal
     * del sistema
     * @param nombre nombre base del fichero
     * @return el fichero (aún no existe) o null si no se pudo crear el directorio
     */
    public static File getTemporaryFile(File directorio, String nombre) {
        try {
            // Each call creates a new directory, so two reports with the same base name never
            // overwrite each other.
            File carpeta = directorio == null
                    ? Files.createTempDirectory("estadisticas").toFile()
                    : Files.createTempDirectory(directorio.toPath(), "estadisticas").toFile();
            carpeta.deleteOnExit();
            // Backslash, slash, colon, asterisk, question mark, double quote, angle brackets and
            // pipe become "_". For example, "Ventas / Ingresos" becomes "Ventas _ Ingresos". A
            // null nombre throws NullPointerException.
            return new File(carpeta, nombre.replaceAll("[\\\\/:*?\"<>|]", "_"));
        } catch (IOException ex) {
            Logger.getLogger(ToolsFX.class.getName()).log(Level.SEVERE, "No se pudo crear el directorio temporal", ex);
            // The failure is only logged, so callers must check for null.
            return null;
        }
    }
}
