package jalralio.sutil.fx.chart;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import jalralio.sutil.fx.util.Enumerators;

/**
 * Utilidades de las gráficas.
 */
public class ChartEngine {

    /**
     * Agrupación que Automático elige según los días que abarca el rango, ambos extremos
     * incluidos: hasta un mes por días, hasta tres meses por semanas, hasta un año por meses,
     * hasta año y medio por bimestres, hasta dos años por trimestres, hasta tres por semestres y
     * más allá por años.
     */
    public static Enumerators.Modo getModo(LocalDate fechaInicial, LocalDate fechaFinal) {
        long dias = ChronoUnit.DAYS.between(fechaInicial, fechaFinal) + 1;
        if (dias <= 31) {
            return Enumerators.Modo.DIAS;
        } else if (dias <= 92) {
            return Enumerators.Modo.SEMANAS;
        } else if (dias <= 366) {
            return Enumerators.Modo.MESES;
        } else if (dias <= 549) {
            return Enumerators.Modo.BIMESTRES;
        } else if (dias <= 731) {
            return Enumerators.Modo.TRIMESTRES;
        } else if (dias <= 1096) {
            return Enumerators.Modo.SEMESTRES;
        }
        return Enumerators.Modo.ANIOS;
    }
}
