package jalralio.sutil.fx.interfaces;

/**
 * Marca las filas de estadísticas por hora (DataTime y DataNameTime).
 */
public interface DataKind {

}
