package jalralio.smodulos;

import jalralio.smodulos.jpa.Articulo;

/**
 * Envoltura del artículo que el selector de artículos entrega a quien lo abrió.
 */
public class ArticuloAuxiliar {

    /**
     * Keeps the reference it was given; the article is not copied.
     */
    Articulo articulo;

    public ArticuloAuxiliar(Articulo articulo) {
        this.articulo = articulo;
    }

    public Articulo getArticulo() {
        return articulo;
    }
}
