/*
 * A compose-and-send mail window. abrir and agregarArchivoAdjunto fill the fields and the
 * attachment model on the Swing thread. The Enviar button hands the work to a SwingWorker, which
 * calls enviar to read the fields and model, build a MIME message and send it with Transport.send.
 * The attachment model is the state shared by the on-screen list, getArchivosAdjuntos and enviar.
 * Closing only hides the frame, so each abrir reuses it after clearing the previous message.
 */
package jalralio.seusuario.mail;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import net.sf.jasperreports.engine.JRException;

/**
 * Ventana para redactar y enviar un correo con archivos adjuntos. Envía por SMTP al servidor que
 * indican las propiedades del sistema mail.smtp.host y mail.smtp.port (por omisión localhost:25).
 */
public class FEMail extends JFrame {

    private final JTextField txtDe = new JTextField(35);
    private final JTextField txtPara = new JTextField(35);
    private final JTextField txtAsunto = new JTextField(35);
    private final JTextArea txtMensaje = new JTextArea(8, 35);
    /**
     * Model behind the on-screen attachment list; enviar attaches exactly what it holds, in list
     * order.
     */
    private final DefaultListModel<ArchivoAdjunto> adjuntos = new DefaultListModel<>();
    /**
     * Disabled while a send is running and enabled again when it finishes, whatever the result.
     */
    private final JButton btnEnviar = new JButton("Enviar");

    public FEMail() {
        super("Correo electrónico");
        // Closing hides instead of disposing, so the same window and its fields are there for the
        // next abrir.
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        JPanel campos = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.WEST;
        agregarCampo(campos, c, 0, "De:", txtDe);
        agregarCampo(campos, c, 1, "Para:", txtPara);
        agregarCampo(campos, c, 2, "Asunto:", txtAsunto);

        txtMensaje.setLineWrap(true);
        txtMensaje.setWrapStyleWord(true);
        JList<ArchivoAdjunto> lstAdjuntos = new JList<>(adjuntos);
        lstAdjuntos.setVisibleRowCount(4);
        JScrollPane panelAdjuntos = new JScrollPane(lstAdjuntos);
        panelAdjuntos.setBorder(BorderFactory.createTitledBorder("Archivos adjuntos"));

        JPanel centro = new JPanel(new BorderLayout(5, 5));
        centro.add(new JScrollPane(txtMensaje), BorderLayout.CENTER);
        centro.add(panelAdjuntos, BorderLayout.SOUTH);

        JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botones.add(btnEnviar);
        // The listener never calls enviar directly, so the SMTP exchange and any report filling
        // stay off the Swing thread.
        btnEnviar.addActionListener(e -> enviarEnSegundoPlano());

        JPanel contenido = new JPanel(new BorderLayout(5, 5));
        contenido.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        contenido.add(campos, BorderLayout.NORTH);
        contenido.add(centro, BorderLayout.CENTER);
        contenido.add(botones, BorderLayout.SOUTH);
        setContentPane(contenido);
        pack();
    }

