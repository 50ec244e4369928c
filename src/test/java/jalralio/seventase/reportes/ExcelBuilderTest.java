/*
 * Writes each ExcelBuilder report format to a temporary .xls file and reads it back with Apache
 * POI. It checks sheet names, header texts and cell values. Input rows come from
 * ObjetoBuilderTest's datos and nombres helpers passed through ObjetoBuilder's grouping methods,
 * so these checks also depend on those groupings. leer opens the workbook and sets the shared
 * evaluator ev that num uses, so every num or valores call must follow the leer that produced its
 * sheet. fila finds a row by its first-cell label, which lets totals rows be located without
 * fixing their row number.
 */
package jalralio.seventase.reportes;

import static jalralio.seventase.reportes.ObjetoBuilderTest.datos;
import static jalralio.seventase.reportes.ObjetoBuilderTest.nombres;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import javafx.util.converter.LocalDateStringConverter;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jalralio.smodulos.controller.EstadisticaController.DataName;
import jalralio.smodulos.controller.EstadisticaController.DataNameTime;
import jalralio.smodulos.controller.EstadisticaController.DataTime;

/**
 * Cada formato de ExcelBuilder que llama PVentasE, escrito a .xls y leído de vuelta con POI: modo
 * 0 (general, sin columna de nombre) y modo 1 (departamental, con nombre).
 */
class ExcelBuilderTest {

    /**
     * JUnit injects a new temporary directory for each test. Files named through archivo are
     * created here and removed afterwards.
     */
    @TempDir
    File dir;

    /**
     * Builder for the ventas module with a currency cell format. semestralDeArticulos turns on its
     * article columns, which affects only that test because JUnit creates a new test instance for
     * each method by default.
     */
    final ExcelBuilder excel = new ExcelBuilder("Mi Empresa", ExcelBuilder.MODULO_VENTAS, "$ #,##0.00");
    final LocalDateStringConverter conv = new LocalDateStringConverter();
    /**
     * Replaced on every leer call, so it belongs to the workbook opened most recently.
     */
    FormulaEvaluator ev;

    Sheet leer(File f) throws IOException {
        // A null file means the builder wrote nothing. The message says so, instead of letting a
        // NullPointerException come from FileInputStream.
        assertNotNull(f, "no se escribió el reporte");
        // Builders receive names without an extension (for example "horas") and must return a file
        // ending in .xls.
        assertEquals(true, f.getName().endsWith(".xls"));
        try (FileInputStream in = new FileInputStream(f)) {
            // HSSFWorkbook reads the whole stream into memory, so the returned sheet stays usable
            // after try-with-resources closes the stream.
            HSSFWorkbook wb = new HSSFWorkbook(in);
            ev = wb.getCreationHelper().createFormulaEvaluator();
            Sheet s = wb.getSheetAt(0);
            // Each format puts the company name given to the constructor in cell A1.
            assertEquals("Mi Empresa", txt(s, 0, 0));
            return s;
        }
    }

    static String txt(Sheet s, int r, int c) {
        // getStringCellValue throws on numeric cells, so txt is used only for text cells; amounts
        // go through num.
        return s.getRow(r).getCell(c).getStringCellValue();
    }

    /** Valor numérico de la celda, evaluando la fórmula si la tiene. */
    double num(Sheet s, int r, int c) {
        // Evaluating covers both plain numbers and totals stored as formulas, returning the
        // computed value either way.
        return ev.evaluate(s.getRow(r).getCell(c)).getNumberValue();
    }

    /** Renglón cuya primera celda es el texto dado. */
    static int fila(Sheet s, String etiqueta) {
        // Walks only the rows that exist, top to bottom, so a label that appears twice resolves to
        // the upper row.
        for (Row row : s) {
            Cell c = row.getCell(0);
            // The type check avoids an exception from getStringCellValue on rows whose first cell
            // is numeric, such as year rows.
            if (c != null && c.getCellTypeEnum() == CellType.STRING && c.getStringCellValue().equals(etiqueta)) {
                return row.getRowNum();
            }
        }
        // fail always throws. Its generic return type only lets the method compile with an int
        // result.
        return fail("sin renglón " + etiqueta);
    }

