package jalralio.sutil.fx.interfaces;

import java.math.BigDecimal;

/**
 * Fila de la tabla de estadísticas; su toString() es lo que "Copiar" lleva al portapapeles.
 */
public interface TableViewData {

    /**
     * Lo que identifica la fila (periodo y nombre); es el nombre de su rebanada en la gráfica de
     * comparación.
     */
    String getDescripcion();

    /**
     * El importe de la fila, el que se suma en el total de las filas seleccionadas.
     */
    BigDecimal getTotal();
}