    /**
     * One GridBagConstraints is reused for every row, so each call sets gridx, weightx and fill
     * again for both cells; without the resets the next label would inherit the field's horizontal
     * fill. Only the field column gets weight, so it takes any extra width.
     */
    private static void agregarCampo(JPanel panel, GridBagConstraints c, int fila, String etiqueta, JTextField campo) {
        c.gridy = fila;
        c.gridx = 0;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        panel.add(new JLabel(etiqueta), c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(campo, c);
    }

    /**
     * Comienza un mensaje nuevo con los adjuntos, el asunto y el texto dados, y muestra la ventana.
     * usuario es el remitente y destinatario el que recibe (cualquiera puede ser null y escribirse
     * en la ventana). Se puede llamar desde cualquier hilo; el trabajo se hace en el de Swing.
     */
    public void abrir(String usuario, String destinatario, List<ArchivoAdjunto> archivos, String asunto, String mensaje) {
        // The caller's list is copied on the calling thread before the task is queued, so later
        // changes to it do not reach the window; a null list means no attachments.
        List<ArchivoAdjunto> copia = archivos == null ? Collections.emptyList() : new ArrayList<>(archivos);
        enHiloSwing(() -> {
            txtDe.setText(usuario == null ? "" : usuario);
            txtPara.setText(destinatario == null ? "" : destinatario);
            txtAsunto.setText(asunto == null ? "" : asunto);
            txtMensaje.setText(mensaje == null ? "" : mensaje);
            // Drops attachments left from the previous message, so each abrir starts with only the
            // ones given.
            adjuntos.clear();
            copia.forEach(adjuntos::addElement);
            setLocationRelativeTo(null);
            setVisible(true);
            toFront();
        });
    }

    /**
     * Agrega un adjunto al mensaje que se está redactando.
     */
    public void agregarArchivoAdjunto(ArchivoAdjunto adjunto) {
        // Queued the same way as abrir's task, so when both are called in that order from another
        // thread, the attachment lands after the clear.
        enHiloSwing(() -> adjuntos.addElement(adjunto));
    }

    /**
     * Los adjuntos del mensaje actual, en orden.
     */
    public List<ArchivoAdjunto> getArchivosAdjuntos() {
        // Builds a new list from the model, so changes to the returned list do not alter the
        // message.
        return Collections.list(adjuntos.elements());
    }

    /**
     * Arma el mensaje de la ventana (remitente, destinatario, asunto, texto y adjuntos, llenando los
     * reportes) y lo envía por SMTP. Bloquea hasta que el servidor lo acepta.
     */
    public void enviar() throws MessagingException, IOException, JRException {
        // A blank recipient stops the send before any connection is opened; this message is what
        // the error dialog then shows.
        String para = txtPara.getText().trim();
        if (para.isEmpty()) {
            throw new MessagingException("Escriba el destinatario del correo");
        }
        Properties propiedades = new Properties();
        // The system properties are read on every send, so a change takes effect with the next
        // message.
        propiedades.put("mail.smtp.host", System.getProperty("mail.smtp.host", "localhost"));
        propiedades.put("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));
        Session sesion = Session.getInstance(propiedades);

        MimeMessage mensaje = new MimeMessage(sesion);
        mensaje.setFrom(new InternetAddress(txtDe.getText().trim()));
        // InternetAddress.parse accepts a comma-separated list, so each address typed in Para
        // becomes its own TO recipient.
        mensaje.setRecipients(Message.RecipientType.TO, InternetAddress.parse(para));
        mensaje.setSubject(txtAsunto.getText(), "UTF-8");

        MimeMultipart partes = new MimeMultipart();
        MimeBodyPart texto = new MimeBodyPart();
        texto.setText(txtMensaje.getText(), "UTF-8");
        partes.addBodyPart(texto);
        for (ArchivoAdjunto adjunto : getArchivosAdjuntos()) {
            MimeBodyPart parte = new MimeBodyPart();
            // For a report attachment, this is where the report gets filled and exported, on the
            // worker thread. The bytes are cached in the attachment, so a second send reuses them.
            parte.setDataHandler(new DataHandler(new ByteArrayDataSource(adjunto.getContenido(), adjunto.getTipo())));
            parte.setFileName(adjunto.getNombre());
            partes.addBodyPart(parte);
        }
        mensaje.setContent(partes);
        Transport.send(mensaje);
    }

    /**
     * Acción del botón Enviar: envía fuera del hilo de Swing y avisa el resultado.
     */
    private void enviarEnSegundoPlano() {
        btnEnviar.setEnabled(false);
        new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                enviar();
                return null;
            }

            @Override
            protected void done() {
                // done runs on the Swing thread, and the button comes back on both the success and
                // the failure path.
                btnEnviar.setEnabled(true);
                try {
                    get();
                    JOptionPane.showMessageDialog(FEMail.this, "El correo se envió correctamente",
                            "Correo electrónico", JOptionPane.INFORMATION_MESSAGE);
                    // Hides only after success, so after an error the text and attachments stay
                    // for another try.
                    setVisible(false);
                } catch (InterruptedException | ExecutionException ex) {
                    // get wraps whatever doInBackground threw in an ExecutionException, so the
                    // cause is unwrapped to show its own message, such as the missing-recipient
                    // text from enviar.
                    Throwable causa = ex instanceof ExecutionException ? ex.getCause() : ex;
                    Logger.getLogger(FEMail.class.getName()).log(Level.SEVERE, null, causa);
                    JOptionPane.showMessageDialog(FEMail.this, "No se pudo enviar el correo: " + causa.getMessage(),
                            "Correo electrónico", JOptionPane.ERROR_MESSAGE);
                }
            }
        }.execute();
    }

    /**
     * On the Swing thread the task runs at once, so its changes are visible when the call returns.
     * From any other thread it is queued, and the call returns before it runs.
     */
    private static void enHiloSwing(Runnable tarea) {
        if (SwingUtilities.isEventDispatchThread()) {
            tarea.run();
        } else {
            SwingUtilities.invokeLater(tarea);
        }
    }
}
