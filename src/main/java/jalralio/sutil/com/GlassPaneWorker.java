package jalralio.sutil.com;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Tarea en segundo plano que, mientras corre doInBackground(), cubre la ventana con un panel
 * translúcido que muestra un mensaje de espera y bloquea el ratón. Al terminar quita el panel y
 * deja el que la ventana tenía. Como todo SwingWorker, se ejecuta una sola vez.
 */
public abstract class GlassPaneWorker extends SwingWorker<Object, Object> {

    private JFrame frame;
    private Component glassPaneAnterior;
    private boolean anteriorVisible;
    private GlassPane glassPane;

    /**
     * Cubre la ventana con el panel de espera y empieza la tarea. Se puede llamar desde cualquier
     * hilo; el panel se pone en el hilo de Swing antes de que la tarea pueda terminar.
     *
     * @param color color del panel, con su transparencia
     * @param frame ventana a cubrir; si es null la tarea corre sin panel
     * @param mensaje mensaje de espera
     * @param icono icono junto al mensaje; null para ninguno
     */
    public void execute(Color color, JFrame frame, String mensaje, Icon icono) {
        if (frame != null) {
            Runnable cubrir = () -> cubrir(color, frame, mensaje, icono);
            // On the event thread the cover goes up right away.
            if (SwingUtilities.isEventDispatchThread()) {
                cubrir.run();
            } else {
                // done() también se despacha en el hilo de Swing y llega después de esto.
                SwingUtilities.invokeLater(cubrir);
            }
        }
        // Starts the worker whether or not a frame was given.
        execute();
    }

    private void cubrir(Color color, JFrame frame, String mensaje, Icon icono) {
        this.frame = frame;
        // The previous glass pane and its visibility are saved so done() can put them back
        // exactly.
        glassPaneAnterior = frame.getGlassPane();
        anteriorVisible = glassPaneAnterior.isVisible();
        glassPane = new GlassPane(color, mensaje, icono);
        frame.setGlassPane(glassPane);
        glassPane.setVisible(true);
        // Takes focus off the window's controls while they are covered.
        glassPane.requestFocusInWindow();
    }

    /**
     * Quita el panel de espera. Quien la sobrescriba debe llamar a super.done().
     */
    @Override
    protected void done() {
        // Restores only if a frame was covered and our panel is still installed. With a null
        // frame, or a pane replaced meanwhile, nothing changes.
        if (frame != null && frame.getGlassPane() == glassPane) {
            glassPane.setVisible(false);
            frame.setGlassPane(glassPaneAnterior);
            glassPaneAnterior.setVisible(anteriorVisible);
            frame.getRootPane().revalidate();
            frame.getRootPane().repaint();
        }
    }

    /**
     * Panel translúcido con el mensaje y una barra de progreso indeterminada; consume los eventos
     * del ratón para que no lleguen a la ventana.
     */
    static class GlassPane extends JPanel {

        private final Color color;
        private final JLabel etiqueta;

        GlassPane(Color color, String mensaje, Icon icono) {
            super(new GridBagLayout());
            this.color = color;
            // Not opaque, so JPanel doesn't paint its own background. paintComponent fills with
            // the translucent color instead.
            setOpaque(false);
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            etiqueta = new JLabel(mensaje, icono, SwingConstants.CENTER);
            etiqueta.setFont(etiqueta.getFont().deriveFont(Font.BOLD, 16f));
            JProgressBar barra = new JProgressBar();
            barra.setIndeterminate(true);
            JPanel caja = new JPanel(new BorderLayout(0, 10));
            caja.setOpaque(false);
            caja.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
            caja.add(etiqueta, BorderLayout.CENTER);
            caja.add(barra, BorderLayout.SOUTH);
            add(caja);
            // Having any mouse listener makes the panel receive mouse events itself, so they never
            // reach the components underneath.
            MouseAdapter bloqueo = new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    e.consume();
                }
            };
            addMouseListener(bloqueo);
            addMouseMotionListener(bloqueo);
            addMouseWheelListener(bloqueo);
            // Needed for the requestFocusInWindow call in cubrir to work.
            setFocusable(true);
        }

        String getMensaje() {
            return etiqueta.getText();
        }

        @Override
        protected void paintComponent(Graphics g) {
            // The fill comes before super.paintComponent, so the message and bar are drawn on top
            // of the color.
            g.setColor(color);
            g.fillRect(0, 0, getWidth(), getHeight());
            super.paintComponent(g);
        }
    }

}
