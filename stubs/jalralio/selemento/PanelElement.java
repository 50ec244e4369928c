/*
 * Stand-in for the host program's element framework: the base of every module panel. The host
 * sets the main window, the element's name and the actions the user may run, then calls the hooks.
 */
package jalralio.selemento;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManagerFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

public abstract class PanelElement extends JPanel {

    private JFrame mainFrame;
    private String nombreElemento = "";
    private List<String> listaAcciones = new ArrayList<>();

    public JFrame getMainFrame() {
        return mainFrame;
    }

    public void setMainFrame(JFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public String getNombreElemento() {
        return nombreElemento;
    }

    public void setNombreElemento(String nombreElemento) {
        this.nombreElemento = nombreElemento;
    }

    public List<String> getListaAcciones() {
        return listaAcciones;
    }

    public void setListaAcciones(List<String> listaAcciones) {
        this.listaAcciones = listaAcciones;
    }

    public abstract void initEntityManagerFactory(EntityManagerFactory emf);

    public abstract void recuperarFocus();

    public abstract void onSelected();

    public abstract void procesarPermisos();
}
