/*
 * Tests two things. First, saving the three configuration flags and opening them again gives the
 * same values. This runs inside PVentasETest.conservandoConfiguraciones so the settings stored
 * around the test are kept. Second, Util.mostrarMensajeFXFAIL fills a panel with labels for
 * systems without JavaFX, and the test reads those labels back by index through texto.
 */
package jalralio.seventase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.swingx.VerticalLayout;
import org.junit.jupiter.api.Test;

/**
 * Guardar y abrir la configuración, y el mensaje para sistemas sin soporte de JavaFX.
 */
class SettingsUtilTest {

    @Test
    void guardarYAbrirDevuelveLasMismasBanderas() throws Throwable {
        // The stored configuration is swapped only for the duration of the lambda.
        PVentasETest.conservandoConfiguraciones(() -> {
            // The mixed true/false pattern means a swapped or constant flag fails at least one of
            // the three checks below.
            Settings.guardar(new Configuraciones(true, false, true));
            Configuraciones c = Settings.abrir();
            assertEquals(true, c.isAnimaciones());
            assertEquals(false, c.isEtiquetas());
            assertEquals(true, c.isValores());
        });
    }

    @Test
    void mensajeFXFAILLlevaLaLineaDelSistemaYLasDosDeCierre() {
        JPanel panel = new JPanel();
        Util.mostrarMensajeFXFAIL(panel);
        assertInstanceOf(VerticalLayout.class, panel.getLayout());
        int n = panel.getComponentCount();
        // Only on Linux are the label count and the first line pinned. On other systems only the
        // last two labels are checked, by position relative to n.
        if (System.getProperty("os.name").toLowerCase().startsWith("linux")) {
            assertEquals(3, n);
            assertEquals("Wow! Tu Linux paso de moda, es necesario contar con gtk2 2.2.18+ ó Ubuntu 10.4+", texto(panel, 0));
        }
        // Las dos de cierre van después de la del sistema, en toda plataforma.
        assertTrue(n >= 2);
        assertFalse(texto(panel, n - 2).isBlank() || texto(panel, n - 1).isBlank());
        assertNotEquals(texto(panel, n - 2), texto(panel, n - 1));
    }

    /**
     * Casts component i to JLabel, so a non-label component at that index throws
     * ClassCastException instead of failing an assertion.
     */
    static String texto(JPanel panel, int i) {
        return ((JLabel) panel.getComponent(i)).getText();
    }
}
