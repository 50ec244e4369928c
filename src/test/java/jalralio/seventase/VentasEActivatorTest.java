/*
 * Starts an OSGi framework through Lanzador with a throwaway bundle jar that holds only a
 * manifest. It then checks that the module's activator registers a PanelElement service with
 * bundle scope. It also checks that no panel exists before the first request, and that repeated
 * requests from one context return a single PVentasE. The framework is stopped in a finally block,
 * so a failed assertion does not leave it running.
 */
package jalralio.seventase;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javafx.application.Platform;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

import jalralio.selemento.Lanzador;
import jalralio.selemento.PanelElement;

/**
 * Felix arranca el bundle del módulo (solo su manifiesto; las clases llegan por delegación al
 * class path) y el servicio da un PVentasE hasta que se le pide.
 */
class VentasEActivatorTest {

    @Test
    void elServicioCreaElPanelAlPedirloPorPrimeraVez(@TempDir File dir) throws Exception {
        // Keeps the JavaFX platform from shutting down when its last window closes. This setting
        // holds for the whole JVM.
        Platform.setImplicitExit(false);
        Manifest manifiesto = new Manifest();
        Attributes a = manifiesto.getMainAttributes();
        a.put(Attributes.Name.MANIFEST_VERSION, "1.0");
        a.putValue(Constants.BUNDLE_MANIFESTVERSION, "2");
        a.putValue(Constants.BUNDLE_SYMBOLICNAME, "jalralio.seventase");
        a.putValue(Constants.BUNDLE_VERSION, "1.0.0");
        a.putValue(Constants.BUNDLE_ACTIVATOR, VentasEActivator.class.getName());
        File jar = new File(dir, "seventase.jar");
        // The archive gets the manifest and no entries. Closing the stream right away writes it,
        // so the activator class named in the manifest must be reached through class-path
        // delegation.
        new JarOutputStream(new FileOutputStream(jar), manifiesto).close();

        Framework framework = Lanzador.iniciarFramework(jar);
        try {
            BundleContext context = framework.getBundleContext();
            ServiceReference<PanelElement> ref = context.getServiceReference(PanelElement.class);
            assertNotNull(ref);
            assertEquals("jalralio.seventase", ref.getBundle().getSymbolicName());
            assertEquals(Bundle.ACTIVE, ref.getBundle().getState());
            // Registrado como fábrica y sin nadie que lo use: aún no hay panel.
            assertEquals(Constants.SCOPE_BUNDLE, ref.getProperty(Constants.SERVICE_SCOPE));
            // getUsingBundles returns null, not an empty array, while no bundle holds the service.
            // Here it shows that the factory has not yet produced a panel.
            assertNull(ref.getUsingBundles());

            PanelElement panel = Lanzador.obtenerPanel(context);
            assertInstanceOf(PVentasE.class, panel);
            // Both calls come from the same bundle context. Bundle scope keeps one object per
            // requesting bundle, so the second call returns the identical instance and the user
            // count stays at one.
            assertSame(panel, Lanzador.obtenerPanel(context));
            assertEquals(1, ref.getUsingBundles().length);
        } finally {
            framework.stop();
            // Waits up to 10000 ms for the shutdown to finish before the test ends.
            framework.waitForStop(10000);
        }
    }
}