    /** Los valores del renglón r a partir de la columna c. */
    void valores(Sheet s, int r, int c, double... v) {
        for (int i = 0; i < v.length; i++) {
            // A tolerance of 0.001 absorbs double rounding of decimal amounts like 5.5. The
            // message names the failing row and column.
            assertEquals(v[i], num(s, r, c + i), 0.001, "celda " + r + "," + (c + i));
        }
    }

    File archivo(String nombre) {
        return new File(dir, nombre);
    }

    @Test
    void porHoras() throws IOException {
        // Worked example: 12.50 at 9:00 and 7.50 at 13:00 give the 09:00 line at row 3 with 12.5
        // in B, and a total of 20 in A of row 5. The date range is printed below.
        LocalDate fi = LocalDate.parse("2025-03-03"), ff = LocalDate.parse("2025-03-09");
        ArrayList<DataTime> t = new ArrayList<>();
        t.add(new DataTime(fi, ff, LocalTime.of(9, 0), new BigDecimal("12.50")));
        t.add(new DataTime(fi, ff, LocalTime.of(13, 0), new BigDecimal("7.50")));
        Sheet s = leer(excel.buildReportePorHoras(t, archivo("horas"), "General"));
        assertEquals("General", s.getSheetName());
        assertEquals("Reporte General Por horas", txt(s, 1, 0));
        assertEquals("09:00", txt(s, 3, 0));
        valores(s, 3, 1, 12.5);
        valores(s, 5, 0, 20);
        assertEquals("Fecha Inicial: " + conv.toString(fi), txt(s, 7, 0));
        assertEquals("Fecha Final: " + conv.toString(ff), txt(s, 8, 0));

        ArrayList<DataNameTime> n = new ArrayList<>();
        n.add(new DataNameTime(1, "Caja", fi, ff, LocalTime.of(8, 0), new BigDecimal("3")));
        n.add(new DataNameTime(2, "Barra", fi, ff, LocalTime.of(8, 0), new BigDecimal("4")));
        // The named version puts Nombre in column A, shifting the hour to B and the amount to C.
        // Caja's 3 plus Barra's 4 gives the 7 in row 5.
        s = leer(excel.buildReportePorHorasNombre(n, archivo("horasNombre"), "Departamental"));
        assertEquals("Nombre", txt(s, 2, 0));
        assertEquals("Barra", txt(s, 4, 0));
        assertEquals("08:00", txt(s, 4, 1));
        valores(s, 4, 2, 4);
        valores(s, 5, 0, 7);
    }

