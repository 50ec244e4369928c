package jalralio.sutil.fx.css;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Hoja de estilos de las interfaces JavaFX y los colores de las series de las gráficas.
 */
public class JavaFXCssUtil {

    /**
     * Nombre de la hoja de estilos; se busca en el directorio de trabajo.
     */
    public static final String STYLES = "Styles.css";

    /**
     * Colores de las series, en el orden de las clases default-color0 a default-color7.
     */
    public static final String CHART_COLOR_1 = "#f3622d";
    public static final String CHART_COLOR_2 = "#fba71b";
    public static final String CHART_COLOR_3 = "#57b757";
    public static final String CHART_COLOR_4 = "#41a9c9";
    public static final String CHART_COLOR_5 = "#4258c9";
    public static final String CHART_COLOR_6 = "#9a42c8";
    public static final String CHART_COLOR_7 = "#c84164";
    public static final String CHART_COLOR_8 = "#888888";

    /**
     * Escribe en el directorio de trabajo la hoja de estilos por defecto (Styles.css) si no
     * existe. Si ya existe no la toca, así se conservan los cambios del usuario.
     *
     * @throws IOException si no se puede escribir el fichero
     */
    public static void checkEnvironment() throws IOException {
        // A relative path, so it resolves against the working directory at call time, not the
        // location of the jar.
        File hoja = new File(STYLES);
        // An existing sheet is returned untouched, even one the user has edited.
        if (hoja.exists()) {
            return;
        }
        // The resource is looked up relative to this class's package. Try-with-resources closes
        // the stream even when the copy throws.
        try (InputStream recurso = JavaFXCssUtil.class.getResourceAsStream(STYLES)) {
            if (recurso == null) {
                throw new IOException("No se encontró el recurso " + STYLES);
            }
            // With no copy options, Files.copy fails if the file appeared after the exists() check
            // instead of replacing it.
            Files.copy(recurso, hoja.toPath());
        }
    }
}
