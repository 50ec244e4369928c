/*
 * Runs test code on the JavaFX application thread and blocks the caller until it finishes,
 * starting the toolkit once and keeping it running for all later tests.
 */
package jalralio.sutil.fx;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

/**
 * Corre código de las pruebas en el hilo de JavaFX y espera su resultado.
 */
public final class EnFX {

    private EnFX() {
    }

    public static <T> T call(Callable<T> tarea) throws Exception {
        try {
            // Platform.startup throws IllegalStateException once the toolkit is running, so only
            // the first call starts it and later calls reuse it.
            Platform.startup(() -> {
            });
        } catch (IllegalStateException yaIniciado) {
        }
        // Keeps the JavaFX runtime alive when a test closes its last window, so later tests can
        // still post work.
        Platform.setImplicitExit(false);
        FutureTask<T> futuro = new FutureTask<>(tarea);
        Platform.runLater(futuro);
        // An exception thrown by the task comes back wrapped in ExecutionException, and a task
        // still running after 10 s gives TimeoutException.
        return futuro.get(10, TimeUnit.SECONDS);
    }

    public static void run(Runnable tarea) throws Exception {
        call(() -> {
            tarea.run();
            return null;
        });
    }
}
