/*
 * Stand-in for the host program's start: starts an Apache Felix framework, installs and starts the
 * module's bundle, takes the PanelElement service that the bundle registered and does the host's
 * part: main window, user, permitted actions, EntityManagerFactory, constructorFX, onSelected and a
 * toolbar built from the panel's BSAF actions.
 *
 * Use: java -cp "target/classes:target/lib/*" jalralio.selemento.Lanzador target/seventase-1.0.0.jar [datos.sql]
 * System properties starting with "javax.persistence." or "hibernate." override the persistence
 * unit's settings (for example -Djavax.persistence.jdbc.url=jdbc:h2:./otra).
 */
package jalralio.selemento;

import java.awt.BorderLayout;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.JToolBar;

import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.controller.EstadisticaController;

import org.apache.felix.framework.FrameworkFactory;
import org.jdesktop.application.Application;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

public class Lanzador extends Application {

    private static PanelElement panel;
    private static EntityManagerFactory emf;

    /**
     * Starts Felix with boot delegation to the class path and installs and starts the bundle.
     */
    public static Framework iniciarFramework(File bundle) throws Exception {
        Map<String, String> config = new HashMap<>();
        config.put(Constants.FRAMEWORK_BOOTDELEGATION, "*");
        config.put(Constants.FRAMEWORK_BUNDLE_PARENT, Constants.FRAMEWORK_BUNDLE_PARENT_APP);
        config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString());
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        Framework framework = new FrameworkFactory().newFramework(config);
        framework.start();
        framework.getBundleContext().installBundle(bundle.toURI().toString()).start();
        return framework;
    }

    /**
     * The panel the bundle registered; the service builds it on this first request.
     */
    public static PanelElement obtenerPanel(BundleContext context) {
        return context.getService(context.getServiceReference(PanelElement.class));
    }

    /**
     * The names of the panel's BSAF actions (its @Action methods).
     */
    public static List<String> acciones(ActionMap actionMap) {
        List<String> acciones = new ArrayList<>();
        for (Object key : actionMap.keys()) {
            acciones.add(key.toString());
        }
        return acciones;
    }

    /**
     * Runs each statement of an SQL script (separated by ";") in one transaction.
     */
    public static void cargarDatos(EntityManagerFactory emf, Path script) throws Exception {
        EntityManager em = emf.createEntityManager();
        try {
            em.getTransaction().begin();
            for (String sentencia : Files.readString(script).split(";")) {
                if (!sentencia.isBlank()) {
                    em.createNativeQuery(sentencia).executeUpdate();
                }
            }
            em.getTransaction().commit();
        } finally {
            em.close();
        }
    }

    public static void main(String[] args) throws Exception {
        Framework framework = iniciarFramework(new File(args[0]));
        panel = obtenerPanel(framework.getBundleContext());

        Map<String, Object> propiedades = new HashMap<>();
        System.getProperties().stringPropertyNames().stream()
                .filter(p -> p.startsWith("javax.persistence.") || p.startsWith("hibernate."))
                .forEach(p -> propiedades.put(p, System.getProperty(p)));
        emf = Persistence.createEntityManagerFactory(EstadisticaController.PERSISTENCE_UNIT, propiedades);
        if (args.length > 1) {
            cargarDatos(emf, Path.of(args[1]));
        }
        HistorialAuxiliar.setUsuario(System.getProperty("user.name"));
        launch(Lanzador.class, args);
    }

    /**
     * Runs on the event thread once BSAF has launched the host application.
     */
    @Override
    protected void startup() {
        JFrame frame = new JFrame("Estadísticas de ventas");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        ActionMap actionMap = getContext().getActionMap(panel.getClass(), panel);
        panel.setMainFrame(frame);
        panel.setNombreElemento("Estadísticas de ventas");
        panel.setListaAcciones(acciones(actionMap));
        panel.initEntityManagerFactory(emf);
        if (panel instanceof FxElement) {
            ((FxElement) panel).constructorFX();
        }
        panel.onSelected();

        JToolBar toolBar = new JToolBar();
        for (String accion : panel.getListaAcciones()) {
            if (!accion.startsWith("tab")) {
                toolBar.add(actionMap.get(accion));
            }
        }
        frame.add(toolBar, BorderLayout.NORTH);
        frame.add(panel, BorderLayout.CENTER);
        frame.setSize(1200, 800);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
