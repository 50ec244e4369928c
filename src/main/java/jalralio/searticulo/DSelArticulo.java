package jalralio.searticulo;

import java.util.List;

import javax.persistence.EntityManagerFactory;
import javax.swing.JFrame;

import jalralio.smodulos.ArticuloAuxiliar;
import jalralio.smodulos.DSeleccion;
import jalralio.smodulos.jpa.Articulo;

/**
 * Selector de un artículo, buscado por descripción. Entrega lo elegido a su
 * {@link IArticuloAuxiliar}; se puede abrir varias veces.
 */
public class DSelArticulo extends DSeleccion<Articulo> {

    final IArticuloAuxiliar receptor;

    public DSelArticulo(JFrame parent, boolean modal, EntityManagerFactory emf, IArticuloAuxiliar receptor,
            boolean flag) {
        // Single choice (last argument false). The field name and the getter both refer to
        // descripcion; keep them matching if the search field changes.
        super(parent, modal, "Seleccionar artículo", emf, Articulo.class, "descripcion", Articulo::getDescripcion,
                false);
        this.receptor = receptor;
    }

    /**
     * Abre el selector con la búsqueda inicial dada y espera a que se cierre. Si se acepta, llama a
     * {@link IArticuloAuxiliar#setArticulo(ArticuloAuxiliar)} antes de volver; si se cancela, no
     * llama a nada.
     */
    public void abrir(int a, int b, int c, String busqueda) {
        entregar(seleccionar(busqueda, null));
    }

    /**
     * Como {@link #abrir(int, int, int, String)}, pero buscando por la descripción del artículo
     * dado y con él ya marcado; sin artículo, la búsqueda empieza vacía.
     */
    public void abrir(int a, int b, int c, ArticuloAuxiliar articulo, int d) {
        // A null wrapper and a wrapper with no article both start an empty search with nothing
        // marked.
        if (articulo == null || articulo.getArticulo() == null) {
            entregar(seleccionar("", null));
        } else {
            Articulo actual = articulo.getArticulo();
            // Rows are matched to the current article by id, so another instance of the same
            // article is still marked.
            entregar(seleccionar(actual.getDescripcion(), x -> x.getArtId().equals(actual.getArtId())));
        }
    }

    void entregar(List<Articulo> elegidos) {
        // Null means cancelled. An accepted list is read at index 0, so it must hold at least one
        // element; each delivery gets a new wrapper.
        if (elegidos != null) {
            receptor.setArticulo(new ArticuloAuxiliar(elegidos.get(0)));
        }
    }
}