    @Test
    void semanal() throws IOException {
        ArrayList<SimpleObjetoSemanal> sem = ObjetoBuilder.getSemanas(datos(
                "2025-03-03", "10", "2025-03-07", "5.50", "2025-03-12", "4"));
        // Mode 0 layout: A year, B week, C to I Monday to Sunday, J total. March 3, 2025 is a
        // Monday (10) and March 7 a Friday (5.5), so row 2 totals 15.5. March 12 is a Wednesday in
        // the next week's row.
        Sheet s = leer(excel.buildReporteSemanal(sem, archivo("semanal"), 0));
        assertEquals("Ventas Generales Por Semanas", s.getSheetName());
        assertEquals("Año", txt(s, 1, 0));
        assertEquals("Lunes", txt(s, 1, 2));
        assertEquals("Total", txt(s, 1, 9));
        valores(s, 2, 0, 2025, sem.get(0).getSemana(), 10, 0, 0, 0, 5.5, 0, 0, 15.5);
        valores(s, 3, 2, 0, 0, 4, 0, 0, 0, 0, 4);
        // Totales sums each weekday across weeks: Monday 10, Wednesday 4, Friday 5.5, for 19.5 in
        // all.
        valores(s, fila(s, "Totales"), 2, 10, 0, 4, 0, 5.5, 0, 0, 19.5);
        // The grand-total label has a trailing space, which keeps it apart from the "Total"
        // header. The same row holds the first and last sale dates in E and F, each after a line
        // break.
        int total = fila(s, "Total ");
        valores(s, total, 1, 19.5);
        assertEquals("Fecha Inicial:\n" + conv.toString(LocalDate.parse("2025-03-03")), txt(s, total, 4));
        assertEquals("Fecha Final:\n" + conv.toString(LocalDate.parse("2025-03-12")), txt(s, total, 5));

        // Mode 1 puts Departamento in A, so Monday moves to D. Abarrotes has 10 on Monday and 2 on
        // Wednesday for a row total of 12. Bebidas' 3 on Tuesday lands in E. The grand total is
        // 15.
        s = leer(excel.buildReporteSemanal(ObjetoBuilder.getSemanasConNombre(nombres(
                "2:Bebidas", "2025-03-04", "3", "1:Abarrotes", "2025-03-03", "10", "1:Abarrotes", "2025-03-05", "2")),
                archivo("semanalNombre"), 1));
        assertEquals("Departamento", txt(s, 1, 0));
        assertEquals("Lunes", txt(s, 1, 3));
        valores(s, fila(s, "Abarrotes"), 1, 2025, sem.get(0).getSemana(), 10, 0, 2, 0, 0, 0, 0, 12);
        valores(s, fila(s, "Bebidas"), 4, 3);
        valores(s, fila(s, "Totales"), 3, 10, 3, 2, 0, 0, 0, 0, 15);
        valores(s, fila(s, "Total "), 1, 15);
    }

    @Test
    void mensual() throws IOException {
        // Columns are A year, B to M January to December, and N total. November 2024 gets its own
        // 2024 row with 100. In 2025, January sums 10 and 5 to 15 and March adds 2.5, for 17.5.
        // The grand total is 117.5.
        Sheet s = leer(excel.buildReporteMensual(ObjetoBuilder.getMeses(datos(
                "2025-01-10", "10", "2024-11-15", "100", "2025-01-20", "5", "2025-03-01", "2.50")), archivo("mensual"), 0));
        assertEquals("Ventas Generales Por Meses", s.getSheetName());
        assertEquals("Enero", txt(s, 1, 1));
        valores(s, 2, 0, 2024, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 100, 0, 100);
        valores(s, 3, 0, 2025, 15, 0, 2.5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 17.5);
        valores(s, fila(s, "Totales"), 1, 15, 0, 2.5);
        // Columns L, M and N of Totales: November 100, December 0, then the grand total.
        valores(s, fila(s, "Totales"), 11, 100, 0, 117.5);
        valores(s, fila(s, "Total "), 1, 117.5);

        s = leer(excel.buildReporteMensual(ObjetoBuilder.getMesesConNombre(nombres(
                "1:Caja", "2025-01-10", "10", "2:Barra", "2025-02-10", "7", "1:Caja", "2025-12-01", "1")),
                archivo("mensualNombre"), 1));
        assertEquals("Departamento", txt(s, 1, 0));
        assertEquals("Enero", txt(s, 1, 2));
        // With the name column, January moves to C, December to N and the row total to O. Caja's
        // 10 plus 1 gives 11, and adding Barra's 7 gives 18 overall.
        valores(s, fila(s, "Caja"), 1, 2025, 10, 0);
        valores(s, fila(s, "Caja"), 13, 1, 11);
        valores(s, fila(s, "Barra"), 3, 7);
        valores(s, fila(s, "Total "), 1, 18);
    }

