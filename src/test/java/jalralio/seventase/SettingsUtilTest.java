package jalralio.seventase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.swingx.VerticalLayout;
import org.junit.jupiter.api.Test;

/**
 * Guardar y abrir la configuración, y el mensaje para sistemas sin soporte de JavaFX.
 */
class SettingsUtilTest {

    @Test
    void guardarYAbrirDevuelveLasMismasBanderas() throws IOException {
        Path archivo = Paths.get(Settings.CONFIGURACIONES);
        byte[] previo = Files.exists(archivo) ? Files.readAllBytes(archivo) : null;
        try {
            Settings.guardar(new Configuraciones(true, false, true));
            Configuraciones c = Settings.abrir();
            assertEquals(true, c.isAnimaciones());
            assertEquals(false, c.isEtiquetas());
            assertEquals(true, c.isValores());
        } finally {
            if (previo == null) {
                Files.deleteIfExists(archivo);
            } else {
                Files.write(archivo, previo);
            }
        }
    }

    @Test
    void mensajeFXFAILLlevaLaLineaDelSistemaYLasDosDeCierre() {
        JPanel panel = new JPanel();
        Util.mostrarMensajeFXFAIL(panel);
        assertInstanceOf(VerticalLayout.class, panel.getLayout());
        int n = panel.getComponentCount();
        if (System.getProperty("os.name").toLowerCase().startsWith("linux")) {
            assertEquals(3, n);
            assertEquals("Wow! Tu Linux paso de moda, es necesario contar con gtk2 2.2.18+ ó Ubuntu 10.4+", texto(panel, 0));
        }
        assertEquals("Para mayor información sobre los requisitos minimos consulte www.novatpv.example", texto(panel, n - 2));
        assertEquals("No te quedes sin los benficios que te brinda NovaTPV!", texto(panel, n - 1));
    }

    static String texto(JPanel panel, int i) {
        return ((JLabel) panel.getComponent(i)).getText();
    }
}
