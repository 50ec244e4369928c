/*
 * Runs a GlassPaneWorker over a visible JFrame and checks two things: while doInBackground runs,
 * the frame's glass pane is replaced by a GlassPane showing the message, and when the worker
 * finishes, the original pane is put back. Two latches hold the background task in place:
 * trabajando tells the test the work has started, and terminar lets it finish only after the
 * covered state has been checked. Swing state is read and changed through invokeAndWait, and the
 * final check polls because done() runs later on the event dispatch thread.
 */
package jalralio.sutil.com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.junit.jupiter.api.Test;

class GlassPaneWorkerTest {

    @Test
    void cubreLaVentanaMientrasTrabajaYLaDescubreAlTerminar() throws Exception {
        // Holds the frame created on the event dispatch thread so the test thread can reach it.
        AtomicReference<JFrame> frame = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            frame.set(new JFrame());
            frame.get().setSize(300, 200);
            frame.get().setVisible(true);
        });
        // Kept so the test can check by identity that the same pane is restored.
        Component original = frame.get().getGlassPane();
        CountDownLatch trabajando = new CountDownLatch(1);
        CountDownLatch terminar = new CountDownLatch(1);
        // Como PVentasE: una subclase anónima que solo escribe doInBackground.
        GlassPaneWorker worker = new GlassPaneWorker() {
            @Override
            protected Object doInBackground() {
                trabajando.countDown();
                try {
                    // The 10-second cap keeps the worker from blocking indefinitely if terminar is
                    // never counted down.
                    terminar.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ex) {
                    // Restores the interrupt flag instead of discarding it.
                    Thread.currentThread().interrupt();
                }
                return null;
            }
        };
        worker.execute(new Color(235, 235, 235, 180), frame.get(), "Creando Estadísticas, espere un momento por favor.", null);
        assertTrue(trabajando.await(10, TimeUnit.SECONDS));
        // Still STARTED, because doInBackground is parked on terminar.
        assertEquals(SwingWorker.StateValue.STARTED, worker.getState());
        AtomicReference<Component> cubierta = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> cubierta.set(frame.get().getGlassPane()));
        assertTrue(cubierta.get() instanceof GlassPaneWorker.GlassPane);
        assertTrue(cubierta.get().isVisible());
        assertEquals("Creando Estadísticas, espere un momento por favor.", ((GlassPaneWorker.GlassPane) cubierta.get()).getMensaje());

        terminar.countDown();
        // get returns once doInBackground has finished, but done() may not have run yet.
        worker.get(10, TimeUnit.SECONDS);
        // done() se despacha en el hilo de Swing; esperar una vuelta de ese hilo.
        long limite = System.currentTimeMillis() + 5000;
        AtomicReference<Component> despues = new AtomicReference<>();
        // Polls for up to 5 seconds, each round waiting for queued Swing events, until the
        // original glass pane is back.
        do {
            SwingUtilities.invokeAndWait(() -> despues.set(frame.get().getGlassPane()));
        } while (despues.get() != original && System.currentTimeMillis() < limite);
        assertTrue(worker.isDone());
        assertSame(original, despues.get());
        // The restored pane is also expected to be hidden.
        assertFalse(original.isVisible());
        // Disposes the frame so its window does not outlive the test.
        SwingUtilities.invokeAndWait(() -> frame.get().dispose());
    }
}