    @Test
    void bimestral() throws IOException {
        // December 2024 falls in the sixth bimester. January 5 and February 5, 2025 join as 3 in
        // the first, and August 10 falls in the fourth. B to G hold the bimesters and H the row
        // total.
        Sheet s = leer(excel.buildReporteBimestral(ObjetoBuilder.getBimestres(datos(
                "2025-01-05", "1", "2025-02-05", "2", "2025-08-10", "4", "2024-12-01", "8")), archivo("bimestral"), 0));
        assertEquals("Ventas Generales Por Bimestres", s.getSheetName());
        assertEquals("1er\nBimestre", txt(s, 1, 1));
        valores(s, 2, 0, 2024, 0, 0, 0, 0, 0, 8, 8);
        valores(s, 3, 0, 2025, 3, 0, 0, 4, 0, 0, 7);
        valores(s, fila(s, "Totales"), 1, 3, 0, 0, 4, 0, 8, 15);
        // El bimestral une A..B para la etiqueta y pone el gran total en C.
        valores(s, fila(s, "Total "), 2, 15);

        s = leer(excel.buildReporteBimestral(ObjetoBuilder.getBimestresConNombre(nombres(
                "1:Caja", "2025-03-01", "5", "2:Barra", "2025-10-31", "6")), archivo("bimestralNombre"), 1));
        assertEquals("Departamento", txt(s, 1, 0));
        // March 1 falls in the second bimester (D), and October 31 in the fifth, which is column G
        // once the name column is added.
        valores(s, fila(s, "Caja"), 1, 2025, 0, 5, 0, 0, 0, 0, 5);
        valores(s, fila(s, "Barra"), 6, 6, 0, 6);
        valores(s, fila(s, "Total "), 2, 11);
    }

    @Test
    void trimestral() throws IOException {
        // These dates test quarter edges. March 31 stays in the first quarter, April 1 opens the
        // second, and December 31 ends the fourth. July 2024 forms its own row with 9 in the
        // third.
        Sheet s = leer(excel.buildReporteTrimestral(ObjetoBuilder.getTrimestres(datos(
                "2025-03-31", "1", "2025-04-01", "2", "2025-12-31", "3", "2024-07-01", "9")), archivo("trimestral"), 0));
        assertEquals("Ventas Generales Por Trimestres", s.getSheetName());
        assertEquals("1er Trimestre", txt(s, 1, 1));
        valores(s, 2, 0, 2024, 0, 0, 9, 0, 9);
        valores(s, 3, 0, 2025, 1, 2, 0, 3, 6);
        valores(s, fila(s, "Totales"), 1, 1, 2, 9, 3, 15);
        valores(s, fila(s, "Total "), 1, 15);

        s = leer(excel.buildReporteTrimestral(ObjetoBuilder.getTrimestresConNombre(nombres(
                "1:Caja", "2025-09-30", "5", "2:Barra", "2025-10-01", "6")), archivo("trimestralNombre"), 1));
        assertEquals("Departamento", txt(s, 1, 0));
        // September 30 is Caja's third quarter in E. Barra's October 1 is the fourth quarter in F,
        // followed by its row total in G.
        valores(s, fila(s, "Caja"), 1, 2025, 0, 0, 5, 0, 5);
        valores(s, fila(s, "Barra"), 5, 6, 6);
        valores(s, fila(s, "Total "), 1, 11);
    }

    @Test
    void semestral() throws IOException {
        // June 30 and July 1 fall in different semesters; January 1, 2024 starts a separate year
        // row.
        Sheet s = leer(excel.buildReporteSemestral(ObjetoBuilder.getSemestres(datos(
                "2025-06-30", "1", "2025-07-01", "2", "2024-01-01", "5")), archivo("semestral"), 0));
        assertEquals("Ventas Generales Por Semestres", s.getSheetName());
        assertEquals("Primer Semestre", txt(s, 1, 1));
        valores(s, 2, 0, 2024, 5, 0, 5);
        valores(s, 3, 0, 2025, 1, 2, 3);
        valores(s, fila(s, "Totales"), 1, 6, 2, 8);
        valores(s, fila(s, "Total "), 1, 8);

        s = leer(excel.buildReporteSemestral(ObjetoBuilder.getSemestresConNombre(nombres(
                "1:Caja", "2025-02-01", "5", "2:Barra", "2025-08-01", "6")), archivo("semestralNombre"), 1));
        assertEquals("Departamento", txt(s, 1, 0));
        // With the name column, the first semester is C, the second D and the total E. The
        // February sale goes to C and the August one to D.
        valores(s, fila(s, "Caja"), 1, 2025, 5, 0, 5);
        valores(s, fila(s, "Barra"), 3, 6, 6);
        valores(s, fila(s, "Total "), 1, 11);
    }

