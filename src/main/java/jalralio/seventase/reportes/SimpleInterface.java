package jalralio.seventase.reportes;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Vista común de las filas de los reportes: nombre, rango de fechas y total.
 */
public interface SimpleInterface {

    String getNombre();

    LocalDate getFechaInicial();

    LocalDate getFechaFinal();

    BigDecimal getTotal();

    /**
     * La fecha como texto dd/MM/yyyy; cadena vacía cuando aún no tiene fecha.
     */
    default String getDate(LocalDate date) {
        // A new formatter on each call; day and month zero-padded, four-digit year. A null date
        // gives an empty string, never "null".
        return date == null ? "" : date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }
}
