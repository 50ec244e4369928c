/*
 * A report row whose every cell is already text. One constructor turns a SimpleObjetoMensual into
 * a year row, another builds the totals row from twelve monthly sums and a grand total, and the
 * no-argument one gives an all-blank row. Formatting happens once, at construction, with the
 * DecimalFormat passed in; the getters only return the stored strings.
 */
package jalralio.seventase.reportes;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Fila del reporte mensual sin nombres: el año y los importes de cada mes ya formateados como texto.
 * Una fila vacía separa los bloques y la última lleva los totales.
 */
public class ObjetoMes {

    /**
     * Every field starts as the empty string, so the no-argument constructor yields a row that
     * prints blank in every column.
     */
    String anio = "";
    String enero = "";
    String febrero = "";
    String marzo = "";
    String abril = "";
    String mayo = "";
    String junio = "";
    String julio = "";
    String agosto = "";
    String septiembre = "";
    String octubre = "";
    String noviembre = "";
    String diciembre = "";
    String total = "";

    public ObjetoMes() {
    }

    /**
     * Each amount goes through format.format, which rejects null with IllegalArgumentException, so
     * every month and the total of the source must be set. With a pattern such as #,##0.00, an
     * amount of 1234.5 becomes 1,234.50 under a locale that groups with commas.
     */
    public ObjetoMes(SimpleObjetoMensual mensual, DecimalFormat format) {
        // The year is converted with String.valueOf and not with the DecimalFormat, so it never
        // gets grouping separators.
        anio = String.valueOf(mensual.getAnio());
        enero = format.format(mensual.getEnero());
        febrero = format.format(mensual.getFebrero());
        marzo = format.format(mensual.getMarzo());
        abril = format.format(mensual.getAbril());
        mayo = format.format(mensual.getMayo());
        junio = format.format(mensual.getJunio());
        julio = format.format(mensual.getJulio());
        agosto = format.format(mensual.getAgosto());
        septiembre = format.format(mensual.getSeptiembre());
        octubre = format.format(mensual.getOctubre());
        noviembre = format.format(mensual.getNoviembre());
        diciembre = format.format(mensual.getDiciembre());
        total = format.format(mensual.getTotal());
    }

    public ObjetoMes(BigDecimal enero, BigDecimal febrero, BigDecimal marzo, BigDecimal abril, BigDecimal mayo, BigDecimal junio, BigDecimal julio, BigDecimal agosto, BigDecimal septiembre, BigDecimal octubre, BigDecimal noviembre, BigDecimal diciembre, BigDecimal total, DecimalFormat format) {
        // The year column carries this fixed label instead of a number, which marks the row as the
        // totals row.
        anio = "Total";
        this.enero = format.format(enero);
        this.febrero = format.format(febrero);
        this.marzo = format.format(marzo);
        this.abril = format.format(abril);
        this.mayo = format.format(mayo);
        this.junio = format.format(junio);
        this.julio = format.format(julio);
        this.agosto = format.format(agosto);
        this.septiembre = format.format(septiembre);
        this.octubre = format.format(octubre);
        this.noviembre = format.format(noviembre);
        this.diciembre = format.format(diciembre);
        this.total = format.format(total);
    }

    public String getAnio() {
        return anio;
    }

    public String getEnero() {
        return enero;
    }

    public String getFebrero() {
        return febrero;
    }

    public String getMarzo() {
        return marzo;
    }

    public String getAbril() {
        return abril;
    }

    public String getMayo() {
        return mayo;
    }

    public String getJunio() {
        return junio;
    }

    public String getJulio() {
        return julio;
    }

    public String getAgosto() {
        return agosto;
    }

    public String getSeptiembre() {
        return septiembre;
    }

    public String getOctubre() {
        return octubre;
    }

    public String getNoviembre() {
        return noviembre;
    }

    public String getDiciembre() {
        return diciembre;
    }

    public String getTotal() {
        return total;
    }
}
