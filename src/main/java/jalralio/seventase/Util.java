package jalralio.seventase;

import com.sun.javafx.PlatformUtil;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.swingx.VerticalLayout;

public class Util {

    /**
     * Only static helpers; instances are never created.
     */
    private Util() {
    }

    /**
     * Nos muestra el mensaje o pequeño manual donde se informa que el sistema
     * no soporta la implementación JavaFX esto se realiza en los casos que no
     * sea compatible con el sistema operativo
     *
     * @param panel: Panel que contendrá el mensaje.
     */
    public static void mostrarMensajeFXFAIL(JPanel panel) {
        // Stacks labels vertically with a 10 pixel gap between them.
        panel.setLayout(new VerticalLayout(10));
        // Only the first matching platform adds its message; on any other platform no specific
        // line is shown.
        if (PlatformUtil.isWindows()) {
            panel.add(new JLabel("La versión de su Sistema  " + System.getProperty("os.name")
                    + " " + System.getProperty("os.version")
                    + " " + " no soporta el contenido de Estadísticas"));
            //WINDOWS
        } else if (PlatformUtil.isMac()) {
            panel.add(new JLabel("Oops! :( Al parecer la version de su Mac es un poco antigua"));
            panel.add(new JLabel("Estadísticas no esta soportado por versiones inferiores a Lion"));
            //MACOS
        } else if (PlatformUtil.isLinux()) {
            panel.add(new JLabel("Wow! Tu Linux paso de moda, es necesario contar con gtk2 2.2.18+ ó Ubuntu 10.4+"));
            //LINUX
        } else if (PlatformUtil.isSolaris()) {
            panel.add(new JLabel("¿Quién te conoce Solaris? El contenido de Estadísticas no esta soportado en Solaris"));
            //SOLARIS
        }
        // These two closing lines are added on every platform, even when no branch above matched.
        panel.add(new JLabel("Para mayor información sobre los requisitos minimos consulte www.novatpv.example"));
        panel.add(new JLabel("No te quedes sin los benficios que te brinda NovaTPV!"));
    }
}
