/*
 * Checks that reports sent by PDFBuilder reach the shared mail window PUsuarios.fEMail as PDF
 * attachments, and that the window's send delivers sender, recipient, text and attachments to an
 * in-process GreenMail SMTP server. The server port is chosen once, when the class is loaded, from
 * a free ephemeral socket. Each test hides the window first, so a report call starts a new message
 * instead of adding to one left open. Report and window calls may post work to the Swing thread,
 * so the tests flush that queue with esperarSwing before asserting.
 */
package jalralio.seusuario.mail;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetup;

import jalralio.seusuario.PUsuarios;
import jalralio.seventase.reportes.ObjetoBuilder;
import jalralio.seventase.reportes.PDFBuilder;
import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.controller.EstadisticaController.DataName;

/**
 * Los reportes que PDFBuilder manda al correo y el envío de la ventana de correo a un servidor SMTP
 * de prueba.
 */
class CorreoTest {

    /**
     * Set in a static initializer that runs before the extension field below, because the
     * GreenMail server setup needs the port when it is constructed; the order of these two
     * declarations matters.
     */
    static final int PUERTO = puertoLibre();

    @RegisterExtension
    static GreenMailExtension smtp = new GreenMailExtension(new ServerSetup(PUERTO, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

    static int puertoLibre() {
        // Port 0 asks the operating system for any free port; try-with-resources closes the socket
        // on return, so GreenMail can bind the same number.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        } catch (Exception ex) {
            // The checked exception is wrapped because this method runs from a static field
            // initializer, which cannot throw it.
            throw new IllegalStateException(ex);
        }
    }

    /**
     * JUnit builds a new test instance per test by default, so each test gets its own builder with
     * this company name, module and currency pattern.
     */
    final PDFBuilder builder = new PDFBuilder("Comercial del Norte", PDFBuilder.MODULO_VENTAS, "$ #,##0.00");

    /**
     * Two rows in different years and quarters, returned in a mutable ArrayList because the
     * ObjetoBuilder methods take an ArrayList.
     */
    static ArrayList<DataName> ventas() {
        return new ArrayList<>(List.of(new DataName(1, "Ferretería", new BigDecimal("1500.25"), LocalDate.of(2023, 1, 10)),
                new DataName(2, "Papelería", new BigDecimal("80.5"), LocalDate.of(2024, 2, 7))));
    }

    static void esperarSwing() throws Exception {
        // invokeAndWait with an empty task returns only after every event queued before it has
        // run, so Swing work posted by the calls before it is done.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @BeforeEach
    void cerrarVentana() throws Exception {
        // Hiding the window on the Swing thread means the next enviarReporte call opens a new
        // message.
        SwingUtilities.invokeAndWait(() -> PUsuarios.fEMail.setVisible(false));
    }

    /** Con la ventana cerrada, enviarReporte* abre un mensaje nuevo cuyo adjunto se vuelve PDF. */
    @Test
    void reporteAdjuntoSeVuelvePdf() throws Exception {
        HistorialAuxiliar.setUsuario("vendedor@comercial.mx");
        // With the window hidden, this opens it with a new message that holds the quarterly
        // report.
        builder.enviarReporteTrimestralConNombre(ObjetoBuilder.getTrimestresConNombre(ventas()), null, null, 1);
        esperarSwing();

        assertTrue(PUsuarios.fEMail.isVisible());
        List<ArchivoAdjunto> adjuntos = PUsuarios.fEMail.getArchivosAdjuntos();
        assertEquals(1, adjuntos.size());
        assertTrue(adjuntos.get(0).getNombre().endsWith(".pdf"));
        // Every PDF file starts with the bytes "%PDF", so this checks the attachment's content and
        // not only its name.
        assertEquals("%PDF", new String(adjuntos.get(0).getContenido(), 0, 4));
    }

    /**
     * Con un mensaje en curso, los archivos (el camino de PVentasE) y los reportes se agregan a él; al
     * enviar llegan al servidor el remitente, el destinatario, el texto y los adjuntos.
     */
    @Test
    void enviaMensajeConAdjuntos(@TempDir Path dir) throws Exception {
        // These system properties point the mail session at the GreenMail server started on
        // PUERTO.
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(PUERTO));
        File libro = Files.writeString(dir.resolve("ventas.xls"), "libro").toFile();

        // Opens a message with sender, recipient, an empty attachment list, subject and body text;
        // it must be visible before the reports are added.
        PUsuarios.fEMail.abrir("vendedor@comercial.mx", "cliente@ejemplo.mx", new ArrayList<>(), "Reporte de Estadísticas", "Le envío el reporte");
        esperarSwing();
        // Files take the static path used for exported workbooks; the .xls must arrive unchanged.
        PDFBuilder.enviarPorCorreo(new ArrayList<>(List.of(libro)));
        // An empty semester report; the expected count of three parts shows it adds no attachment.
        builder.enviarReporteSemestral(ObjetoBuilder.getSemestres(new ArrayList<>()), null, null, 0);
        builder.enviarReporteMensual(ObjetoBuilder.getMesesConNombre(ventas()), null, null, 0);
        esperarSwing();
        PUsuarios.fEMail.enviar();

        MimeMessage[] recibidos = smtp.getReceivedMessages();
        assertEquals(1, recibidos.length);
        MimeMessage mensaje = recibidos[0];
        assertEquals("Reporte de Estadísticas", mensaje.getSubject());
        assertEquals("vendedor@comercial.mx", mensaje.getFrom()[0].toString());
        assertEquals("cliente@ejemplo.mx", mensaje.getAllRecipients()[0].toString());
        Multipart partes = (Multipart) mensaje.getContent();
        // Body text, the .xls file and the monthly report PDF, in the order they were added.
        assertEquals(3, partes.getCount());
        assertEquals("Le envío el reporte", partes.getBodyPart(0).getContent());
        Part archivo = partes.getBodyPart(1);
        assertEquals("ventas.xls", archivo.getFileName());
        assertEquals("libro", new String(archivo.getInputStream().readAllBytes()));
        Part reporte = partes.getBodyPart(2);
        // The report's attachment name comes from the builder, not from the message.
        assertEquals("EstadisticaReporteMensual.pdf", reporte.getFileName());
        assertTrue(reporte.isMimeType("application/pdf"));
        assertEquals("%PDF", new String(reporte.getInputStream().readNBytes(4)));
    }
}
