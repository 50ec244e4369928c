/*
 * Checks how ObjetoBuilder groups dated amounts into weekly, monthly, bimonthly, quarterly and
 * semiannual rows, with and without a per-id name. The static helpers datos and nombres turn flat
 * string lists into Data and DataName rows; ExcelBuilderTest reuses them. monto compares amounts
 * with compareTo, so 2.5 and 2.50 count as equal, and de picks the first row with a given name.
 * The cases cover year boundaries, period edges, repeated dates and output order.
 */
package jalralio.seventase.reportes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import jalralio.smodulos.controller.EstadisticaController.Data;
import jalralio.smodulos.controller.EstadisticaController.DataName;

/**
 * Agrupaciones de ObjetoBuilder por periodo, sin nombre y con nombre, sobre filas armadas aquí.
 */
class ObjetoBuilderTest {

    /** Filas sin nombre: pares fecha, importe. */
    static ArrayList<Data> datos(String... v) {
        ArrayList<Data> l = new ArrayList<>();
        // Steps by two, so an odd count of strings makes v[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < v.length; i += 2) {
            l.add(new Data(LocalDate.parse(v[i]), new BigDecimal(v[i + 1])));
        }
        return l;
    }

    /** Filas con nombre: ternas id:nombre, fecha, importe. */
    static ArrayList<DataName> nombres(String... v) {
        ArrayList<DataName> l = new ArrayList<>();
        for (int i = 0; i < v.length; i += 3) {
            // The text before the colon must parse as an int, and a name with a second colon would
            // be cut there.
            String[] id = v[i].split(":");
            // The DataName constructor takes the amount before the date, the reverse of the order
            // in the input strings.
            l.add(new DataName(Integer.parseInt(id[0]), id[1], new BigDecimal(v[i + 2]), LocalDate.parse(v[i + 1])));
        }
        return l;
    }

    /** Compara importes por valor, sin importar la escala. */
    static void monto(String esperado, BigDecimal actual) {
        // compareTo ignores scale, so "17.50" matches 17.5, where BigDecimal.equals would fail.
        assertEquals(0, new BigDecimal(esperado).compareTo(actual), "esperado " + esperado + ", fue " + actual);
    }

    static <T extends SimpleInterface> T de(List<T> l, String nombre) {
        // orElseThrow raises NoSuchElementException when no row has the name, which fails the
        // test.
        return l.stream().filter(o -> o.getNombre().equals(nombre)).findFirst().orElseThrow();
    }

    static int semana(String fecha) {
        // Uses the builder's own weekFields, so the expected week number follows the same week
        // rules as the code under test.
        return LocalDate.parse(fecha).get(ObjetoBuilder.weekFields.weekOfYear());
    }

    @Test
    void semanas() {
        // The inputs are out of date order, with two sales on 2025-03-05 and a week that spans New
        // Year.
        ArrayList<SimpleObjetoSemanal> s = ObjetoBuilder.getSemanas(datos(
                "2025-03-12", "4", "2025-03-03", "10", "2025-03-05", "5.50", "2025-03-05", "2",
                "2024-12-31", "1", "2025-01-01", "3"));
        // La semana que cruza el 31 de diciembre queda partida por año; el resultado va por fecha.
        assertEquals(4, s.size());
        // December 31, 2024 is a Tuesday and sorts first. January 1, 2025 is the Wednesday in the
        // 2025 part of that week.
        assertEquals(LocalDate.parse("2024-12-31"), s.get(0).getFechaInicial());
        monto("1", s.get(0).getMartes());
        monto("3", s.get(1).getMiercoles());

        // The start and end dates are the first and last sale in the week (March 3 and 5), not the
        // calendar week's bounds.
        SimpleObjetoSemanal m = s.get(2);
        assertEquals(semana("2025-03-03"), m.getSemana());
        assertEquals(LocalDate.parse("2025-03-03"), m.getFechaInicial());
        assertEquals(LocalDate.parse("2025-03-05"), m.getFechaFinal());
        monto("10", m.getLunes());
        assertEquals("2025-03-03", m.getFechaLunes());
        // Dos ventas el mismo día: el día guarda la última, el total suma ambas.
        monto("2", m.getMiercoles());
        assertEquals("2025-03-05", m.getFechaMiercoles());
        // 10 + 5.50 + 2 = 17.50.
        monto("17.50", m.getTotal());
        // Los días sin ventas quedan en cero y sin fecha.
        monto("0", m.getMartes());
        assertEquals("", m.getFechaMartes());
        assertEquals(semana("2025-03-12"), s.get(3).getSemana());

        // One row per name and week. Abarrotes' Monday and Thursday sales merge into one row with
        // a total of 12.
        ArrayList<SimpleObjetoSemanal> n = ObjetoBuilder.getSemanasConNombre(nombres(
                "2:Bebidas", "2025-03-04", "3", "1:Abarrotes", "2025-03-03", "10", "1:Abarrotes", "2025-03-06", "2"));
        assertEquals(2, n.size());
        SimpleObjetoSemanal a = de(n, "Abarrotes");
        assertEquals(semana("2025-03-03"), a.getSemana());
        monto("10", a.getLunes());
        monto("2", a.getJueves());
        monto("0", a.getMartes());
        monto("12", a.getTotal());
        monto("3", de(n, "Bebidas").getTotal());
    }

    @Test
    void conNombreVanPorFecha() {
        // Por id, Rosa (1) sale antes que Luis (2); las semanas 10, 11 y 33 de Rosa salen del
        // HashMap como 33, 10, 11, y en la semana 33 Luis empieza antes que Rosa pero termina después.
        String[] v = {"1:Rosa", "2026-03-02", "5", "1:Rosa", "2026-03-10", "5", "1:Rosa", "2026-08-14", "5",
                "2:Luis", "2025-06-02", "5", "2:Luis", "2026-08-11", "5", "2:Luis", "2026-08-15", "5"};
        // The same inputs go through each of the five named groupings.
        for (List<? extends SimpleInterface> l : List.of(ObjetoBuilder.getSemanasConNombre(nombres(v)),
                ObjetoBuilder.getMesesConNombre(nombres(v)), ObjetoBuilder.getBimestresConNombre(nombres(v)),
                ObjetoBuilder.getTrimestresConNombre(nombres(v)), ObjetoBuilder.getSemestresConNombre(nombres(v)))) {
            for (String nombre : List.of("Rosa", "Luis")) {
                // Within one name, start dates must come out in ascending order.
                List<LocalDate> inicios = l.stream().filter(o -> o.getNombre().equals(nombre))
                        .map(SimpleInterface::getFechaInicial).collect(Collectors.toList());
                assertEquals(inicios.stream().sorted().collect(Collectors.toList()), inicios);
            }
            // The list begins with Luis's earliest sale and ends with the latest one, not in the
            // id order that would put Rosa first.
            assertEquals(LocalDate.parse("2025-06-02"), l.get(0).getFechaInicial());
            assertEquals(LocalDate.parse("2026-08-15"), l.get(l.size() - 1).getFechaFinal());
        }
    }

    /** Treinta y dos filas en las que "Ana" es el comienzo de los demás nombres se ordenan sin error. */
    @Test
    void nombresQueEmpiezanIgual() {
        ArrayList<DataName> filas = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            // A multiple of 3 gives id 0 and "Ana". Otherwise the id is a lowercase letter code:
            // for example, i = 1 gives 'a' + 4 = 'e' and "Anae". Since the name depends only on
            // the id, equal ids share a name.
            int letra = i % 3 == 0 ? 0 : 'a' + i * 4 % 26;
            filas.add(new DataName(letra, letra == 0 ? "Ana" : "Ana" + (char) letra, BigDecimal.ONE, LocalDate.parse("2025-03-03")));
        }
        // All rows share one date and so one period, so the expected row count is the number of
        // distinct ids.
        long ids = filas.stream().map(DataName::getId).distinct().count();
        // Each call gets its own copy, so any change one grouping makes to its list cannot reach
        // the next.
        for (List<? extends SimpleInterface> l : List.of(ObjetoBuilder.getSemanasConNombre(new ArrayList<>(filas)),
                ObjetoBuilder.getMesesConNombre(new ArrayList<>(filas)), ObjetoBuilder.getBimestresConNombre(new ArrayList<>(filas)),
                ObjetoBuilder.getTrimestresConNombre(new ArrayList<>(filas)), ObjetoBuilder.getSemestresConNombre(new ArrayList<>(filas)))) {
            assertEquals(ids, l.size());
        }
    }

    @Test
    void meses() {
        // Same inputs as ExcelBuilderTest.mensual. January's 10 and 5 merge to 15, and 2024 forms
        // its own row.
        ArrayList<SimpleObjetoMensual> m = ObjetoBuilder.getMeses(datos(
                "2025-01-10", "10", "2024-11-15", "100", "2025-01-20", "5", "2025-03-01", "2.50"));
        assertEquals(2, m.size());
        assertEquals(2024, m.get(0).getAnio());
        monto("100", m.get(0).getNoviembre());
        monto("100", m.get(0).getTotal());
        SimpleObjetoMensual r = m.get(1);
        assertEquals(2025, r.getAnio());
        // A year row's start and end dates are its first and last sale, January 10 and March 1.
        assertEquals(LocalDate.parse("2025-01-10"), r.getFechaInicial());
        assertEquals(LocalDate.parse("2025-03-01"), r.getFechaFinal());
        monto("15", r.getEnero());
        monto("0", r.getFebrero());
        monto("2.50", r.getMarzo());
        monto("17.50", r.getTotal());

        // El PDF mensual convierte cada fila en un ObjetoMes de textos ya formateados.
        ObjetoMes mes = new ObjetoMes(r, new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)));
        assertEquals("2025", mes.getAnio());
        assertEquals("15.00", mes.getEnero());
        assertEquals("2.50", mes.getMarzo());
        assertEquals("17.50", mes.getTotal());

        ArrayList<SimpleObjetoMensual> n = ObjetoBuilder.getMesesConNombre(nombres(
                "1:Caja", "2025-01-10", "10", "2:Barra", "2025-02-10", "7", "1:Caja", "2025-12-01", "1"));
        assertEquals(2, n.size());
        monto("10", de(n, "Caja").getEnero());
        monto("1", de(n, "Caja").getDiciembre());
        monto("11", de(n, "Caja").getTotal());
        monto("7", de(n, "Barra").getFebrero());
    }

    @Test
    void bimestres() {
        ArrayList<SimpleObjetoBimestral> b = ObjetoBuilder.getBimestres(datos(
                "2025-01-05", "1", "2025-02-05", "2", "2025-08-10", "4", "2024-12-01", "8"));
        // December 2024 goes to the sixth bimester. January 5 and February 5 give 3 in the first,
        // and the 2025 total is 1 + 2 + 4 = 7.
        assertEquals(2, b.size());
        monto("8", b.get(0).getSextoBimestre());
        monto("3", b.get(1).getPrimerBimestre());
        monto("4", b.get(1).getCuartoBimestre());
        monto("7", b.get(1).getTotal());
        ArrayList<SimpleObjetoBimestral> n = ObjetoBuilder.getBimestresConNombre(nombres(
                "1:Caja", "2025-03-01", "5", "2:Barra", "2025-10-31", "6", "1:Caja", "2025-04-30", "1"));
        // March 1 and April 30 both fall in the second bimester: 5 + 1 = 6.
        monto("6", de(n, "Caja").getSegundoBimestre());
        monto("6", de(n, "Barra").getQuintoBimestre());
        monto("6", de(n, "Barra").getTotal());
    }

    @Test
    void trimestres() {
        ArrayList<SimpleObjetoTrimestral> t = ObjetoBuilder.getTrimestres(datos(
                "2025-03-31", "1", "2025-04-01", "2", "2025-12-31", "3", "2024-07-01", "9"));
        assertEquals(2, t.size());
        // July 2024 gives its own row in the third quarter. The 2025 row totals 1 + 2 + 3 = 6
        // across three quarters.
        monto("9", t.get(0).getTercerTrimestre());
        monto("1", t.get(1).getPrimerTrimestre());
        monto("2", t.get(1).getSegundoTrimestre());
        monto("3", t.get(1).getCuartoTrimestre());
        monto("6", t.get(1).getTotal());
        ArrayList<SimpleObjetoTrimestral> n = ObjetoBuilder.getTrimestresConNombre(nombres(
                "1:Caja", "2025-09-30", "5", "2:Barra", "2025-10-01", "6"));
        // September 30 and October 1 fall on either side of the third and fourth quarters.
        monto("5", de(n, "Caja").getTercerTrimestre());
        monto("6", de(n, "Barra").getCuartoTrimestre());
    }

    @Test
    void semestres() {
        ArrayList<SimpleObjetoSemestral> s = ObjetoBuilder.getSemestres(datos(
                "2025-06-30", "1", "2025-07-01", "2", "2024-01-01", "5"));
        assertEquals(2, s.size());
        assertEquals(2024, s.get(0).getAnio());
        // January 1, 2024 opens a first semester of its own year. In 2025, June 30 and July 1
        // split 1 and 2.
        monto("5", s.get(0).getPrimerSemestre());
        monto("1", s.get(1).getPrimerSemestre());
        monto("2", s.get(1).getSegundoSemestre());
        monto("3", s.get(1).getTotal());
        // Un mismo id con dos años da una fila por año, ambas con su nombre.
        ArrayList<SimpleObjetoSemestral> n = ObjetoBuilder.getSemestresConNombre(nombres(
                "1:Caja", "2025-02-01", "5", "1:Caja", "2024-08-01", "6"));
        assertEquals(2, n.size());
        // Looks up a row by year; orElseThrow fails the test when no row has that year.
        Function<Integer, SimpleObjetoSemestral> anio = a -> n.stream().filter(o -> o.getAnio() == a).findFirst().orElseThrow();
        assertEquals("Caja", anio.apply(2024).getNombre());
        monto("6", anio.apply(2024).getSegundoSemestre());
        monto("5", anio.apply(2025).getPrimerSemestre());
    }
}
