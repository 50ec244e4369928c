package jalralio.smodulos;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

/**
 * Diálogo base de los selectores de departamentos, artículos, clientes y vendedores: un campo de
 * búsqueda, la lista de las entidades cuyo campo de texto contiene lo buscado (sin distinguir
 * mayúsculas) y los botones Aceptar y Cancelar. Cada búsqueda abre y cierra su propio
 * EntityManager.
 *
 * @param <T> la entidad que se elige
 */
public class DSeleccion<T> extends JDialog {

    final EntityManagerFactory emf;
    final String consulta;
    final Class<T> tipo;

    final JTextField campoBusqueda = new JTextField(24);
    final JButton botonBuscar = new JButton("Buscar");
    final DefaultListModel<T> modelo = new DefaultListModel<>();
    final JList<T> lista = new JList<>(modelo);
    final JButton botonAceptar = new JButton("Aceptar");
    final JButton botonCancelar = new JButton("Cancelar");

    /**
     * Lo elegido al pulsar Aceptar; null mientras no se acepte.
     */
    List<T> seleccion;

    /**
     * @param campo atributo de texto de la entidad por el que se busca y se ordena
     * @param texto texto con que se muestra cada entidad en la lista
     * @param multiple si se pueden elegir varias entidades a la vez
     */
    protected DSeleccion(JFrame parent, boolean modal, String titulo, EntityManagerFactory emf, Class<T> tipo,
            String campo, Function<T, String> texto, boolean multiple) {
        super(parent, titulo, modal);
        this.emf = emf;
        this.tipo = tipo;
        // Built once per dialog from the entity's simple name, so the JPQL entity name must match
        // the class name. The attribute named by campo must be text because LOWER is applied to
        // it; the lowercased parameter from buscar makes the match case-insensitive.
        this.consulta = "SELECT e FROM " + tipo.getSimpleName() + " e WHERE LOWER(e." + campo
                + ") LIKE :texto ORDER BY e." + campo;

        // With multiple false, the list returned by seleccionar holds at most one element.
        lista.setSelectionMode(multiple ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
                : ListSelectionModel.SINGLE_SELECTION);
        lista.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                // Renders the given text instead of toString. tipo.cast throws ClassCastException
                // if the model ever held another type.
                return super.getListCellRendererComponent(list, texto.apply(tipo.cast(value)), index,
                        isSelected, cellHasFocus);
            }
        });
        // Aceptar is enabled only while something is selected, so the button and the default Enter
        // never accept an empty selection.
        lista.addListSelectionListener(e -> botonAceptar.setEnabled(!lista.isSelectionEmpty()));
        lista.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The selection check guards a double click on an empty area or an empty list.
                if (e.getClickCount() == 2 && !lista.isSelectionEmpty()) {
                    aceptar();
                }
            }
        });

        // Enter en el campo busca; en el resto del diálogo acepta.
        campoBusqueda.addActionListener(e -> buscar());
        botonBuscar.addActionListener(e -> buscar());
        botonAceptar.addActionListener(e -> aceptar());
        botonCancelar.addActionListener(e -> setVisible(false));
        getRootPane().setDefaultButton(botonAceptar);
        // Escape hides the dialog without touching seleccion, so it acts like Cancelar and
        // seleccionar returns null.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancelar");
        getRootPane().getActionMap().put("cancelar", new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                setVisible(false);
            }
        });

        JPanel norte = new JPanel(new FlowLayout(FlowLayout.LEFT));
        norte.add(new JLabel("Buscar:"));
        norte.add(campoBusqueda);
        norte.add(botonBuscar);
        JPanel sur = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        sur.add(botonAceptar);
        sur.add(botonCancelar);
        JScrollPane scroll = new JScrollPane(lista);
        scroll.setPreferredSize(new Dimension(420, 320));
        JPanel contenido = new JPanel(new BorderLayout(4, 4));
        contenido.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        contenido.add(norte, BorderLayout.NORTH);
        contenido.add(scroll, BorderLayout.CENTER);
        contenido.add(sur, BorderLayout.SOUTH);
        setContentPane(contenido);
        // Hiding instead of disposing lets the same dialog be shown again. Closing the window
        // leaves seleccion null, the same as Cancelar.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * Muestra el diálogo con la búsqueda inicial dada y espera a que se cierre (el diálogo es
     * modal).
     *
     * @param busqueda texto de búsqueda inicial; null equivale a vacío
     * @param preseleccion marca ya elegidas las filas que cumplen la condición; puede ser null
     * @return lo elegido, o null si se canceló
     */
    protected List<T> seleccionar(String busqueda, Predicate<T> preseleccion) {
        // Reset first so a previous acceptance is not returned after a later cancel.
        seleccion = null;
        campoBusqueda.setText(busqueda == null ? "" : busqueda);
        // Must run before the preselection because it replaces the model's rows. Only rows found
        // by the initial search can be preselected.
        buscar();
        if (preseleccion != null) {
            for (int i = 0; i < modelo.size(); i++) {
                if (preseleccion.test(modelo.get(i))) {
                    lista.addSelectionInterval(i, i);
                }
            }
            // getMinSelectionIndex is -1 when nothing matched, so it is clamped to 0.
            lista.ensureIndexIsVisible(Math.max(lista.getMinSelectionIndex(), 0));
        }
        campoBusqueda.requestFocusInWindow();
        // Blocks until the dialog is hidden only if it was built modal. Otherwise this returns at
        // once and the result is null.
        setVisible(true);
        return seleccion;
    }

    /**
     * Llena la lista con las entidades cuyo campo contiene el texto buscado.
     */
    void buscar() {
        // Surrounding whitespace is dropped and the text is wrapped as a contains-pattern: "  Tor
        // " becomes "%tor%". An empty field gives "%%", which lists every entity.
        String texto = "%" + campoBusqueda.getText().trim().toLowerCase(Locale.ROOT) + "%";
        EntityManager em = emf.createEntityManager();
        try {
            List<T> filas = em.createQuery(consulta, tipo).setParameter("texto", texto).getResultList();
            // The model is cleared only after the query succeeds, so a database error leaves the
            // previous rows in place.
            modelo.clear();
            modelo.addAll(filas);
        } finally {
            em.close();
        }
        // Clearing the model drops the selection, so after a new search Aceptar starts disabled.
        botonAceptar.setEnabled(!lista.isSelectionEmpty());
    }

    void aceptar() {
        // The selected values come in ascending index order, which is the query's order by campo.
        seleccion = new ArrayList<>(lista.getSelectedValuesList());
        setVisible(false);
    }
}
