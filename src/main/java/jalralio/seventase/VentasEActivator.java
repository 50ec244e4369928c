/*
 * OSGi bundle activator: when the bundle starts it passes the context and the PVentasE class to
 * LazyElement.registerService, and stopping does nothing.
 */
package jalralio.seventase;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

import jalralio.selemento.LazyElement;

public class VentasEActivator implements BundleActivator {

    @Override
    public void start(BundleContext context) throws Exception {
        LazyElement.registerService(context, PVentasE.class);
    }

    @Override
    public void stop(BundleContext context) throws Exception {

    }
}
