package jalralio.system;

/**
 * Configuración de la moneda para todo el sistema. El anfitrión fija aquí el patrón de
 * DecimalFormat de la moneda elegida; los módulos lo leen al construir sus formatos.
 */
public class CurrencySystem {

    /**
     * It is volatile, so a pattern set by the host on one thread is seen by modules reading it on
     * another thread without locking.
     */
    private static volatile String simplePattern;

    private CurrencySystem() {
    }

    /**
     * El patrón de DecimalFormat de la moneda configurada, por ejemplo "$ #,##0.00", o null si no
     * hay ninguna configurada (cada módulo conserva entonces su patrón por omisión).
     */
    public static String getSimplePattern() {
        return simplePattern;
    }

    /**
     * Fija el patrón de la moneda; null lo quita.
     */
    public static void setSimplePattern(String pattern) {
        simplePattern = pattern;
    }
}
