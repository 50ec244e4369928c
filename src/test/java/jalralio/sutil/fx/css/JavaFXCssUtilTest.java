/*
 * Checks resources the interface depends on. checkEnvironment must write the packaged Styles.css
 * into the working directory only when no sheet is there. Each icon the interface loads must exist
 * with its expected pixel width. The first test deletes and rewrites Styles.css in the process's
 * working directory and restores what was there in its finally block.
 */
package jalralio.sutil.fx.css;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javafx.scene.image.Image;

import org.junit.jupiter.api.Test;

class JavaFXCssUtilTest {

    @Test
    void checkEnvironmentEscribeStylesCssSoloSiFalta() throws Exception {
        // Usa el directorio de trabajo del proceso, como InterfazFX.loadCss; un Styles.css que ya
        // estuviera ahí se guarda y se devuelve al final.
        File hoja = new File("Styles.css");
        // Saved before the delete so an existing sheet can be put back; null means there was none,
        // and the finally block then removes the test's copy.
        byte[] previo = hoja.exists() ? Files.readAllBytes(hoja.toPath()) : null;
        try {
            Files.deleteIfExists(hoja.toPath());
            JavaFXCssUtil.checkEnvironment();
            byte[] recurso;
            try (InputStream in = JavaFXCssUtil.class.getResourceAsStream("Styles.css")) {
                recurso = in.readAllBytes();
            }
            // The written sheet must equal the packaged resource byte for byte.
            assertArrayEquals(recurso, Files.readAllBytes(hoja.toPath()));
            String css = new String(recurso, StandardCharsets.UTF_8);
            // Spot-checks selectors the controls rely on; for example, .list-data-quitar is how
            // ControlsTest finds a row's remove button.
            for (String clase : new String[]{".tab-pane-rock", ".default-toolbar", "#selector", ".list-data-quitar", ".menu-configuracion"}) {
                assertTrue(css.contains(clase), clase);
            }
            // Una hoja ya existente (editada por el usuario) no se sobrescribe.
            Files.write(hoja.toPath(), "/* propia */".getBytes(StandardCharsets.UTF_8));
            JavaFXCssUtil.checkEnvironment();
            assertEquals("/* propia */", Files.readString(hoja.toPath()));
        } finally {
            if (previo != null) {
                Files.write(hoja.toPath(), previo);
            } else {
                Files.deleteIfExists(hoja.toPath());
            }
        }
    }

    @Test
    void losIconosQueCargaLaInterfazExistenConSuTamano() {
        String[][] iconos = {
            {"departamento16", "16"}, {"articulo16", "16"}, {"vendedores16", "16"}, {"client16", "16"},
            {"ventas16", "16"}, {"utilidad16", "16"}, {"wildcardSel16", "16"}, {"graph16", "16"},
            {"estadisticas16", "16"}, {"config24", "24"}, {"ventasEst24", "24"}, {"iconoJalralio128", "128"}, {"grid", "16"}
        };
        for (String[] icono : iconos) {
            // The path is absolute from the class-path root; a missing icon gives a null stream,
            // on which the Image constructor throws and fails the test.
            InputStream in = JavaFXCssUtilTest.class.getResourceAsStream("/jalralio/seventase/resources/" + icono[0] + ".png");
            Image imagen = new Image(in);
            // Image loads synchronously from a stream, so its width is known here; only the width
            // is checked, e.g. config24 must be 24 px wide.
            assertEquals(Double.parseDouble(icono[1]), imagen.getWidth(), icono[0]);
        }
    }
}
