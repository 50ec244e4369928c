package jalralio.searticulo;

import jalralio.smodulos.ArticuloAuxiliar;

/**
 * Dueño de un {@link DSelArticulo}: recibe el artículo elegido.
 */
public interface IArticuloAuxiliar {

    /**
     * Recibe el artículo elegido en el selector.
     */
    void setArticulo(ArticuloAuxiliar articulo);

    /**
     * Plain accessor pair for the owner's wrapper; DSelArticulo delivers through setArticulo
     * instead.
     */
    void setArticuloAuxiliar(ArticuloAuxiliar articuloAuxiliar);

    ArticuloAuxiliar getArticuloAuxiliar();
}
