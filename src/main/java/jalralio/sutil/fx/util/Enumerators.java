package jalralio.sutil.fx.util;

import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Tooltip;

/**
 * Enumeraciones de la interfaz de estadísticas. El toString() de cada constante es el texto que
 * muestran los ChoiceBox y los títulos de los reportes.
 */
public class Enumerators {

    /**
     * Each constant carries its label, and toString() returns that label instead of the constant
     * name.
     */
    public enum Tipo {
        GENERAL("Ventas Generales"),
        DEPARTAMENTAL("Departamentos"),
        ARTICULO("Artículos"),
        VENDEDOR("Vendedores"),
        INGRESO("Ventas / Ingresos"),
        CLIENTE("Clientes");

        private final String texto;

        Tipo(String texto) {
            this.texto = texto;
        }

        @Override
        public String toString() {
            return texto;
        }
    }

    /**
     * En orden de la agrupación más fina a la más gruesa; getModoValue usa este orden.
     */
    public enum Modo {
        /**
         * getModoValue ranks by ordinal(). Reordering or inserting constants changes every rank,
         * so keep AUTOMATICO first and the rest finest to coarsest.
         */
        AUTOMATICO("Automático"),
        HORAS("Horas"),
        DIAS("Días"),
        SEMANAS("Semanas"),
        MESES("Meses"),
        BIMESTRES("Bimestres"),
        TRIMESTRES("Trimestres"),
        SEMESTRES("Semestres"),
        ANIOS("Años");

        private final String texto;

        Modo(String texto) {
            this.texto = texto;
        }

        @Override
        public String toString() {
            return texto;
        }
    }

    /**
     * texto is the short label the ChoiceBox shows. descripcion is the longer text
     * setToolTipChoiceChart puts in the tooltip.
     */
    public enum Grafica {
        BARCHART("Barras", "Gráfica de barras"),
        AREACHART("Áreas", "Gráfica de áreas"),
        LINECHART("Líneas", "Gráfica de líneas"),
        STACKED_AREACHART("Áreas apiladas", "Gráfica de áreas apiladas"),
        STACKED_BARCHART("Barras apiladas", "Gráfica de barras apiladas"),
        SCATTERCHART("Dispersión", "Gráfica de dispersión"),
        BURBUJAS("Burbujas", "Gráfica de burbujas");

        private final String texto;
        private final String descripcion;

        Grafica(String texto, String descripcion) {
            this.texto = texto;
            this.descripcion = descripcion;
        }

        public String getDescripcion() {
            return descripcion;
        }

        @Override
        public String toString() {
            return texto;
        }
    }

    public enum Vendedor {
        VENDEDORES("Ventas"),
        COTIZACIONES("Cotizaciones"),
        VENDEDORES_COTIZACIONES("Ventas y Cotizaciones");

        private final String texto;

        Vendedor(String texto) {
            this.texto = texto;
        }

        @Override
        public String toString() {
            return texto;
        }
    }

    public enum ArticuloModo {
        VENTAS("Ventas"),
        CANTIDAD("Cantidad");

        private final String texto;

        ArticuloModo(String texto) {
            this.texto = texto;
        }

        @Override
        public String toString() {
            return texto;
        }
    }

    public enum Split {
        SEPARADO("Separado"),
        JUNTO("Junto");

        private final String texto;

        Split(String texto) {
            this.texto = texto;
        }

        @Override
        public String toString() {
            return texto;
        }
    }

    /**
     * These constants have no label, so toString() gives the bare constant name.
     */
    public enum Utilidad {
        UTILIDADVENTAS, UTILIDADINGRESO, UTILIDADDEPARTAMENTO
    }

    /**
     * Pone en el ChoiceBox la descripción del tipo de gráfica seleccionado.
     */
    public static void setToolTipChoiceChart(ChoiceBox<Grafica> choice) {
        // The selection may be empty. The tooltip is then removed, so it never keeps the
        // description of an earlier choice.
        Grafica grafica = choice.getSelectionModel().getSelectedItem();
        choice.setTooltip(grafica == null ? null : new Tooltip(grafica.getDescripcion()));
    }

    /**
     * Rango de la agrupación: las más gruesas valen más. Automático vale como Días, porque ambos
     * usan los datos diarios.
     */
    public static int getModoValue(Modo modo) {
        // For example, AUTOMATICO and DIAS both give 2, HORAS gives 1 and ANIOS gives 8. A null
        // modo fails the == test and then throws NullPointerException on ordinal().
        return modo == Modo.AUTOMATICO ? Modo.DIAS.ordinal() : modo.ordinal();
    }
}
