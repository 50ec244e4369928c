package jalralio.sutil.fx.interfaces;

/**
 * Fila de la tabla de estadísticas; su toString() es lo que "Copiar" lleva al portapapeles.
 */
public interface TableViewData {

}