    /**
     * Los títulos con diagonal (vendedores con cotizaciones, la pestaña Ventas / Ingresos) dan un
     * nombre de hoja válido, y el reporte combinado de proveedores es el de la columna Tipo.
     */
    @Test
    void titulosConDiagonal() throws IOException {
        // One person with two sales in different weeks and months, totalling 14.
        ArrayList<DataName> filas = nombres("1:Rosa", "2025-03-03", "10", "1:Rosa", "2025-05-06", "4");
        Sheet s = leer(excel.buildReporteSemanal(ObjetoBuilder.getSemanasConNombre(filas), archivo("semanal"),
                ExcelBuilder.MODO_VENTAS_VENDEDORES_COTIZACIONES));
        // The sheet name is 31 characters, Excel's maximum for a sheet name.
        assertEquals("Reporte De Ventas - Cotizacione", s.getSheetName());
        valores(s, fila(s, "Total "), 1, 14);
        File f = excel.buildReporteSemanalConFechas(ObjetoBuilder.getSemanasConNombre(filas), archivo("fechas"),
                ExcelBuilder.MODO_VENTAS_VENDEDORES_COTIZACIONES);
        // Opened directly rather than through leer, because only the sheet name of the dated
        // weekly format is checked.
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(f))) {
            assertEquals("Reporte De Ventas - Cotizacione", wb.getSheetName(0));
        }
        LocalDate dia = LocalDate.parse("2025-03-03");
        s = leer(excel.buildReportePorHoras(new ArrayList<>(List.of(new DataTime(dia, dia, LocalTime.of(9, 0), BigDecimal.TEN))),
                archivo("horas"), "Ventas / Ingresos"));
        // Excel does not allow a slash in a sheet name; the title's slash appears as a dash.
        assertEquals("Ventas - Ingresos", s.getSheetName());

        // The proveedores module with the credit/abono mode gives a Tipo first column. Rosa's
        // March 10 lands in E and her May 4 in G.
        s = leer(new ExcelBuilder("Mi Empresa", ExcelBuilder.MODULO_PROVEEDORES, "$ #,##0.00").buildReporteMensual(
                ObjetoBuilder.getMesesConNombre(filas), archivo("proveedores"), ExcelBuilder.MODO_CREDITO_PROVEEDOR_RECIBIDO_ABONO));
        assertEquals("Créditos - Abonos Proveedores P", s.getSheetName());
        assertEquals("Tipo", txt(s, 1, 0));
        valores(s, fila(s, "Rosa"), 4, 10, 0, 4);
    }

    /** Con las columnas de artículos, la última del semestral sigue siendo el total del renglón. */
    @Test
    void semestralDeArticulos() throws IOException {
        // Changes only this test's builder instance. The header then shows Cantidad in C and Total
        // in D, and the two semesters' 5 and 6 give 11 in D.
        excel.setColumnasArticulos(true);
        Sheet s = leer(excel.buildReporteSemestral(ObjetoBuilder.getSemestres(datos("2025-02-01", "5", "2025-08-01", "6")),
                archivo("articulos"), 0));
        assertEquals("Cantidad", txt(s, 1, 2));
        assertEquals("Total", txt(s, 1, 3));
        valores(s, 2, 3, 11);
    }
}
