/*
 * Stand-in for the host program's element framework: registers a panel class as an OSGi service
 * under PanelElement whose instance is created only when the host first asks for it.
 */
package jalralio.selemento;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceFactory;
import org.osgi.framework.ServiceRegistration;

public class LazyElement implements ServiceFactory<PanelElement> {

    private final Class<? extends PanelElement> elementClass;
    private PanelElement element;

    private LazyElement(Class<? extends PanelElement> elementClass) {
        this.elementClass = elementClass;
    }

    public static ServiceRegistration<?> registerService(BundleContext context, Class<? extends PanelElement> elementClass) {
        return context.registerService(PanelElement.class.getName(), new LazyElement(elementClass), null);
    }

    @Override
    public synchronized PanelElement getService(Bundle bundle, ServiceRegistration<PanelElement> registration) {
        if (element == null) {
            try {
                element = elementClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("No se pudo crear " + elementClass.getName(), ex);
            }
        }
        return element;
    }

    @Override
    public void ungetService(Bundle bundle, ServiceRegistration<PanelElement> registration, PanelElement service) {
    }
}
