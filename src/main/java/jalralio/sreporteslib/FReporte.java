package jalralio.sreporteslib;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.swing.JRViewer;

/**
 * Ventana de vista previa de un reporte: aloja el visor de JasperReports, que ya trae sus botones
 * para imprimir, guardar y acercar.
 */
public class FReporte extends JFrame {

    public FReporte() {
        super("Vista previa del reporte");
        // Closing disposes of this window without ending the application.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Muestra el visor en la ventana. Se puede llamar desde cualquier hilo.
     */
    public void abrir(JRViewer visor) {
        // Swing components must be touched on the event thread, so the work is queued there
        // whatever thread calls abrir.
        SwingUtilities.invokeLater(() -> {
            getContentPane().add(visor, BorderLayout.CENTER);
            setSize(1000, 700);
            setLocationRelativeTo(null);
            setVisible(true);
        });
    }
}
