/*
 * Builds .xls spreadsheets with Apache POI's HSSF classes from lists of period summaries (weekly,
 * two-month, quarterly, half-year, monthly) and from hour-by-hour lists. Each report is written to
 * the given path plus ".xls", and the method returns that File, or null on empty input, a null
 * file or a write error. The constructor fills the parallel arrays sheets and columna for one
 * module, and every period builder indexes both with its modo argument. An empty columna[modo]
 * selects a layout without the leading name column. The label arrays, format and wb are instance
 * state shared by every build.
 */
package jalralio.seventase.reportes;

import static org.apache.poi.ss.usermodel.CellStyle.BORDER_THIN;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javafx.util.converter.LocalDateStringConverter;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.WorkbookUtil;

import jalralio.smodulos.controller.EstadisticaController;
import jalralio.sutil.fx.util.Enumerators;

public class ExcelBuilder {

    /**
     * Suffix appended to the absolute path of the File passed to every builder. A path that
     * already ends in ".xls" gets it a second time, so "ventas.xls" is written as
     * "ventas.xls.xls".
     */
    public final static String KIND = ".xls";
    /**
     * Workbook of the report being built. Each build method assigns a new one before calling
     * crearEstilos or crearStylos, because both helpers create their fonts, styles and data
     * formats inside this workbook. Calling either helper before that assignment would work on the
     * previous report's workbook, or on null before the first build.
     */
    private HSSFWorkbook wb;
    /**
     * Excel number format given to the money styles; with this default, 1234.5 is shown as "$
     * 1,234.5". It is read only when a build creates its styles, so a change made through
     * setPattern applies to the next build and not to a file already written.
     */
    String format = "$ #,##0.0";

    /**
     * Header labels for the weekly layout. Slot 0 is overwritten with columna[modo] by the
     * builders, slot 1 labels the year, slot 2 the week and the last slot the row total. The slots
     * in between name the period columns, and setColumnasClientes and setColumnasArticulos relabel
     * them. When columna[modo] is empty the header loop starts at slot 1, so slot 0 is never
     * shown.
     */
    String[] ventasSemanal = {"", "Año", "Semana", "Lunes", "Martes", "Miércoles", "Jueves", "Viernes", "Sábado", "Domingo", "Total"};
    /**
     * Quarterly labels with the same slot scheme: name, year, four quarters and total. With a name
     * column the header fills columns A to G; without one it fills A to F.
     */
    String[] ventasTrimestrales = {"", "Año", "1er Trimestre", "2do Trimestre", "3er Trimestre", "4to Trimestre", "Total"};
    /**
     * Half-year labels: name, year, the two halves and the total. Both relabelling methods write
     * "Total" into slot 4 in every state, so the total header never changes.
     */
    String[] ventasSemestrales = {"", "Año", "Primer Semestre", "Segundo Semestre", "Total"};
    /**
     * Two-month labels contain a line break. The "header" style enables wrap text, so Excel shows
     * "1er" and "Bimestre" on two lines inside the 40-point header row.
     */
    String[] ventasBimestrales = {"", "Año", "1er\nBimestre", "2do\nBimestre", "3er\nBimestre", "4to\nBimestre", "5to\nBimestre", "6to\nBimestre", "Total"};
    /**
     * Monthly labels: name, year, twelve months and total, 15 slots in all. The name-column layout
     * therefore runs from A to O, and the year-first layout runs from A to N.
     */
    String[] ventasMensuales = {"", "Año", "Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre", "Total"};
    /**
     * Report kinds of the sales module, used as indexes into sheets and columna. Each value from 0
     * to 9 matches the slot the constructor fills for MODULO_VENTAS; for example,
     * MODO_VENTAS_ARTICULO (4) selects the sheet "Ventas Por Artículo" and the name column
     * "Artículo".
     */
    public static final int MODO_VENTAS_GENERAL = 0;
    public static final int MODO_VENTAS_DEPARTAMENTAL = 1;
    public static final int MODO_VENTAS_USUARIO = 2;
    public static final int MODO_VENTAS_VENDEDOR = 3;
    public static final int MODO_VENTAS_ARTICULO = 4;
    public static final int MODO_VENTAS_CLIENTES = 5;
    public static final int MODO_VENTAS_VENTASINGRESO = 6;
    public static final int MODO_VENTAS_INVENTARIO = 7;
    public static final int MODO_VENTAS_COTIZACIONES = 8;
    public static final int MODO_VENTAS_VENDEDORES_COTIZACIONES = 9;

    /**
     * The constants of the other modules reuse the values 0, 1 and 2, so a modo has meaning only
     * together with the module given to the constructor. MODO_COMPRAS_GENERAL and
     * MODO_UTILIDAD_VENTAS are both 0 but select different texts in instances built for different
     * modules.
     */
    public static final int MODO_COMPRAS_GENERAL = 0;

    public static final int MODO_UTILIDAD_VENTAS = 0;
    public static final int MODO_UTILIDAD_INGRESOS = 1;
    public static final int MODO_UTILIDAD_DEPARTAMENTOS = 2;
    
    public static final int MODO_CREDITO_A_CLIENTES = 0;
    public static final int MODO_CREDITO_RECUPERADO_CLIENTES = 1;
    public static final int MODO_CREDITO_RECUPERADO_OTORGADO_CLIENTES = 2;
    
    public static final int MODO_CREDITO_PROVEEDOR_RECIBIDO = 0;
    public static final int MODO_CREDITO_PROVEEDOR_ABONO = 1;
    public static final int MODO_CREDITO_PROVEEDOR_RECIBIDO_ABONO = 2;
    
    /**
     * Module codes read by the constructor's switch to decide how many report kinds exist and how
     * they are named. They are bytes to match the constructor parameter.
     */
    public static final byte MODULO_VENTAS = 1; 
    public static final byte MODULO_COMPRAS = 2; 
    public static final byte MODULO_UTILIDAD = 3;
    public static final byte MODULO_CLIENTES = 4;
    public static final byte MODULO_PROVEEDORES = 5;
    public static final byte MODULO_INVENTARIO = 6;

    /**
     * Sheet name and report title for each modo, filled only by the constructor. For a module code
     * outside its switch the array stays null, and any builder that reads sheets[modo] then throws
     * NullPointerException. A modo past the module's array length throws
     * ArrayIndexOutOfBoundsException.
     */
    String sheets[];
    /**
     * Label of the first column for each modo. An empty string means the rows carry no name and
     * start with the year. Every period builder tests columna[modo] for emptiness to choose column
     * positions, merged ranges and the letters in its formulas.
     */
    String columna[];
    String nombreEmpresa;
    /**
     * Turns LocalDate values into text for the "Fecha Inicial", "Fecha Final" and generation-date
     * cells of the period reports.
     */
    LocalDateStringConverter converter = new LocalDateStringConverter();
    byte modulo;

    /**
     * Replaces the money number format used by later builds. The styles of a build are created
     * from whatever value is present when that build starts.
     */
    public void setPattern(String format) {
        this.format = format;
    }

    /**
     * Maps a report type to a sales modo. Types without a case fall through to
     * MODO_VENTAS_GENERAL, so no type yields the user, inventory or quotation kinds. A null tipo
     * makes the enum switch throw NullPointerException.
     */
    public static int toModoTipo(Enumerators.Tipo tipo) {
        switch (tipo) {
            case GENERAL:
                return MODO_VENTAS_GENERAL;
            case DEPARTAMENTAL:
                return MODO_VENTAS_DEPARTAMENTAL;
            case ARTICULO:
                return MODO_VENTAS_ARTICULO;
            case VENDEDOR:
                return MODO_VENTAS_VENDEDOR;
            case INGRESO:
                return MODO_VENTAS_VENTASINGRESO;
            case CLIENTE:
                return MODO_VENTAS_CLIENTES;
        }
        return MODO_VENTAS_GENERAL;
    }

    /**
     * Maps a profit type to a MODO_UTILIDAD constant, meant for an instance built with
     * MODULO_UTILIDAD. Any unlisted value returns MODO_UTILIDAD_VENTAS (0), and a null argument
     * throws NullPointerException from the switch.
     */
    public static int toModoUtilidad(Enumerators.Utilidad utilidad) {
        switch (utilidad) {
            case UTILIDADVENTAS:
                return MODO_UTILIDAD_VENTAS;
            case UTILIDADINGRESO:
                return MODO_UTILIDAD_INGRESOS;
            case UTILIDADDEPARTAMENTO:
                return MODO_UTILIDAD_DEPARTAMENTOS;
        }
        return MODO_UTILIDAD_VENTAS;
    }

    /**
     * 
     * @param nombreEmpresa nombre de la empresa que aparecerá en el encabezado
     * @param modulo modulo que quiera causar el reporte
     */
    public ExcelBuilder(String nombreEmpresa,byte modulo,String format) {
        // The format argument is the same Excel pattern that setPattern accepts. It is only stored
        // here; the styles that read it are created later, inside each build method.
        this.format = format;
        this.modulo = modulo;
        this.nombreEmpresa = nombreEmpresa;
        // Gives sheets and columna the same length for the chosen module, so that one modo indexes
        // both. A code outside these six cases leaves both arrays null.
        switch(modulo){
            case ExcelBuilder.MODULO_VENTAS:
                // Sales has ten kinds, matching MODO_VENTAS_GENERAL (0) through
                // MODO_VENTAS_VENDEDORES_COTIZACIONES (9) in order.
                sheets = new String[10];
                sheets[0] = "Ventas Generales";
                sheets[1] = "Ventas Por Departamento";
                sheets[2] = "Ventas Por Usuario";
                sheets[3] = "Ventas Por Vendedor";
                sheets[4] = "Ventas Por Artículo";
                sheets[5] = "Ventas Por Cliente";
                sheets[6] = "Ventas Sobre Ingresos";
                sheets[7] = "Inventario";
                sheets[8] = "Reporte De Cotizaciones";
                sheets[9] = "Reporte De Ventas / Cotizaciones";
                // Kinds 0 (general) and 6 (sales on income) get an empty label, so their reports
                // use the year-first layout without a name column. Every other sales kind puts a
                // name in column A under the label given here.
                columna = new String[10];
                columna[0] = "";
                columna[1] = "Departamento";
                columna[2] = "Usuario";
                columna[3] = "Vendedor";
                columna[4] = "Artículo";
                columna[5] = "Cliente";
                columna[6] = "";
                columna[7] = "Tipo";
                columna[8] = "Vendedor";
                columna[9] = "Vendedor";
            break;
            case ExcelBuilder.MODULO_COMPRAS:
                // Purchases have one kind, MODO_COMPRAS_GENERAL, and its reports have no name
                // column.
                sheets = new String[1];
                sheets[0] = "Compras";
                columna = new String[1];
                columna[0] = "";
            break;
            case ExcelBuilder.MODULO_UTILIDAD:
                sheets = new String[3];
                sheets[0] = "Utilidades - Ventas";
                sheets[1] = "Utilidades - Ingresos";
                sheets[2] = "Utilidades - Departamentos";
                // Among the profit reports, only the department report (modo 2) has a name column.
                columna = new String[3];
                columna[0] = "";
                columna[1] = "";
                columna[2] = "Departamentos";
            break;
            case ExcelBuilder.MODULO_CLIENTES:
                sheets = new String[3];
                sheets[0] = "Créditos A Clientes";
                sheets[1] = "Créditos Recuperados";
                sheets[2] = "Crédito Recuperado / Otorgado";
                // Among the customer-credit reports, only the combined report (modo 2) names its
                // rows, under the label "Tipo"; the supplier and inventory modules below follow
                // the same pattern.
                columna = new String[3];
                columna[0] = "";
                columna[1] = "";
                columna[2] = "Tipo";
            break;
            case ExcelBuilder.MODULO_PROVEEDORES:
                sheets = new String[3];
                sheets[0] = "Créditos De Proveedores";
                sheets[1] = "Abono a Proveedores";
                sheets[2] = "Créditos / Abonos Proveedores";
                columna = new String[3];
                columna[0] = "";
                columna[1] = "";
                columna[2] = "Tipo";
            break;
            case ExcelBuilder.MODULO_INVENTARIO:
                sheets = new String[3];
                sheets[0] = "Inventario por Ventas";
                sheets[1] = "Inventario por Compras";
                sheets[2] = "Inventario por Ventas / Compras";
                columna = new String[3];
                columna[0] = "";
                columna[1] = "";
                columna[2] = "Tipo";
            break;
        }
    }
    
    /**
     * Relabels the period headers for customer reports. The first period slot becomes "Compras"
     * and the remaining period slots become empty, while the name, year, week and total slots
     * stay. Only labels change: the builders still fill every period cell from the data objects.
     * Because the arrays are fields, the labels remain for every later build until this method
     * runs with false or setColumnasArticulos overwrites the same slots.
     */
    public void setColumnasClientes(boolean state){
        if(state){
            ventasSemanal[3] = "Compras";
            ventasSemanal[4] = "";
            ventasSemanal[5] = "";
            ventasSemanal[6] = "";
            ventasSemanal[7] = "";
            ventasSemanal[8] = "";
            ventasSemanal[9] = "";
            ventasTrimestrales[2] = "Compras";
            ventasTrimestrales[3] = "";
            ventasTrimestrales[4] = "";
            ventasTrimestrales[5] = "";
            ventasSemestrales[2] = "Compras";
            ventasSemestrales[3] = "";
            ventasSemestrales[4] = "Total";
            ventasBimestrales[2] = "Compras";
            ventasBimestrales[3] = "";
            ventasBimestrales[4] = "";
            ventasBimestrales[5] = "";
            ventasBimestrales[6] = "";
            ventasBimestrales[7] = "";
            ventasMensuales[2] = "Compras";
            ventasMensuales[3] = "";
            ventasMensuales[4] = "";
            ventasMensuales[5] = "";
            ventasMensuales[6] = "";
            ventasMensuales[7] = "";
            ventasMensuales[8] = "";
            ventasMensuales[9] = "";
            ventasMensuales[10] = "";
            ventasMensuales[11] = "";
            ventasMensuales[12] = "";
            ventasMensuales[13] = "";
        }else{
            ventasSemanal[3] = "Lunes";
             ventasSemanal[4] = "Martes";
             ventasSemanal[5] = "Miércoles";
             ventasSemanal[6] = "Jueves";
             ventasSemanal[7] = "Viernes";
             ventasSemanal[8] = "Sábado";
             ventasSemanal[9] = "Domingo";
            ventasTrimestrales[2] = "1er Trimestre";
            ventasTrimestrales[3] = "2do Trimestre";
            ventasTrimestrales[4] = "3er Trimestre";
            ventasTrimestrales[5] = "4to Trimestre";
            ventasSemestrales[2] = "Primer Semestre";
            ventasSemestrales[3] = "Segundo Semestre";
            ventasSemestrales[4] = "Total";
            ventasBimestrales[2] = "1er\nBimestre";
            ventasBimestrales[3] = "2do\nBimestre";
            ventasBimestrales[4] = "3er\nBimestre";
            ventasBimestrales[5] = "4to\nBimestre";
            ventasBimestrales[6] = "5to\nBimestre";
            ventasBimestrales[7] = "6to\nBimestre";
            ventasMensuales[2] = "Enero";
            ventasMensuales[3] = "Febrero";
            ventasMensuales[4] = "Marzo";
            ventasMensuales[5] = "Abril";
            ventasMensuales[6] = "Mayo";
            ventasMensuales[7] = "Junio";
            ventasMensuales[8] = "Julio";
            ventasMensuales[9] = "Agosto";
            ventasMensuales[10] = "Septiembre";
            ventasMensuales[11] = "Octubre";
            ventasMensuales[12] = "Noviembre";
            ventasMensuales[13] = "Diciembre";
        }
    }
    
    /**
     * Relabels the first three period columns as sold amount, quantity and profit for article
     * reports, and blanks the rest. The semester layout has only two, so its slot 4 stays the row
     * "Total". false restores the same defaults as setColumnasClientes(false).
     */
    public void setColumnasArticulos(boolean state){
        // Both branches write exactly the slots that setColumnasClientes writes, so whichever of
        // the two methods runs last decides the labels.
        if(state){
            ventasSemanal[3] = "Vendido";
            ventasSemanal[4] = "Cantidad";
            ventasSemanal[5] = "Utilidad";
            ventasSemanal[6] = "";
            ventasSemanal[7] = "";
            ventasSemanal[8] = "";
            ventasSemanal[9] = "";
            ventasTrimestrales[2] = "Vendido";
            ventasTrimestrales[3] = "Cantidad";
            ventasTrimestrales[4] = "Utilidad";
            ventasTrimestrales[5] = "";
            ventasSemestrales[2] = "Vendido";
            ventasSemestrales[3] = "Cantidad";
            ventasSemestrales[4] = "Total";
            ventasBimestrales[2] = "Vendido";
            ventasBimestrales[3] = "Cantidad";
            ventasBimestrales[4] = "Utilidad";
            ventasBimestrales[5] = "";
            ventasBimestrales[6] = "";
            ventasBimestrales[7] = "";
            ventasMensuales[2] = "Vendido";
            ventasMensuales[3] = "Cantidad";
            ventasMensuales[4] = "Utilidad";
            ventasMensuales[5] = "";
            ventasMensuales[6] = "";
            ventasMensuales[7] = "";
            ventasMensuales[8] = "";
            ventasMensuales[9] = "";
            ventasMensuales[10] = "";
            ventasMensuales[11] = "";
            ventasMensuales[12] = "";
            ventasMensuales[13] = "";
        }else{
            ventasSemanal[3] = "Lunes";
             ventasSemanal[4] = "Martes";
             ventasSemanal[5] = "Miércoles";
             ventasSemanal[6] = "Jueves";
             ventasSemanal[7] = "Viernes";
             ventasSemanal[8] = "Sábado";
             ventasSemanal[9] = "Domingo";
            ventasTrimestrales[2] = "1er Trimestre";
            ventasTrimestrales[3] = "2do Trimestre";
            ventasTrimestrales[4] = "3er Trimestre";
            ventasTrimestrales[5] = "4to Trimestre";
            ventasSemestrales[2] = "Primer Semestre";
            ventasSemestrales[3] = "Segundo Semestre";
            ventasSemestrales[4] = "Total";
            ventasBimestrales[2] = "1er\nBimestre";
            ventasBimestrales[3] = "2do\nBimestre";
            ventasBimestrales[4] = "3er\nBimestre";
            ventasBimestrales[5] = "4to\nBimestre";
            ventasBimestrales[6] = "5to\nBimestre";
            ventasBimestrales[7] = "6to\nBimestre";
            ventasMensuales[2] = "Enero";
            ventasMensuales[3] = "Febrero";
            ventasMensuales[4] = "Marzo";
            ventasMensuales[5] = "Abril";
            ventasMensuales[6] = "Mayo";
            ventasMensuales[7] = "Junio";
            ventasMensuales[8] = "Julio";
            ventasMensuales[9] = "Agosto";
            ventasMensuales[10] = "Septiembre";
            ventasMensuales[11] = "Octubre";
            ventasMensuales[12] = "Noviembre";
            ventasMensuales[13] = "Diciembre";
        }
    }
    
    
    /**
     * Writes a three-column report (name, hour, money) to file + ".xls". It returns null for an
     * empty list, a null file or a failed write, whose exception is printed. data must not be
     * null, since isEmpty() is called on it.
     */
    public File buildReportePorHorasNombre(ArrayList<EstadisticaController.DataNameTime> data, File file, String kind){
        if(data.isEmpty() || file == null){return null;}
        // rownum is 0-based and is raised as each row is created. Right after a
        // createRow(rownum++), it therefore equals the 1-based Excel number of that row, which is
        // the number the "$A$n:$C$n" merge strings need.
        int rownum = 0;
        // A new workbook for every call, so no sheet from an earlier report carries over.
        // crearStylos below creates its styles inside this workbook.
        wb = new HSSFWorkbook();
        
        // These styles belong to the new workbook and are keyed by Stylo. They serve only this
        // report.
        Map<Stylo, CellStyle> styles = crearStylos();
        // kind names the sheet. Excel allows no more than 31 characters and none of : \ / ? * [ ]
        // there, so createSafeSheetName cuts the name and turns those characters into '-'.
        Sheet sheet = wb.createSheet(WorkbookUtil.createSafeSheetName(kind, '-'));
            // The sheet prints in landscape, scaled to one page and centred horizontally.
            PrintSetup printSetup = sheet.getPrintSetup();
            printSetup.setLandscape(true);
            sheet.setFitToPage(true);
            sheet.setHorizontallyCenter(true);
        // title row
        Row row = sheet.createRow(rownum);
        Row title = sheet.createRow(rownum++);
        title.setHeightInPoints(30);
        Cell empresaCell = title.createCell(0);
        empresaCell.setCellValue(nombreEmpresa);
        // After the title row at index 0, rownum is 1, so the merge is $A$1:$C$1 and the company
        // name spans all three data columns.
        sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + rownum + ":$C$" + rownum));
        empresaCell.setCellStyle(styles.get(Stylo.TITULO));
        Row subTitle = sheet.createRow(rownum++);
        subTitle.setHeightInPoints(25);
        Cell subTitleCell = subTitle.createCell(0);
        // The subtitle row is merged over A2:C2 in the same way. Its text comes from kind; for
        // example, kind "Ventas" gives "Reporte Ventas Por horas".
        sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + rownum + ":$C$" + rownum));
        
        subTitleCell.setCellValue( "Reporte " + kind +" Por horas");
        subTitleCell.setCellStyle(styles.get(Stylo.SUB_TITULO));
        
        
        // header row
        Row headerRow = sheet.createRow(rownum++);
        // The header sits at index 2 (Excel row 3) with fixed labels for name, hour and amount.
        headerRow.setHeightInPoints(20);
        Cell headerCellNombre = headerRow.createCell(0);
        Cell headerCellHora = headerRow.createCell(1);
        Cell headerCellDinero = headerRow.createCell(2);
        headerCellNombre.setCellValue("Nombre");
        headerCellHora.setCellValue("Hora");
        headerCellDinero.setCellValue("Dinero");
        headerCellNombre.setCellStyle(styles.get(Stylo.CELL_HEADER));
        headerCellHora.setCellStyle(styles.get(Stylo.CELL_HEADER));
        headerCellDinero.setCellStyle(styles.get(Stylo.CELL_HEADER));

        // post is the 1-based Excel row of the first data row. rownum is 3 after the header, the
        // first data row goes to index 3, and that is Excel row 4.
        int post = rownum + 1;
        // One row per entry, in list order, holding the name, the formatted hour and the amount.
        for (int i = 0; i < data.size(); i++) {
            row = sheet.createRow(rownum++);
            row.setHeightInPoints(20);
            Cell cellNombre = row.createCell(0);
            Cell cellHora = row.createCell(1);
            Cell cellDinero = row.createCell(2);
            cellNombre.setCellValue(data.get(i).getName());
            // A new DecimalFormat("00") is passed for each entry. That pattern pads to two digits,
            // so 7 prints as "07".
            cellHora.setCellValue(data.get(i).getFormatedTime(new DecimalFormat("00")));
            // The amount is stored as a double because POI numeric cells hold doubles.
            // TOTAL_SIMPLE then shows it with the money format.
            cellDinero.setCellValue(data.get(i).getMoney().doubleValue());
            cellNombre.setCellStyle(styles.get(Stylo.NOMBRE));
            cellHora.setCellStyle(styles.get(Stylo.NORMAL));
            cellDinero.setCellStyle(styles.get(Stylo.TOTAL_SIMPLE));
        }
        // The total covers only the data rows. With three entries, the data sits in Excel rows 4
        // to 6; creating the total row raises rownum to 7, so rownum - 1 is 6 and the cell gets
        // SUM(C4:C6). The formula sits in column A, which is merged across A:C.
        Row totalRow = sheet.createRow(rownum++);
        totalRow.setHeightInPoints(20);
        Cell cellTotal = totalRow.createCell(0);
        sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + rownum + ":$C$" + rownum));
        cellTotal.setCellStyle(styles.get(Stylo.TOTAL));
        cellTotal.setCellFormula("SUM(C" + post + ":C" + (rownum - 1) + ")");
        
        // A blank merged row separates the total from the date lines below it.
        row = sheet.createRow(rownum++);
        row.setHeightInPoints(20);
        Cell cellSpace = row.createCell(0);
        sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + rownum + ":$C$" + rownum));
        cellSpace.setCellStyle(styles.get(Stylo.NORMAL));
        // A local converter of the same type as the field is used for the three date lines.
        LocalDateStringConverter converter = new LocalDateStringConverter();
        row = sheet.createRow(rownum++);
        row.setHeightInPoints(20);
        Cell cellFechaInicial = row.createCell(0);
        cellFechaInicial.setCellStyle(styles.get(Stylo.NOMBRE));
        // The date range is read from the first entry only; the dates of later entries are not
        // read.
        cellFechaInicial.setCellValue("Fecha Inicial: " + converter.toString(data.get(0).getFechaInicial()));
        sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + rownum + ":$C$" + rownum));
        
        row = sheet.createRow(rownum++);
        row.setHeightInPoints(20);
        Cell cellFechaFinal = row.createCell(0);
        cellFechaFinal.setCellStyle(styles.get(Stylo.NOMBRE));
        cellFechaFinal.setCellValue("Fecha Final: " + converter.toString(data.get(0).getFechaFinal()));
        sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + rownum + ":$C$" + rownum));
        
        row = sheet.createRow(rownum++);
        row.setHeightInPoints(20);
        Cell fechaCreacion = row.createCell(0);
        fechaCreacion.setCellStyle(styles.get(Stylo.NOMBRE));
        // The creation line shows the system's current date at the moment of the build.
        fechaCreacion.setCellValue("Creado el día: " + converter.toString(LocalDate.now()));
        sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + rownum + ":$C$" + rownum));
        
        // pointsToPoi(200) gives 8752 and pointsToPoi(150) gives 6564 in POI width units.
        sheet.setColumnWidth(0, pointsToPoi(200));
        sheet.setColumnWidth(1, pointsToPoi(150));
        sheet.setColumnWidth(2, pointsToPoi(150));
        // Sets a print page break at column index 3 (D), the first column after the three used
        // ones.
        sheet.setColumnBreak(3);

        // The output is the absolute path of file plus ".xls"; file itself is never written.
        File destino = new File(file.getAbsolutePath() + KIND);
        // try-with-resources closes the stream after the write or on failure. An IOException is
        // printed and the method falls through to return null, so callers must check the result.
        try (FileOutputStream out = new FileOutputStream(destino)) {
            wb.write(out);
            return destino;
        } catch (IOException ex) {
            System.out.println(ex);
        }
        return null;
        
    }
    
    /**
     * Same layout as buildReportePorHorasNombre without the name column: the hour goes in A and
     * the amount in B, and the merges and total formula span A:B and column B. It returns null for
     * an empty list, a null file or a failed write, and data must not be null.
     */
    public File buildReportePorHoras(ArrayList<EstadisticaController.DataTime> data, File file, String kind){
        if(data.isEmpty() || file == null){return null;}
        int rownum = 0;
        wb = new HSSFWorkbook();
        
        Map<Stylo, CellStyle> styles = crearStylos();
        Sheet sheet = wb.createSheet(WorkbookUtil.createSafeSheetName(kind, '-'));
            PrintSetup printSetup = sheet.getPrintSetup();
            printSetup.setLandscape(true);
            sheet.setFitToPage(true);
            sheet.setHorizontallyCenter(true);
        // title row
        Row row = sheet.createRow(rownum);
        Row title = sheet.createRow(rownum++);
        title.setHeightInPoints(30);
        Cell empresaCell = title.createCell(0);
        empresaCell.setCellValue(nombreEmpresa);
        empresaCell.setCellStyle(styles.get(Stylo.TITULO));
        // After the title row rownum is 1, so the merge is $A$1:$B$1 across both columns.
        sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + rownum + ":$B$" + rownum));
        
        Row subTitle = sheet.createRow(rownum++);
        subTitle.setHeightInPoints(20);
        Cell subTitleCell = subTitle.createCell(0);
        subTitleCell.setCellValue("Reporte " + kind +" Por horas");
        subTitleCell.setCellStyle(styles.get(Stylo.SUB_TITULO));
        sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + rownum + ":$B$" + rownum));
        
        
        // header row
        Row headerRow = sheet.createRow(rownum++);
        headerRow.setHeightInPoints(20);
        Cell headerCellHora = headerRow.createCell(0);
        Cell headerCellDinero = headerRow.createCell(1);
        headerCellHora.setCellValue("Hora");
        headerCellDinero.setCellValue("Dinero");
        headerCellHora.setCellStyle(styles.get(Stylo.CELL_HEADER));
        headerCellDinero.setCellStyle(styles.get(Stylo.CELL_HEADER));

        // post is 4, because title, subtitle and header occupy Excel rows 1 to 3.
        int post = rownum + 1;
        for (int i = 0; i < data.size(); i++) {
            row = sheet.createRow(rownum++);
            row.setHeightInPoints(20);
            Cell cellHora = row.createCell(0);
            Cell cellDinero = row.createCell(1);
            cellHora.setCellValue(data.get(i).getFormatedTime(new DecimalFormat("00")));
            cellDinero.setCellValue(data.get(i).getDinero().doubleValue());
            cellHora.setCellStyle(styles.get(Stylo.NORMAL));
            cellDinero.setCellStyle(styles.get(Stylo.TOTAL_SIMPLE));
        }
        Row totalRow = sheet.createRow(rownum++);
        totalRow.setHeightInPoints(20);
        Cell cellTotal = totalRow.createCell(0);
        sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + rownum + ":$B$" + rownum));
        cellTotal.setCellStyle(styles.get(Stylo.TOTAL));
        // For example, 24 hourly entries occupy Excel rows 4 to 27. After the total row rownum is
        // 28, so the cell gets SUM(B4:B27).
        cellTotal.setCellFormula("SUM(B" + post + ":B" + (rownum - 1) + ")");
        
        row = sheet.createRow(rownum++);
        row.setHeightInPoints(20);
        Cell cellSpace = row.createCell(0);
        sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + rownum + ":$B$" + rownum));
        cellSpace.setCellStyle(styles.get(Stylo.NORMAL));
        LocalDateStringConverter converter = new LocalDateStringConverter();
        row = sheet.createRow(rownum++);
        row.setHeightInPoints(20);
        Cell cellFechaInicial= row.createCell(0);
        cellFechaInicial.setCellStyle(styles.get(Stylo.NOMBRE));
        // As in the named report, the range comes from the first entry alone.
        cellFechaInicial.setCellValue("Fecha Inicial: " + converter.toString(data.get(0).getFechaInicial()));
        sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + rownum + ":$B$" + rownum));
        
        row = sheet.createRow(rownum++);
        row.setHeightInPoints(20);
        Cell cellFechaFinal = row.createCell(0);
        cellFechaFinal.setCellStyle(styles.get(Stylo.NOMBRE));
        cellFechaFinal.setCellValue("Fecha Final: " + converter.toString(data.get(0).getFechaFinal()));
        sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + rownum + ":$B$" + rownum));
        
        row = sheet.createRow(rownum++);
        row.setHeightInPoints(20);
        Cell fechaCreacion = row.createCell(0);
        fechaCreacion.setCellStyle(styles.get(Stylo.NOMBRE));
        fechaCreacion.setCellValue("Creado el día: " + converter.toString(LocalDate.now()));
        sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + rownum + ":$B$" + rownum));
        
        // Both columns are 6564 units wide.
        sheet.setColumnWidth(0, pointsToPoi(150));
        sheet.setColumnWidth(1, pointsToPoi(150));

        File destino = new File(file.getAbsolutePath() + KIND);
        try (FileOutputStream out = new FileOutputStream(destino)) {
            wb.write(out);
            return destino;
        } catch (IOException ex) {
            System.out.println(ex);
        }
        return null;
        
    }
    
    /**
     * Multiplies by 43.76 and rounds, so 150 gives 6564 and 200 gives 8752. Math.round returns a
     * long, which is narrowed to int. POI's setColumnWidth rejects values above 255 * 256 (65280),
     * which happens here for inputs of 1492 and above.
     */
    public static int pointsToPoi(int width){
        return (int) Math.round(width * 43.76);
    }
    
    /**
     * Writes one row per week entry: year, week number, seven daily amounts from Monday to Sunday
     * and a row total, with the name first when columna[modo] is not empty. Below come a row of
     * column totals, a blank merged spacer row, and a row with the grand total, the date range,
     * the report name and the generation date. It returns the file, or null for an empty list, a
     * null file or a failed write; objeto must not be null.
     */
    public File buildReporteSemanal(
            ArrayList<SimpleObjetoSemanal> objeto,
            File file,
            int modo) {

        if(objeto.isEmpty()||file==null){ return null; }
        wb = new HSSFWorkbook();
        int rownum = 0;

        Map<String, CellStyle> styles = crearEstilos();

        //title of the worksheet
        Sheet sheet = wb.createSheet(WorkbookUtil.createSafeSheetName(sheets[modo] + " Por Semanas", '-'));
        PrintSetup printSetup = sheet.getPrintSetup();
        printSetup.setLandscape(true);
        sheet.setFitToPage(true);
        sheet.setHorizontallyCenter(true);

        //title row
        Row titleRow = sheet.createRow(rownum);
        rownum++;
        titleRow.setHeightInPoints(45);

        // Slot 0 takes this report's name-column label. When the label is empty, the header loop
        // below skips slot 0.
        ventasSemanal[0] = columna[modo];
        Cell empresaCell = titleRow.createCell(0);
        empresaCell.setCellValue(nombreEmpresa);
        empresaCell.setCellStyle(styles.get("title"));
        // The title merges over A1:J1 for the ten year-first columns, or over A1:K1 for the eleven
        // columns with a name.
        if (columna[modo].length() == 0) {
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$1:$J$1"));
        } else {
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$1:$K$1"));
        }
        // The header goes to index 1 (Excel row 2). Data starts at index 2 (Excel row 3), which
        // every column SUM range below assumes.
        Row headerRow = sheet.createRow(1);
        headerRow.setHeightInPoints(40);
        // Without a name column, label i goes to cell i - 1, so "Año" lands in A and "Total" lands
        // in J.
        if (columna[modo].length() == 0) {
            for (int i = 1; i < ventasSemanal.length; i++) {
                Cell headerCelll = headerRow.createCell(i - 1);
                headerCelll.setCellValue(ventasSemanal[i]);
                headerCelll.setCellStyle(styles.get("header"));
            }
        } else {
            for (int i = 0; i < ventasSemanal.length; i++) {
                Cell headerCelll = headerRow.createCell(i);
                headerCelll.setCellValue(ventasSemanal[i]);
                headerCelll.setCellStyle(styles.get("header"));
            }
        }
        // The styled, still empty cells of every data row are created first. The values are
        // written later through getRow and getCell, which only works because these cells already
        // exist.
        rownum = 2;
        for (SimpleObjetoSemanal semanal : objeto) {
            //create a new row
            Row row = sheet.createRow(rownum++);
            // Year-first layout: A year, B week, C to I Monday to Sunday, J total. For the first
            // data row rownum is already 3, so cell 9 receives SUM(C3:I3).
            if (columna[modo].length() == 0) {
                for (int i = 0; i < ventasSemanal.length - 1; i++) {
                    //create a new cell
                    Cell cell = row.createCell(i);
                    if (i == 9) {
                        String suma = "C" + (rownum) + ":I" + (rownum);
                        cell.setCellFormula("SUM(" + suma + ")");
                        cell.setCellStyle(styles.get("formulaRight"));
                    } else {
                        // Columns from C onward get the money format; the year and week columns
                        // keep the plain centred style.
                        if (i > 1) {
                            cell.setCellStyle(styles.get("cellRight"));
                        } else {
                            cell.setCellStyle(styles.get("cell"));
                        }
                    }
                }
            } else {
                // Name layout: A name, B year, C week, D to J the days, K total. The first data
                // row therefore gets SUM(D3:J3) in cell 10.
                for (int i = 0; i < ventasSemanal.length; i++) {
                    Cell cell = row.createCell(i);
                    if (i == 10) {
                        String suma = "D" + (rownum) + ":J" + (rownum);
                        cell.setCellFormula("SUM(" + suma + ")");
                        cell.setCellStyle(styles.get("formulaRight"));
                    } else {
                        if (i > 2) {
                            cell.setCellStyle(styles.get("cellRight"));
                        } else {
                            cell.setCellStyle(styles.get("cell"));
                        }
                    }
                }
            }
        }
        //create a new row
        Row sumRow = sheet.createRow(rownum++);
        sumRow.setHeightInPoints(40);
        Cell cell = sumRow.createCell(0);
        cell.setCellValue("Totales");
        cell.setCellStyle(styles.get("negritas"));
        if(!columna[modo].isEmpty()){
            cell = sumRow.createCell(1);
            cell.setCellStyle(styles.get("negritas"));
            cell = sumRow.createCell(2);
            cell.setCellStyle(styles.get("negritas"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + (rownum) + ":$C$" + (rownum)));
        }else{
            cell = sumRow.createCell(1);
            cell.setCellStyle(styles.get("negritas"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + (rownum) + ":$B$" + (rownum)));
        }
        sumRow.setHeightInPoints(35);

        // formula keeps the range of the last column total, the one over the row totals, for the
        // grand total further down.
        String formula = "";
        if (columna[modo].length() == 0) {
            // The letter comes from 65 + j, where 65 is 'A', so j = 2 gives C. The range runs from
            // Excel row 3 to objeto.size() + 2; for example, five weeks give C3:C7. The char
            // arithmetic yields single letters only, which is enough for these layouts, whose last
            // letter is K.
            for (int j = 2; j < ventasSemanal.length - 1; j++) {

                cell = sumRow.createCell(j);
                String ref = (char) (65 + j) + "3:" + (char) (65 + j) + (objeto.size() + 2);
                System.out.println("Result: " + ref);
                cell.setCellFormula("SUM(" + ref + ")");
                // The last column, J, sums the row totals. It gets the darker style, and its range
                // is kept in formula.
                if (j >= 9) {
                    cell.setCellStyle(styles.get("formula_2Right"));
                    formula = ref;
                } else {
                    if (j > 1) {
                        cell.setCellStyle(styles.get("formulaRight"));
                    } else {
                        cell.setCellStyle(styles.get("cell"));
                    }
                }
            }
        } else {
            // In the name layout, j runs from 3 (D) to 10 (K). K3:K(n+2) is kept for the grand
            // total.
            for (int j = 3; j < ventasSemanal.length; j++) {

                cell = sumRow.createCell(j);
                String ref = (char) (65 + j) + "3:" + (char) (65 + j) + (objeto.size() + 2);
                System.out.println("Result: " + ref);
                cell.setCellFormula("SUM(" + ref + ")");
                if (j >= 10) {
                    cell.setCellStyle(styles.get("formula_2Right"));
                    formula = ref;
                } else {
                    cell.setCellStyle(styles.get("formulaRight"));
                }
            }
        }
        // Skips one row index. The row left blank there is merged across the full width as a
        // spacer.
        rownum++;

        if (columna[modo].length() == 0) {

            // rownum now equals the 1-based number of the skipped row, so the merge covers exactly
            // that row.
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + rownum + ":$J$" + rownum));
        } else {
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + rownum + ":$K$" + rownum));
        }
        // Summary row. Cell B gets SUM of the kept range, for example SUM(K3:K7), which adds up
        // the per-week totals into the grand total.
        sumRow = sheet.createRow(rownum++);
        sumRow.setHeightInPoints(35);
        cell = sumRow.createCell(0);
        cell.setCellValue("Total ");
        cell.setCellStyle(styles.get("negritas"));
        cell = sumRow.createCell(1);

        cell.setCellFormula("SUM(" + formula + ")");
        cell.setCellStyle(styles.get("formula_2Right"));
        if (columna[modo].length() == 0) {
            sheet.addMergedRegion(CellRangeAddress.valueOf("$C$" + (rownum) + ":$D$" + (rownum)));
        } else {
            sheet.addMergedRegion(CellRangeAddress.valueOf("$B$" + (rownum) + ":$C$" + (rownum)));
        }

        // The period shown runs from the first entry's start date to the last entry's end date, so
        // the list is expected to be in chronological order. A null date leaves its cell empty but
        // styled.
        LocalDate fechaInicial = objeto.get(0).getFechaInicial();
        LocalDate fechaFinal = objeto.get(objeto.size() - 1).getFechaFinal();
        cell = sumRow.createCell(4);
        if (fechaInicial != null) {
            cell.setCellValue("Fecha Inicial:\n" + converter.toString(fechaInicial));
        }
        cell.setCellStyle(styles.get("formula"));
        cell = sumRow.createCell(5);
        if (fechaFinal != null) {
            cell.setCellValue("Fecha Final:\n" + converter.toString(fechaFinal));
        }
        cell.setCellStyle(styles.get("formula"));
        // The report name sits in G, merged over G:I, and the generation date sits in J.
        cell = sumRow.createCell(6);
        cell.setCellValue(sheets[modo]);
        cell.setCellStyle(styles.get("title2"));
        sheet.addMergedRegion(CellRangeAddress.valueOf("$G$" + (rownum) + ":$I$" + (rownum)));
        cell = sumRow.createCell(9);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue("Generado el día: \n" + converter.toString(LocalDate.now()));

        //Creación de los renglones
        if (columna[modo].length() == 0) {
            for (int i = 0; i < objeto.size(); i++) {
                Row row = sheet.getRow(2 + i);
                row.getCell(0).setCellValue(objeto.get(i).getFechaInicial().getYear());
                row.getCell(1).setCellValue(objeto.get(i).getSemana());
                // Each daily amount is converted to double to be stored in a numeric cell, where
                // the cellRight style shows it as money.
                row.getCell(2).setCellValue(objeto.get(i).getLunes().doubleValue());
                row.getCell(3).setCellValue(objeto.get(i).getMartes().doubleValue());
                row.getCell(4).setCellValue(objeto.get(i).getMiercoles().doubleValue());
                row.getCell(5).setCellValue(objeto.get(i).getJueves().doubleValue());
                row.getCell(6).setCellValue(objeto.get(i).getViernes().doubleValue());
                row.getCell(7).setCellValue(objeto.get(i).getSabado().doubleValue());
                row.getCell(8).setCellValue(objeto.get(i).getDomingo().doubleValue());
            }
        } else {
            for (int i = 0; i < objeto.size(); i++) {
                Row row = sheet.getRow(2 + i);
                row.getCell(0).setCellValue(objeto.get(i).getNombre());
                row.getCell(1).setCellValue(objeto.get(i).getFechaInicial().getYear());
                row.getCell(2).setCellValue(objeto.get(i).getSemana());
                row.getCell(3).setCellValue(objeto.get(i).getLunes().doubleValue());
                row.getCell(4).setCellValue(objeto.get(i).getMartes().doubleValue());
                row.getCell(5).setCellValue(objeto.get(i).getMiercoles().doubleValue());
                row.getCell(6).setCellValue(objeto.get(i).getJueves().doubleValue());
                row.getCell(7).setCellValue(objeto.get(i).getViernes().doubleValue());
                row.getCell(8).setCellValue(objeto.get(i).getSabado().doubleValue());
                row.getCell(9).setCellValue(objeto.get(i).getDomingo().doubleValue());
            }
        }

        // 5120 is 20 characters in POI's 1/256-character units, and 7680 is 30. In the name
        // layout, columns B and C (year and week) keep the default width.
        if (columna[modo].length() == 0) {
            for (int i = 0; i < ventasSemanal.length - 1; i++) {
                sheet.setColumnWidth(i, 5120);
            }
        } else {
            sheet.setColumnWidth(0, 7680);
            for (int i = 3; i < 11; i++) {
                sheet.setColumnWidth(i, 5120);
            }
        }

        System.out.println("Freezing...");
        // Freezes the title and header rows, so the data scrolls under them.
        sheet.createFreezePane(0, 2);

        // The inner try-with-resources closes the stream. An IOException prints only its message
        // and leads to the final return of null.
        try {
            // write to file
            File excel = new File(file.getAbsolutePath() +  KIND);
            try (FileOutputStream out = new FileOutputStream(excel)) {
                wb.write(out);
                
            }
            
            return excel;
        } catch (IOException ex) {
            System.out.println(ex.getMessage());            
            
            
        }
        return null;
    }

    /**
     * Weekly report with a date column beside every daily amount. Without a name column, the days
     * run from Sunday to Saturday after the week number. With one, the name and week come first
     * and the days run from Monday to Sunday, matching the getters used in each branch. It returns
     * the file, or null for an empty list, a null file or a failed write.
     */
    public File buildReporteSemanalConFechas(
            ArrayList<SimpleObjetoSemanal> objeto,
            File file,
            int modo) {
        if(objeto.isEmpty()||file==null){ return null; }
        wb = new HSSFWorkbook();
        Map<String, CellStyle> styles = crearEstilos();

        //title of the worksheet
        Sheet sheet = wb.createSheet(WorkbookUtil.createSafeSheetName(sheets[modo], '-'));
        PrintSetup printSetup = sheet.getPrintSetup();
        printSetup.setLandscape(true);
        sheet.setFitToPage(true);
        sheet.setHorizontallyCenter(true);

        //title row
        Row titleRow = sheet.createRow(0);
        titleRow.setHeightInPoints(45);

        Cell titleCell = titleRow.createCell(0);
        titleCell.setCellValue(sheets[modo]);

        ventasSemanal[0] = columna[modo];
        titleCell.setCellStyle(styles.get("title"));

        // The title spans 16 columns (A:P), or 17 columns (A:Q) with a name.
        if (columna[modo].length() == 0) {
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$1:$P$1"));

        } else {
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$1:$Q$1"));
        }
        Row headerRow = sheet.createRow(1);
        headerRow.setHeightInPoints(40);
        // Each day label is written in the first of two cells and merged over both; for example,
        // Domingo spans B2:C2. "header" and "header2" alternate, so neighbouring days get
        // different grey fills (50% and 40%).
        if (columna[modo].length() == 0) {
            Cell headerCelll = headerRow.createCell(0);
            headerCelll.setCellValue("Semana");
            headerCelll.setCellStyle(styles.get("header"));

            headerCelll = headerRow.createCell(1);
            headerCelll.setCellValue("Domingo");
            headerCelll.setCellStyle(styles.get("header2"));
            headerCelll = headerRow.createCell(2);
            headerCelll.setCellStyle(styles.get("header2"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("$B$2:$C$2"));

            headerCelll = headerRow.createCell(3);
            headerCelll.setCellValue("Lunes");
            headerCelll.setCellStyle(styles.get("header"));
            headerCelll = headerRow.createCell(4);
            headerCelll.setCellStyle(styles.get("header"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("$D$2:$E$2"));

            headerCelll = headerRow.createCell(5);
            headerCelll.setCellValue("Martes");
            headerCelll.setCellStyle(styles.get("header2"));
            headerCelll = headerRow.createCell(6);
            headerCelll.setCellStyle(styles.get("header2"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("$F$2:$G$2"));

            headerCelll = headerRow.createCell(7);
            headerCelll.setCellValue("Miércoles");
            headerCelll.setCellStyle(styles.get("header"));
            headerCelll = headerRow.createCell(8);
            headerCelll.setCellStyle(styles.get("header"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("$H$2:$I$2"));

            headerCelll = headerRow.createCell(9);
            headerCelll.setCellValue("Jueves");
            headerCelll.setCellStyle(styles.get("header2"));
            headerCelll = headerRow.createCell(10);
            headerCelll.setCellStyle(styles.get("header2"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("$J$2:$K$2"));

            headerCelll = headerRow.createCell(11);
            headerCelll.setCellValue("Viernes");
            headerCelll.setCellStyle(styles.get("header"));
            headerCelll = headerRow.createCell(12);
            headerCelll.setCellStyle(styles.get("header"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("$L$2:$M$2"));

            headerCelll = headerRow.createCell(13);
            headerCelll.setCellValue("Sábado");
            headerCelll.setCellStyle(styles.get("header2"));
            headerCelll = headerRow.createCell(14);
            headerCelll.setCellStyle(styles.get("header2"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("$N$2:$O$2"));

            headerCelll = headerRow.createCell(15);
            headerCelll.setCellValue("Total");
            headerCelll.setCellStyle(styles.get("formula"));
            int rownum = 2;

            for (SimpleObjetoSemanal semanal : objeto) {
                Row row = sheet.createRow(rownum++);
                System.out.println("Numero de renglones: " + rownum);

                // Each data row has 16 cells. A holds the week and gets no style; each odd column
                // holds a date in the "fecha" style; each even column holds an amount in the money
                // style. P holds SUM over C to O of the same row, which is SUM(C3:O3) on the first
                // row.
                for (int i = 0; i < 16; i++) {
                    Cell cell = row.createCell(i);
                    if (i == 15) {
                        String suma = "C" + (rownum) + ":O" + (rownum);
                        System.out.println("Formula de totales: " + suma);
                        cell.setCellFormula("SUM(" + suma + ")");
                        cell.setCellStyle(styles.get("formula_2Right"));
                    } else {
                        if (i > 0) {
                            if (i % 2 == 0) {
                                cell.setCellStyle(styles.get("cellRight"));
                            } else {
                                cell.setCellStyle(styles.get("fecha"));
                            }
                        }
                    }
                }
            }

            //create a new row
            Row sumRow = sheet.createRow(rownum++);
            Cell cell = sumRow.createCell(0);
            cell.setCellValue("Total ");
            cell.setCellStyle(styles.get("negritas"));
            cell = sumRow.createCell(1);
            cell.setCellStyle(styles.get("negritas"));

            // Column totals: each even column from C to O gets a SUM formula, while the odd
            // columns stay empty with the date style. j = 15 (P) sums the row totals, and its
            // range is kept for the grand total.
            String formula = "";
            for (int j = 1; j < 16; j++) {

                cell = sumRow.createCell(j);
                String ref = (char) (65 + j) + "3:" + (char) (65 + j) + (objeto.size() + 2);
                if (j % 2 == 0) {

                    cell.setCellFormula("SUM(" + ref + ")");
                    System.out.println("Formula: " + ref);
                }
                if (j == 15) {
                    cell.setCellFormula("SUM(" + ref + ")");
                    cell.setCellStyle(styles.get("formulaRight"));
                    formula = ref;
                } else {
                    if (j % 2 == 1) {
                        cell.setCellStyle(styles.get("fecha"));
                    } else {
                        cell.setCellStyle(styles.get("formula_2Right"));
                    }
                }
            }

            // The row after the column totals is skipped and merged over A:B as a spacer.
            rownum++;
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + rownum + ":$B$" + rownum));

            // Summary row. The label is merged over A:B, the grand total (SUM of the kept P range)
            // sits in C merged over C:D, and the dates sit in F and G.
            sumRow = sheet.createRow(rownum++);
            sumRow.setHeightInPoints(40);
            cell = sumRow.createCell(0);
            cell.setCellValue("Totales ");
            cell.setCellStyle(styles.get("negritas"));
            cell = sumRow.createCell(1);
            cell.setCellStyle(styles.get("negritas"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + rownum + ":$B$" + rownum));
            cell = sumRow.createCell(2);
            cell.setCellStyle(styles.get("formula"));
            cell.setCellFormula("SUM (" + formula + ")");
            cell = sumRow.createCell(3);
            cell.setCellStyle(styles.get("formula"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("$C$" + (rownum) + ":$D$" + (rownum)));

            LocalDate fechaInicial = objeto.get(0).getFechaInicial();
            LocalDate fechaFinal = objeto.get(objeto.size() - 1).getFechaFinal();
            cell = sumRow.createCell(5);
            cell.setCellStyle(styles.get("formula"));
            if (fechaInicial != null) {
                cell.setCellValue("Fecha Inicial:\n" + converter.toString(fechaInicial));
            }
            cell = sumRow.createCell(6);
            cell.setCellStyle(styles.get("formula"));
            if (fechaFinal != null) {
                cell.setCellValue("Fecha Final:\n" + converter.toString(fechaFinal));
            }

            //Creación de los renglones
            for (int i = 0; i < objeto.size(); i++) {
                Row row = sheet.getRow(2 + i);
                row.getCell(0).setCellValue(objeto.get(i).getSemana());
                row.getCell(1).setCellValue(objeto.get(i).getFechaDomingo());
                row.getCell(2).setCellValue(objeto.get(i).getDomingo().doubleValue());
                row.getCell(3).setCellValue(objeto.get(i).getFechaLunes());
                row.getCell(4).setCellValue(objeto.get(i).getLunes().doubleValue());
                row.getCell(5).setCellValue(objeto.get(i).getFechaMartes());
                row.getCell(6).setCellValue(objeto.get(i).getMartes().doubleValue());
                row.getCell(7).setCellValue(objeto.get(i).getFechaMiercoles());
                row.getCell(8).setCellValue(objeto.get(i).getMiercoles().doubleValue());
                row.getCell(9).setCellValue(objeto.get(i).getFechaJueves());
                row.getCell(10).setCellValue(objeto.get(i).getJueves().doubleValue());
                row.getCell(11).setCellValue(objeto.get(i).getFechaViernes());
                row.getCell(12).setCellValue(objeto.get(i).getViernes().doubleValue());
                row.getCell(13).setCellValue(objeto.get(i).getFechaSabado());
                row.getCell(14).setCellValue(objeto.get(i).getSabado().doubleValue());
            }
            // Columns B to P are 20 characters wide; A keeps the default width.
            for (int i = 1; i < 16; i++) {
                sheet.setColumnWidth(i, 5120);
            }

        } else {

            // Name layout: A holds the name label, B the week, then day pairs from Monday (C:D)
            // through Sunday (O:P), and Q the total.
            Cell headerCelll = headerRow.createCell(0);
            headerCelll.setCellValue(ventasSemanal[0]);
            headerCelll.setCellStyle(styles.get("header"));

            headerCelll = headerRow.createCell(1);
            headerCelll.setCellValue("Semana");
            headerCelll.setCellStyle(styles.get("header"));

            headerCelll = headerRow.createCell(2);
            headerCelll.setCellValue("Lunes");
            headerCelll.setCellStyle(styles.get("header2"));
            headerCelll = headerRow.createCell(3);
            headerCelll.setCellStyle(styles.get("header2"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("$C$2:$D$2"));

            headerCelll = headerRow.createCell(4);
            headerCelll.setCellValue("Martes");
            headerCelll.setCellStyle(styles.get("header"));
            headerCelll = headerRow.createCell(5);
            headerCelll.setCellStyle(styles.get("header"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("$E$2:$F$2"));

            headerCelll = headerRow.createCell(6);
            headerCelll.setCellValue("Miércoles");
            headerCelll.setCellStyle(styles.get("header2"));
            headerCelll = headerRow.createCell(7);
            headerCelll.setCellStyle(styles.get("header2"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("$G$2:$H$2"));

            headerCelll = headerRow.createCell(8);
            headerCelll.setCellValue("Jueves");
            headerCelll.setCellStyle(styles.get("header"));
            headerCelll = headerRow.createCell(9);
            headerCelll.setCellStyle(styles.get("header"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("$I$2:$J$2"));

            headerCelll = headerRow.createCell(10);
            headerCelll.setCellValue("Viernes");
            headerCelll.setCellStyle(styles.get("header2"));
            headerCelll = headerRow.createCell(11);
            headerCelll.setCellStyle(styles.get("header2"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("$K$2:$L$2"));

            headerCelll = headerRow.createCell(12);
            headerCelll.setCellValue("Sábado");
            headerCelll.setCellStyle(styles.get("header"));
            headerCelll = headerRow.createCell(13);
            headerCelll.setCellStyle(styles.get("header"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("$M$2:$N$2"));

            headerCelll = headerRow.createCell(14);
            headerCelll.setCellValue("Domingo");
            headerCelll.setCellStyle(styles.get("header2"));
            headerCelll = headerRow.createCell(15);
            headerCelll.setCellStyle(styles.get("header2"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("$O$2:$P$2"));

            headerCelll = headerRow.createCell(16);
            headerCelll.setCellValue("Total");
            headerCelll.setCellStyle(styles.get("formula"));
            int rownum = 2;

            for (int j = 0; j < objeto.size(); j++) {
                Row row = sheet.createRow(rownum++);
                // 17 cells per row. Q gets SUM(D r:P r), for example SUM(D3:P3) on the first row,
                // and every cell from B onward uses the money style.
                for (int i = 0; i < 17; i++) {
                    Cell cell = row.createCell(i);
                    if (i == 16) {
                        String suma = "D" + (rownum) + ":P" + (rownum);
                        cell.setCellFormula("SUM(" + suma + ")");
                        cell.setCellStyle(styles.get("formulaRight"));
                    } else {
                        if (i > 0) {
                            cell.setCellStyle(styles.get("cellRight"));
                        } else {
                            cell.setCellStyle(styles.get("cell"));
                        }
                    }
                }
            }

            Row sumRow = sheet.createRow(rownum++);
            Cell cell = sumRow.createCell(0);
            cell.setCellValue("Total ");
            cell.setCellStyle(styles.get("negritas"));
            cell = sumRow.createCell(1);
            cell.setCellStyle(styles.get("negritas"));

            String formula = "";
            // j runs from 2 to 16. (j - 2) % 2 == 1 holds for odd j, the amount columns D, F, ...,
            // P, which get a SUM. Q (16) also gets one, and its range is kept for the grand total.
            for (int j = 2; j < 17; j++) {
                cell = sumRow.createCell(j);
                String ref = (char) (65 + j) + "3:" + (char) (65 + j) + (objeto.size() + 2);
                System.out.println("Formula: " + ref);
                if ((j - 2) % 2 == 1) {
                    cell.setCellFormula("SUM(" + ref + ")");

                }
                if (j == 16) {
                    cell.setCellStyle(styles.get("formula_2"));
                    cell.setCellFormula("SUM(" + ref + ")");
                    formula = ref;
                } else {
                    cell.setCellStyle(styles.get("formula"));
                }
            }

            LocalDate fechaInicial = objeto.get(0).getFechaInicial();
            LocalDate fechaFinal = objeto.get(objeto.size() - 1).getFechaFinal();

            // One row is skipped, unmerged. The summary row below holds the label merged over A:B,
            // the grand total in C and the dates in E and F.
            rownum++;
            sumRow = sheet.createRow(rownum++);
            sumRow.setHeightInPoints(40);
            cell = sumRow.createCell(0);
            cell.setCellValue("Totales ");
            cell.setCellStyle(styles.get("negritas"));
            cell = sumRow.createCell(1);
            cell.setCellStyle(styles.get("negritas"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + rownum + ":$B$" + rownum));

            cell = sumRow.createCell(2);
            cell.setCellStyle(styles.get("formula"));
            cell.setCellFormula("SUM (" + formula + ")");

            cell = sumRow.createCell(4);
            cell.setCellStyle(styles.get("formula"));
            if (fechaInicial != null) {
                cell.setCellValue("Fecha Inicial:\n" + converter.toString(fechaInicial));
            }
            cell = sumRow.createCell(5);
            cell.setCellStyle(styles.get("formula"));
            if (fechaFinal != null) {
                cell.setCellValue("Fecha Final:\n" + converter.toString(fechaFinal));
            }
            //Creación de los renglones
            for (int i = 0; i < objeto.size(); i++) {
                Row row = sheet.getRow(2 + i);
                // The pairs follow the header of this layout, Lunes first from cell 2.
                row.getCell(0).setCellValue(objeto.get(i).getNombre());
                row.getCell(1).setCellValue(objeto.get(i).getSemana());
                row.getCell(2).setCellValue(objeto.get(i).getFechaLunes());
                row.getCell(3).setCellValue(objeto.get(i).getLunes().doubleValue());
                row.getCell(4).setCellValue(objeto.get(i).getFechaMartes());
                row.getCell(5).setCellValue(objeto.get(i).getMartes().doubleValue());
                row.getCell(6).setCellValue(objeto.get(i).getFechaMiercoles());
                row.getCell(7).setCellValue(objeto.get(i).getMiercoles().doubleValue());
                row.getCell(8).setCellValue(objeto.get(i).getFechaJueves());
                row.getCell(9).setCellValue(objeto.get(i).getJueves().doubleValue());
                row.getCell(10).setCellValue(objeto.get(i).getFechaViernes());
                row.getCell(11).setCellValue(objeto.get(i).getViernes().doubleValue());
                row.getCell(12).setCellValue(objeto.get(i).getFechaSabado());
                row.getCell(13).setCellValue(objeto.get(i).getSabado().doubleValue());
                row.getCell(14).setCellValue(objeto.get(i).getFechaDomingo());
                row.getCell(15).setCellValue(objeto.get(i).getDomingo().doubleValue());
            }
            // Column A is 30 characters wide and columns B to Q are 20 each.
            sheet.setColumnWidth(0, 7680);
            for (int i = 1; i < 17; i++) {
                sheet.setColumnWidth(i, 5120);
            }
        }

        // The stream is opened on the path string, and a new File for the same path is returned
        // after the write.
        try (FileOutputStream out = new FileOutputStream(file.getAbsolutePath() + KIND)) {
            wb.write(out);
            return new File(file.getAbsolutePath() + KIND);
        } catch (IOException ex) {
            System.out.println(ex.getMessage());
        }
        return null;

    }

    /**
     * Quarterly report: each entry gives the year, four quarter amounts and their row total, with
     * the name first when columna[modo] is not empty. Then come column totals, a blank merged row
     * and a summary row with the grand total, dates, report name and generation date. It returns
     * null for an empty list, a null file or a failed write.
     */
    public File buildReporteTrimestral(ArrayList<SimpleObjetoTrimestral> vendedores,
            File file, int modo) {
        if(vendedores.isEmpty()||file==null){ return null; }
        wb = new HSSFWorkbook();
        Map<String, CellStyle> styles = crearEstilos();

        Sheet sheet = wb.createSheet(WorkbookUtil.createSafeSheetName(sheets[modo] + " Por Trimestres", '-'));
        PrintSetup printSetup = sheet.getPrintSetup();
        printSetup.setLandscape(true);
        sheet.setFitToPage(true);
        sheet.setHorizontallyCenter(true);

        //title row
        Row titleRow = sheet.createRow(0);
        titleRow.setHeightInPoints(45);

        Cell titleCell = titleRow.createCell(0);
        titleCell.setCellValue(nombreEmpresa);
        ventasSemanal[0] = columna[modo];
        titleCell.setCellStyle(styles.get("title"));

        // Slot 0 of the quarterly labels takes this report's name-column label.
        ventasTrimestrales[0] = columna[modo];
        // The title merges over A1:F1 without a name, or over A1:G1 with one.
        if (columna[modo].length() == 0) {
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$1:$F$1"));
        } else {
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$1:$G$1"));
        }
        Row headerRow = sheet.createRow(1);
        headerRow.setHeightInPoints(40);

        if (columna[modo].length() == 0) {
            for (int i = 1; i < ventasTrimestrales.length; i++) {
                Cell headerCelll = headerRow.createCell(i - 1);
                headerCelll.setCellValue(ventasTrimestrales[i]);
                headerCelll.setCellStyle(styles.get("header"));
            }
        } else {
            for (int i = 0; i < ventasTrimestrales.length; i++) {
                Cell headerCelll = headerRow.createCell(i);
                headerCelll.setCellValue(ventasTrimestrales[i]);
                headerCelll.setCellStyle(styles.get("header"));
            }
        }

        int rownum = 2;

        for (SimpleObjetoTrimestral trimestral : vendedores) {

            //create a new row
            Row row = sheet.createRow(rownum++);
            // Year-first: A year, B to E the quarters, F = SUM(B r:E r). With the first data row
            // at Excel row 3, that is SUM(B3:E3).
            if (columna[modo].length() == 0) {

                for (int i = 0; i < ventasTrimestrales.length - 1; i++) {
                    Cell cell = row.createCell(i);
                    if (i == 5) {
                        String ref = "B" + (rownum) + ":E" + (rownum);
                        cell.setCellFormula("SUM(" + ref + ")");
                        cell.setCellStyle(styles.get("formulaRight"));
                    } else {
                        if (i > 0) {
                            cell.setCellStyle(styles.get("cellRight"));
                        } else {
                            cell.setCellStyle(styles.get("cell"));
                        }
                    }
                }
            } else {
                // Name layout: A name, B year, C to F the quarters, G = SUM(C r:F r).
                for (int i = 0; i < ventasTrimestrales.length; i++) {
                    Cell cell = row.createCell(i);
                    if (i == 6) {
                        String ref = "C" + (rownum) + ":F" + (rownum);
                        cell.setCellFormula("SUM(" + ref + ")");
                        cell.setCellStyle(styles.get("formulaRight"));
                    } else {
                        if (i > 1) {
                            cell.setCellStyle(styles.get("cellRight"));
                        } else {
                            cell.setCellStyle(styles.get("cell"));
                        }
                    }
                }
            }
        }

        // The range is read from the first entry's start date and the last entry's end date.
        LocalDate fechaInicial = vendedores.get(0).getFechaInicial();
        LocalDate fechaFinal = vendedores.get(vendedores.size() - 1).getFechaFinal();

        //create a new row
        Row sumRow = sheet.createRow(rownum++);
        sumRow.setHeightInPoints(40);
        Cell cell = sumRow.createCell(0);
        cell.setCellValue("Totales");
        cell.setCellStyle(styles.get("negritas"));

        // The label is merged over A:B only in the name layout, where A and B hold the name and
        // the year.
        if(!columna[modo].isEmpty()){
            cell = sumRow.createCell(1);
            cell.setCellStyle(styles.get("negritas"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + (rownum) + ":$B$" + (rownum)));
        }
        sumRow.setHeightInPoints(35);
        String formula = "";
        // column totals; the last one is kept for the grand total
        if (columna[modo].length() == 0) {
            // j from 1 to 5 gives B to F. F holds the row totals and is kept; for example, three
            // entries give F3:F5.
            for (int j = 1; j < 6; j++) {

                cell = sumRow.createCell(j);
                String ref = (char) (65 + j) + "3:" + (char) (65 + j) + (vendedores.size() + 2);
                System.out.println("Result: " + ref);
                cell.setCellFormula("SUM(" + ref + ")");
                if (j >= 5) {
                    cell.setCellStyle(styles.get("formula_2Right"));
                    formula = ref;
                } else {
                    cell.setCellStyle(styles.get("formulaRight"));
                }
            }
        } else {
            // j from 2 to 6 gives C to G, and G is kept.
            for (int j = 2; j < 7; j++) {
                cell = sumRow.createCell(j);
                String ref = (char) (65 + j) + "3:" + (char) (65 + j) + (vendedores.size() + 2);
                System.out.println("Result: " + ref);
                cell.setCellFormula("SUM(" + ref + ")");
                if (j >= 6) {
                    cell.setCellStyle(styles.get("formula_2Right"));
                    formula = ref;
                } else {
                    cell.setCellStyle(styles.get("formulaRight"));
                }
            }
        }
        rownum++;
        if(columna[modo].length()==0){
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + rownum + ":$F$" + rownum));
        }else{
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + rownum + ":$G$" + rownum));
        }
        // Summary row: B holds SUM of the kept range, C and D the dates, E the report name. The
        // generation date goes in F for the year-first layout, or in G with E:F merged for the
        // name layout.
        sumRow = sheet.createRow(rownum++);
        sumRow.setHeightInPoints(35);

        cell = sumRow.createCell(0);
        cell.setCellValue("Total ");
        cell.setCellStyle(styles.get("negritas"));
        cell = sumRow.createCell(1);

        cell.setCellFormula("SUM(" + formula + ")");
        cell.setCellStyle(styles.get("formula_2Right"));

        cell = sumRow.createCell(2);
        if (fechaInicial != null) {
            cell.setCellValue("Fecha Inicial:\n" + converter.toString(fechaInicial));
        }
        cell.setCellStyle(styles.get("formula"));

        cell = sumRow.createCell(3);
        if (fechaFinal != null) {
            cell.setCellValue("Fecha Final:\n" + converter.toString(fechaFinal));
        }
        cell.setCellStyle(styles.get("formula"));

        cell = sumRow.createCell(4);
        cell.setCellValue(sheets[modo]);
        cell.setCellStyle(styles.get("title2"));
        if(columna[modo].length()==0){
            cell = sumRow.createCell(5);
            cell.setCellValue("Generado el día: \n" + converter.toString(LocalDate.now()));

            cell.setCellStyle(styles.get("cell"));
        }else{
            sheet.addMergedRegion(CellRangeAddress.valueOf("$E$" + (rownum) + ":$F$" + (rownum)));
            cell = sumRow.createCell(6);
            cell.setCellValue("Generado el día: \n" + converter.toString(LocalDate.now()));

            cell.setCellStyle(styles.get("cell"));
        }
        //Creación de los renglones
        if (columna[modo].length() == 0) {

            // Values go into the prepared cells, row 2 + i for entry i. Each entry needs a
            // non-null start date for the year.
            for (int i = 0; i < vendedores.size(); i++) {
                Row row = sheet.getRow(2 + i);
                row.getCell(0).setCellValue(vendedores.get(i).getFechaInicial().getYear());
                row.getCell(1).setCellValue(vendedores.get(i).getPrimerTrimestre().doubleValue());
                row.getCell(2).setCellValue(vendedores.get(i).getSegundoTrimestre().doubleValue());
                row.getCell(3).setCellValue(vendedores.get(i).getTercerTrimestre().doubleValue());
                row.getCell(4).setCellValue(vendedores.get(i).getCuartoTrimestre().doubleValue());
            }
        } else {
            for (int i = 0; i < vendedores.size(); i++) {
                Row row = sheet.getRow(2 + i);
                row.getCell(0).setCellValue(vendedores.get(i).getNombre());
                row.getCell(1).setCellValue(vendedores.get(i).getFechaInicial().getYear());

                row.getCell(2).setCellValue(vendedores.get(i).getPrimerTrimestre().doubleValue());
                row.getCell(3).setCellValue(vendedores.get(i).getSegundoTrimestre().doubleValue());
                row.getCell(4).setCellValue(vendedores.get(i).getTercerTrimestre().doubleValue());
                row.getCell(5).setCellValue(vendedores.get(i).getCuartoTrimestre().doubleValue());
            }
        }

        if (columna[modo].length() == 0) {
            for (int i = 0; i < ventasTrimestrales.length - 1; i++) {
                sheet.setColumnWidth(i, 7680);
            }
        } else {
            sheet.setColumnWidth(0, 7680);
            for (int i = 1; i < 9; i++) {
                sheet.setColumnWidth(i, 6400);
            }

        }
        try {
            // write to file
            File excel = new File(file.getAbsolutePath() + KIND);
            try (FileOutputStream out = new FileOutputStream(excel)) {
                wb.write(out);
            }
            return excel;
        } catch (IOException ex) {
            System.out.println(ex);            
        }
        return null;
    }

    /**
     * Monthly report: each entry gives the year, twelve monthly amounts and their row total, with
     * the name first when columna[modo] is not empty. Then come column totals, a spacer row and a
     * summary row with the grand total, dates, report name and generation date. It returns null
     * for an empty list, a null file or a failed write.
     */
    public File buildReporteMensual(ArrayList<SimpleObjetoMensual> vendedores,
            File file, int modo) {
        if(vendedores.isEmpty()||file==null){ return null; }
        wb = new HSSFWorkbook();
        Map<String, CellStyle> styles = crearEstilos();

        //title of the worksheet
        Sheet sheet = wb.createSheet(WorkbookUtil.createSafeSheetName(sheets[modo] + " Por Meses", '-'));
        PrintSetup printSetup = sheet.getPrintSetup();
        printSetup.setLandscape(true);
        sheet.setFitToPage(true);
        sheet.setHorizontallyCenter(true);

        // Slot 0 of the monthly labels takes this report's name-column label.
        ventasMensuales[0] = columna[modo];
        //title row
        Row titleRow = sheet.createRow(0);
        titleRow.setHeightInPoints(45);
        Cell titleCell = titleRow.createCell(0);
        titleCell.setCellValue(nombreEmpresa);
        titleCell.setCellStyle(styles.get("title"));
        // The title merges over A1:N1 without a name, or over A1:O1 with one.
        if (columna[modo].length() == 0) {
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$1:$N$1"));
        } else {
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$1:$O$1"));
        }
        Row headerRow = sheet.createRow(1);
        headerRow.setHeightInPoints(40);
        //Añadir encabezados 

        if (columna[modo].length() == 0) {
            for (int i = 1; i < ventasMensuales.length; i++) {
                Cell headerCelll = headerRow.createCell(i - 1);
                headerCelll.setCellValue(ventasMensuales[i]);
                headerCelll.setCellStyle(styles.get("header"));
            }
        } else {
            for (int i = 0; i < ventasMensuales.length; i++) {
                Cell headerCelll = headerRow.createCell(i);
                headerCelll.setCellValue(ventasMensuales[i]);
                headerCelll.setCellStyle(styles.get("header"));
            }
        }
        int rownum = 2;
        for (SimpleObjetoMensual mensual : vendedores) {
            //create a new row

            if (columna[modo].length() == 0) {
                // Year-first: A year, B to M January to December, N = SUM(B r:M r), for example
                // SUM(B3:M3) on the first row.
                Row row = sheet.createRow(rownum++);
                for (int i = 0; i < ventasMensuales.length - 1; i++) {
                    Cell cell = row.createCell(i);
                    if (i == 13) {
                        String ref = "B" + (rownum) + ":M" + (rownum);
                        cell.setCellFormula("SUM(" + ref + ")");
                        cell.setCellStyle(styles.get("formulaRight"));
                    } else {
                        if (i > 0) {
                            cell.setCellStyle(styles.get("cellRight"));
                        } else {
                            cell.setCellStyle(styles.get("cell"));
                        }
                    }
                }
            } else {
                // Name layout: A name, B year, C to N the months, O = SUM(C r:N r).
                Row row = sheet.createRow(rownum++);
                for (int i = 0; i < ventasMensuales.length; i++) {
                    Cell cell = row.createCell(i);
                    if (i == 14) {
                        String ref = "C" + (rownum) + ":N" + (rownum);
                        cell.setCellFormula("SUM(" + ref + ")");
                        cell.setCellStyle(styles.get("formulaRight"));
                    } else {
                        if (i > 1) {
                            cell.setCellStyle(styles.get("cellRight"));
                        } else {
                            cell.setCellStyle(styles.get("cell"));
                        }
                    }

                }
            }
        }
        //create a new row
        Row sumRow = sheet.createRow(rownum++);
        sumRow.setHeightInPoints(40);
        Cell cell = sumRow.createCell(0);
        cell.setCellValue("Totales");
        cell.setCellStyle(styles.get("negritas"));
        // The label is merged over A:B only when a name column exists.
        if(!columna[modo].isEmpty()){
            cell = sumRow.createCell(1);
            cell.setCellStyle(styles.get("negritas"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + (rownum) + ":$B$" + (rownum)));
        }
        sumRow.setHeightInPoints(35);

        String formula = "";
        // column totals; the last one is kept for the grand total
        if (columna[modo].length() == 0) {
            // j from 1 to 13 gives B to N. N, the row totals, is kept; for example, ten entries
            // give N3:N12.
            for (int j = 1; j < 14; j++) {

                cell = sumRow.createCell(j);
                String ref = (char) (65 + j) + "3:" + (char) (65 + j) + (vendedores.size() + 2);
                System.out.println("Result: " + ref);
                cell.setCellFormula("SUM(" + ref + ")");
                if (j == 13) {
                    cell.setCellStyle(styles.get("formula_2Right"));
                    formula = ref;
                } else {
                    cell.setCellStyle(styles.get("formulaRight"));
                }
            }
        } else {
            // j from 2 to 14 gives C to O, and O is kept.
            for (int j = 2; j < 15; j++) {

                cell = sumRow.createCell(j);
                String ref = (char) (65 + j) + "3:" + (char) (65 + j) + (vendedores.size() + 2);
                System.out.println("Result: " + ref);
                cell.setCellFormula("SUM(" + ref + ")");
                if (j == 14) {
                    cell.setCellStyle(styles.get("formula_2Right"));
                    formula = ref;
                } else {
                    cell.setCellStyle(styles.get("formulaRight"));
                }
            }
        }

        LocalDate fechaInicial = vendedores.get(0).getFechaInicial();
        LocalDate fechaFinal = vendedores.get(vendedores.size() - 1).getFechaFinal();
        // Skips a row and merges it across the full width as a spacer.
        rownum++;

        if (columna[modo].length() == 0) {
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + rownum + ":$N$" + rownum));
        } else {
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + rownum + ":$O$" + rownum));
        }

        // Summary row: B holds the grand total merged over B:C, E and F the dates, H the report
        // name merged over H:J, and K the generation date.
        sumRow = sheet.createRow(rownum++);
        sumRow.setHeightInPoints(35);
        cell = sumRow.createCell(0);
        cell.setCellValue("Total ");
        cell.setCellStyle(styles.get("negritas"));

        cell = sumRow.createCell(1);
        cell.setCellStyle(styles.get("formulaRight"));
        cell.setCellFormula("SUM(" + formula + ")");

        sheet.addMergedRegion(CellRangeAddress.valueOf("$B$" + (rownum) + ":$C$" + (rownum)));
        cell = sumRow.createCell(4);
        if (fechaInicial != null) {
            cell.setCellValue("Fecha Inicial:\n" + converter.toString(fechaInicial));
        }
        cell.setCellStyle(styles.get("formula"));

        cell = sumRow.createCell(5);
        if (fechaFinal != null) {
            cell.setCellValue("Fecha Final:\n" + converter.toString(fechaFinal));
        }
        cell.setCellStyle(styles.get("formula"));

        cell = sumRow.createCell(7);
        cell.setCellValue(sheets[modo]);
        cell.setCellStyle(styles.get("title2"));
        sheet.addMergedRegion(CellRangeAddress.valueOf("$H$" + (rownum) + ":$J$" + (rownum)));
        cell = sumRow.createCell(10);
        cell.setCellValue("Generado el día \n" + converter.toString(LocalDate.now()));
        cell.setCellStyle(styles.get("cell"));
        //Creación de los renglones
        if (columna[modo].length() == 0) {
            // Row 2 + i receives entry i. The start date must be non-null for the year.
            for (int i = 0; i < vendedores.size(); i++) {
                Row row = sheet.getRow(2 + i);
                row.getCell(0).setCellValue(vendedores.get(i).getFechaInicial().getYear());
                row.getCell(1).setCellValue(vendedores.get(i).getEnero().doubleValue());
                row.getCell(2).setCellValue(vendedores.get(i).getFebrero().doubleValue());
                row.getCell(3).setCellValue(vendedores.get(i).getMarzo().doubleValue());
                row.getCell(4).setCellValue(vendedores.get(i).getAbril().doubleValue());
                row.getCell(5).setCellValue(vendedores.get(i).getMayo().doubleValue());
                row.getCell(6).setCellValue(vendedores.get(i).getJunio().doubleValue());
                row.getCell(7).setCellValue(vendedores.get(i).getJulio().doubleValue());
                row.getCell(8).setCellValue(vendedores.get(i).getAgosto().doubleValue());
                row.getCell(9).setCellValue(vendedores.get(i).getSeptiembre().doubleValue());
                row.getCell(10).setCellValue(vendedores.get(i).getOctubre().doubleValue());
                row.getCell(11).setCellValue(vendedores.get(i).getNoviembre().doubleValue());
                row.getCell(12).setCellValue(vendedores.get(i).getDiciembre().doubleValue());
            }
        } else {
            for (int i = 0; i < vendedores.size(); i++) {
                Row row = sheet.getRow(2 + i);
                row.getCell(0).setCellValue(vendedores.get(i).getNombre());
                row.getCell(1).setCellValue(vendedores.get(i).getFechaInicial().getYear());
                row.getCell(2).setCellValue(vendedores.get(i).getEnero().doubleValue());
                row.getCell(3).setCellValue(vendedores.get(i).getFebrero().doubleValue());
                row.getCell(4).setCellValue(vendedores.get(i).getMarzo().doubleValue());
                row.getCell(5).setCellValue(vendedores.get(i).getAbril().doubleValue());
                row.getCell(6).setCellValue(vendedores.get(i).getMayo().doubleValue());
                row.getCell(7).setCellValue(vendedores.get(i).getJunio().doubleValue());
                row.getCell(8).setCellValue(vendedores.get(i).getJulio().doubleValue());
                row.getCell(9).setCellValue(vendedores.get(i).getAgosto().doubleValue());
                row.getCell(10).setCellValue(vendedores.get(i).getSeptiembre().doubleValue());
                row.getCell(11).setCellValue(vendedores.get(i).getOctubre().doubleValue());
                row.getCell(12).setCellValue(vendedores.get(i).getNoviembre().doubleValue());
                row.getCell(13).setCellValue(vendedores.get(i).getDiciembre().doubleValue());
            }
        }
        System.out.println("RowNum: " + rownum);

        // Year-first: columns A to O are each 20 characters wide. Name layout: A is 30 characters,
        // C to O are 20 each, and B keeps the default width.
        if (columna[modo].length() == 0) {
            for (int i = 0; i < ventasMensuales.length; i++) {
                sheet.setColumnWidth(i, 5120);
            }
        } else {
            sheet.setColumnWidth(0, 7680);
            for (int i = 2; i < ventasMensuales.length; i++) {
                sheet.setColumnWidth(i, 5120);
            }
        }
        try {
            File excel = new File(file.getAbsolutePath() + KIND);
            // write to file 
            try (FileOutputStream out = new FileOutputStream(excel)) {
                wb.write(out);
            }
            return excel;
        } catch (IOException ex) {
            System.out.println(ex);            
        }
        return null;
    }

    /**
     * Two-month report: each entry gives the year, six amounts and their row total, with the name
     * first when columna[modo] is not empty. Then come column totals, a spacer row and a summary
     * row with the grand total, dates, report name and generation date. It returns null for an
     * empty list, a null file or a failed write.
     */
    public File buildReporteBimestral(ArrayList<SimpleObjetoBimestral> vendedores,
            File file, int modo) {
        if(vendedores.isEmpty()||file==null){ return null; }
        wb = new HSSFWorkbook();
        Map<String, CellStyle> styles = crearEstilos();

        //title of the worksheet
        Sheet sheet = wb.createSheet(WorkbookUtil.createSafeSheetName(sheets[modo] + " Por Bimestres", '-'));
        PrintSetup printSetup = sheet.getPrintSetup();
        printSetup.setLandscape(true);
        sheet.setFitToPage(true);
        sheet.setHorizontallyCenter(true);

        //title row
        Row titleRow = sheet.createRow(0);
        titleRow.setHeightInPoints(45);
        Cell titleCell = titleRow.createCell(0);
        titleCell.setCellValue(nombreEmpresa);
        // Slot 0 of the two-month labels takes this report's name-column label.
        ventasBimestrales[0] = columna[modo];

        titleCell.setCellStyle(styles.get("title"));

        // The title merges over A1:H1 without a name, or over A1:I1 with one.
        if (columna[modo].length() == 0) {
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$1:$H$1"));

        } else {
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$1:$I$1"));
        }
        Row headerRow = sheet.createRow(1);
        headerRow.setHeightInPoints(40);

        if (columna[modo].length() == 0) {
            for (int i = 1; i < ventasBimestrales.length; i++) {
                Cell headerCelll = headerRow.createCell(i - 1);
                headerCelll.setCellValue(ventasBimestrales[i]);
                headerCelll.setCellStyle(styles.get("header"));
            }
        } else {
            for (int i = 0; i < ventasBimestrales.length; i++) {
                Cell headerCelll = headerRow.createCell(i);
                headerCelll.setCellValue(ventasBimestrales[i]);
                headerCelll.setCellStyle(styles.get("header"));
            }
        }
        int rownum = 2;
        // Year-first: A year, B to G the six periods, H = SUM(B r:G r).
        if (columna[modo].length() == 0) {
            for (SimpleObjetoBimestral s : vendedores) {

                //create a new row
                Row row = sheet.createRow(rownum++);
                for (int i = 0; i < ventasBimestrales.length - 1; i++) {
                    //create a new cell
                    Cell cell = row.createCell(i);
                    if (i == 7) {
                        String ref = "B" + (rownum) + ":G" + (rownum);
                        cell.setCellFormula("SUM(" + ref + ")");
                        cell.setCellStyle(styles.get("formulaRight"));
                    } else {
                        if (i > 0) {
                            cell.setCellStyle(styles.get("cellRight"));
                        } else {
                            cell.setCellStyle(styles.get("cell"));
                        }
                    }
                }
            }
        } else {
            // Name layout: A name, B year, C to H the periods, I = SUM(C r:H r).
            for (SimpleObjetoBimestral s : vendedores) {

                //create a new row
                Row row = sheet.createRow(rownum++);
                for (int i = 0; i < ventasBimestrales.length; i++) {
                    //create a new cell
                    Cell cell = row.createCell(i);
                    if (i == 8) {
                        String ref = "C" + (rownum) + ":H" + (rownum);
                        cell.setCellFormula("SUM(" + ref + ")");
                        cell.setCellStyle(styles.get("formulaRight"));
                    } else {
                        if (i > 1) {
                            cell.setCellStyle(styles.get("cellRight"));
                        } else {
                            cell.setCellStyle(styles.get("cell"));
                        }
                    }
                }
            }

        }
        //create a new row
        Row sumRow = sheet.createRow(rownum++);
        sumRow.setHeightInPoints(40);
        Cell cell = sumRow.createCell(0);
        cell.setCellValue("Totales");
        cell.setCellStyle(styles.get("negritas"));
        // In the name layout, cell B of the totals row is styled too. No merge is added in this
        // row.
        if (columna[modo].length() != 0) {
            cell = sumRow.createCell(1);
            cell.setCellStyle(styles.get("negritas"));
        }

        String formula = "";

        // column totals; the last one is kept for the grand total
        if (columna[modo].length() == 0) {
            // j from 1 to 7 gives B to H, and H is kept; for example, four entries give H3:H6.
            for (int j = 1; j < ventasBimestrales.length - 1; j++) {
                cell = sumRow.createCell(j);
                String ref = (char) (65 + j) + "3:" + (char) (65 + j) + (vendedores.size() + 2);
                System.out.println("Result: " + ref);
                cell.setCellFormula("SUM(" + ref + ")");
                if (j == 7) {
                    cell.setCellStyle(styles.get("formula_2Right"));
                    formula = ref;
                } else {
                    cell.setCellStyle(styles.get("formulaRight"));
                }
            }
        } else {

            for (int j = 2; j < ventasBimestrales.length; j++) {

                cell = sumRow.createCell(j);
                String ref = (char) (65 + j) + "3:" + (char) (65 + j) + (vendedores.size() + 2);
                System.out.println("Result: " + ref);
                cell.setCellFormula("SUM(" + ref + ")");
                if (j == 8) {
                    cell.setCellStyle(styles.get("formula_2Right"));
                    formula = ref;

                } else {
                    cell.setCellStyle(styles.get("formulaRight"));
                }
            }
        }
        rownum++;
        if (columna[modo].length() == 0) {

            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + rownum + ":$H$" + rownum));
        } else {
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + rownum + ":$I$" + rownum));
        }
        // Summary row: "Total " merged over A:B in both layouts, the grand total in C, the dates
        // in D and E, the report name in F merged over F:G, and the generation date in H.
        sumRow = sheet.createRow(rownum++);
        sumRow.setHeightInPoints(35);
        cell = sumRow.createCell(0);
        cell.setCellValue("Total ");
        cell.setCellStyle(styles.get("negritas"));
        if (columna[modo].length() == 0) {
            cell = sumRow.createCell(1);
            cell.setCellStyle(styles.get("negritas"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + (rownum) + ":$B$" + (rownum)));
        } else {
            cell = sumRow.createCell(1);
            cell.setCellStyle(styles.get("negritas"));
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$" + (rownum) + ":$B$" + (rownum)));
        }
        cell = sumRow.createCell(2);

        cell.setCellFormula("SUM(" + formula + ")");
        cell.setCellStyle(styles.get("formula_2Right"));

        LocalDate fechaInicial = vendedores.get(0).getFechaInicial();
        LocalDate fechaFinal = vendedores.get(vendedores.size() - 1).getFechaFinal();
        cell = sumRow.createCell(3);
        if (fechaInicial != null) {
            cell.setCellValue("Fecha Inicial:\n " + converter.toString(fechaInicial));
        }
        cell.setCellStyle(styles.get("formula"));

        cell = sumRow.createCell(4);
        if (fechaFinal != null) {
            cell.setCellValue("Fecha Final:\n" + converter.toString(fechaFinal));
        }
        cell.setCellStyle(styles.get("formula"));

        cell = sumRow.createCell(5);
        cell.setCellValue(sheets[modo]);
        cell.setCellStyle(styles.get("title2"));
        sheet.addMergedRegion(CellRangeAddress.valueOf("$F$" + (rownum) + ":$G$" + (rownum)));
        cell = sumRow.createCell(7);
        cell.setCellValue("Generado el día: \n" + converter.toString(LocalDate.now()));

        cell.setCellStyle(styles.get("cell"));
        //Creación de los renglones
        if (columna[modo].length() == 0) {
            // Row 2 + i receives entry i. The start date must be non-null for the year.
            for (int i = 0; i < vendedores.size(); i++) {
                Row row = sheet.getRow(2 + i);
                row.getCell(0).setCellValue(vendedores.get(i).getFechaInicial().getYear());
                row.getCell(1).setCellValue(vendedores.get(i).getPrimerBimestre().doubleValue());
                row.getCell(2).setCellValue(vendedores.get(i).getSegundoBimestre().doubleValue());
                row.getCell(3).setCellValue(vendedores.get(i).getTercerBimestre().doubleValue());
                row.getCell(4).setCellValue(vendedores.get(i).getCuartoBimestre().doubleValue());
                row.getCell(5).setCellValue(vendedores.get(i).getQuintoBimestre().doubleValue());
                row.getCell(6).setCellValue(vendedores.get(i).getSextoBimestre().doubleValue());
            }
        } else {
            for (int i = 0; i < vendedores.size(); i++) {
                Row row = sheet.getRow(2 + i);
                row.getCell(0).setCellValue(vendedores.get(i).getNombre());
                row.getCell(1).setCellValue(vendedores.get(i).getFechaInicial().getYear());
                row.getCell(2).setCellValue(vendedores.get(i).getPrimerBimestre().doubleValue());
                row.getCell(3).setCellValue(vendedores.get(i).getSegundoBimestre().doubleValue());
                row.getCell(4).setCellValue(vendedores.get(i).getTercerBimestre().doubleValue());
                row.getCell(5).setCellValue(vendedores.get(i).getCuartoBimestre().doubleValue());
                row.getCell(6).setCellValue(vendedores.get(i).getQuintoBimestre().doubleValue());
                row.getCell(7).setCellValue(vendedores.get(i).getSextoBimestre().doubleValue());
            }
        }

        // In the name layout, the loop and the extra call set columns C to J to 20 characters and
        // A to 30, leaving B at the default width.
        if (columna[modo].length() == 0) {
            for (int i = 0; i < ventasBimestrales.length - 1; i++) {
                sheet.setColumnWidth(i, 5120);
            }
        } else {
            sheet.setColumnWidth(0, 7680);
            for (int i = 2; i < ventasBimestrales.length; i++) {
                sheet.setColumnWidth(i, 5120);
            }
            sheet.setColumnWidth(ventasBimestrales.length, 5120);
        }

        try {
            File excel = new File(file.getAbsolutePath() + KIND);
            // write to file
            try (FileOutputStream out = new FileOutputStream(excel)) {
                wb.write(out);
            }
            return excel;
        } catch (IOException ex) {
            System.out.println(ex);            
        }
        return null;

    }

    /**
     * Half-year report: each entry gives the year, the two halves and their row total, with the
     * name first when columna[modo] is not empty. Then come column totals, a blank row, a summary
     * row and a further row with the report name and generation date. It returns null for an empty
     * list, a null file or a failed write.
     */
    public File buildReporteSemestral(ArrayList<SimpleObjetoSemestral> vendedores,
            File file, int modo) {
        if(vendedores.isEmpty()||file==null){ return null; }
        wb = new HSSFWorkbook();

        Map<String, CellStyle> styles = crearEstilos();
        Sheet sheet = wb.createSheet(WorkbookUtil.createSafeSheetName(sheets[modo] + " Por Semestres", '-'));
        PrintSetup printSetup = sheet.getPrintSetup();
        printSetup.setLandscape(true);
        sheet.setFitToPage(true);
        sheet.setHorizontallyCenter(true);

        //title row
        Row titleRow = sheet.createRow(0);
        titleRow.setHeightInPoints(45);
        Cell titleCell = titleRow.createCell(0);
        titleCell.setCellValue(nombreEmpresa);
        ventasSemanal[0] = columna[modo];
        titleCell.setCellStyle(styles.get("title"));

        // The title merges over A1:D1 without a name, or over A1:E1 with one.
        if (columna[modo].length() == 0) {
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$1:$D$1"));
        } else {
            sheet.addMergedRegion(CellRangeAddress.valueOf("$A$1:$E$1"));
        }
        Row headerRow = sheet.createRow(1);
        headerRow.setHeightInPoints(40);
        // Slot 0 of the half-year labels takes this report's name-column label before the header
        // is written.
        ventasSemestrales[0] = columna[modo];
        if (columna[modo].length() == 0) {
            for (int i = 1; i < ventasSemestrales.length; i++) {
                Cell headerCelll = headerRow.createCell(i - 1);
                headerCelll.setCellValue(ventasSemestrales[i]);
                headerCelll.setCellStyle(styles.get("header"));
            }
        } else {
            for (int i = 0; i < ventasSemestrales.length; i++) {
                Cell headerCelll = headerRow.createCell(i);
                headerCelll.setCellValue(ventasSemestrales[i]);
                headerCelll.setCellStyle(styles.get("header"));
            }
        }
        int rownum = 2;

        // Year-first: A year, B and C the halves, D = SUM(B r:C r), for example SUM(B3:C3).
        if (columna[modo].length() == 0) {
            for (SimpleObjetoSemestral s : vendedores) {

                //create a new row
                Row row = sheet.createRow(rownum++);
                for (int i = 0; i < ventasSemestrales.length - 1; i++) {
                    //create a new cell
                    Cell cell = row.createCell(i);
                    if (i == 3) {
                        String ref = "B" + (rownum) + ":C" + (rownum);
                        cell.setCellFormula("SUM(" + ref + ")");
                        cell.setCellStyle(styles.get("formulaRight"));
                    } else {
                        if (i > 0) {
                            cell.setCellStyle(styles.get("cellRight"));
                        } else {
                            cell.setCellStyle(styles.get("cell"));
                        }
                    }
                }
            }
        } else {
            // Name layout: A name, B year, C and D the halves, E = SUM(C r:D r).
            for (SimpleObjetoSemestral s : vendedores) {

                //create a new row
                Row row = sheet.createRow(rownum++);
                for (int i = 0; i < ventasSemestrales.length; i++) {
                    //create a new cell
                    Cell cell = row.createCell(i);
                    if (i == 4) {
                        String ref = "C" + (rownum) + ":D" + (rownum);
                        cell.setCellFormula("SUM(" + ref + ")");
                        cell.setCellStyle(styles.get("formulaRight"));
                    } else {
                        if (i > 1) {
                            cell.setCellStyle(styles.get("cellRight"));
                        } else {
                            cell.setCellStyle(styles.get("cell"));
                        }
                    }
                }
            }
        }
        //create a new row
        Row sumRow = sheet.createRow(rownum++);
        sumRow.setHeightInPoints(40);
        // Cell B is styled first. In the year-first layout, the loop below sets column B again,
        // with a SUM formula.
        Cell cell = sumRow.createCell(0);
        cell.setCellValue("Totales");
        cell.setCellStyle(styles.get("negritas"));
        cell = sumRow.createCell(1);
        cell.setCellStyle(styles.get("formula"));

        String formula = "";
        sumRow.setHeightInPoints(35);
        // column totals; the last one is kept for the grand total
        if (columna[modo].length() == 0) {
            // j from 1 to 3 gives B to D. D, the row totals, is kept for the grand total.
            for (int j = 1; j < ventasSemestrales.length - 1; j++) {
                cell = sumRow.createCell(j);
                String ref = (char) (65 + j) + "3:" + (char) (65 + j) + (vendedores.size() + 2);
                System.out.println("Result: " + ref);
                cell.setCellFormula("SUM(" + ref + ")");
                if (j == 3) {
                    cell.setCellStyle(styles.get("formula_2Right"));
                    formula = ref;
                } else {
                    if (j > 0) {
                        cell.setCellStyle(styles.get("formulaRight"));
                    } else {
                        cell.setCellStyle(styles.get("formula"));
                    }
                }
            }
        } else {

            // j from 2 to 4 gives C to E, and E is kept.
            for (int j = 2; j < ventasSemestrales.length; j++) {

                cell = sumRow.createCell(j);
                String ref = (char) (65 + j) + "3:" + (char) (65 + j) + (vendedores.size() + 2);
                System.out.println("Result: " + ref);
                cell.setCellFormula("SUM(" + ref + ")");
                if (j == 4) {
                    cell.setCellStyle(styles.get("formula_2Right"));
                    formula = ref;
                } else {
                    if (j > 1) {
                        cell.setCellStyle(styles.get("formulaRight"));
                    } else {
                        cell.setCellStyle(styles.get("formula"));
                    }
                }
            }
        }

        // The skipped row is left blank and is not merged in this method.
        rownum++;
        // Summary row: B holds the grand total. The year-first layout puts the dates in C and D.
        // The name layout merges B:C and puts the dates in D and E.
        sumRow = sheet.createRow(rownum++);
        sumRow.setHeightInPoints(35);
        cell = sumRow.createCell(0);
        cell.setCellValue("Total ");
        cell.setCellStyle(styles.get("negritas"));
        cell = sumRow.createCell(1);
        cell.setCellFormula("SUM(" + formula + ")");
        cell.setCellStyle(styles.get("formula_2Right"));
        LocalDate fechaInicial = vendedores.get(0).getFechaInicial();
        LocalDate fechaFinal = vendedores.get(vendedores.size() - 1).getFechaFinal();
        if (columna[modo].length() == 0) {
            cell = sumRow.createCell(2);
            cell.setCellStyle(styles.get("formula"));
            if (fechaInicial != null) {
                cell.setCellValue("Fecha Inicial:\n" + converter.toString(fechaInicial));
            }
            cell = sumRow.createCell(3);
            cell.setCellStyle(styles.get("formula"));
            if (fechaFinal != null) {
                cell.setCellValue("Fecha Final:\n" + converter.toString(fechaFinal));
            }

        } else {

            cell = sumRow.createCell(2);
            cell.setCellStyle(styles.get("formula_2Right"));

            sheet.addMergedRegion(CellRangeAddress.valueOf("$B$" + (rownum) + ":$C$" + (rownum)));

            cell = sumRow.createCell(3);
            cell.setCellStyle(styles.get("formula"));
            if (fechaInicial != null) {
                cell.setCellValue("Fecha Inicial:\n" + converter.toString(fechaInicial));
            }
            cell = sumRow.createCell(4);
            cell.setCellStyle(styles.get("formula"));
            if (fechaFinal != null) {
                cell.setCellValue("Fecha Final:\n" + converter.toString(fechaFinal));
            }
        }

        // A further row holds the report name in B and the generation date in D.
        sumRow = sheet.createRow(rownum++);
        cell = sumRow.createCell(1);
        cell.setCellValue(sheets[modo]);
        cell.setCellStyle(styles.get("title2"));
        cell = sumRow.createCell(3);
        cell.setCellValue("Generado el día " + "\n" + converter.toString(LocalDate.now()));
        cell.setCellStyle(styles.get("cell"));
        //Creación de los renglones
        System.out.println("rowNum: " + rownum);
        // Row 2 + i receives entry i. Each entry needs a non-null start date for the year.
        if (columna[modo].length() == 0) {
            for (int i = 0; i < vendedores.size(); i++) {
                Row row = sheet.getRow(2 + i);
                row.getCell(0).setCellValue(vendedores.get(i).getFechaInicial().getYear());
                row.getCell(1).setCellValue(vendedores.get(i).getPrimerSemestre().doubleValue());
                row.getCell(2).setCellValue(vendedores.get(i).getSegundoSemestre().doubleValue());
            }
        } else {

            for (int i = 0; i < vendedores.size(); i++) {
                Row row = sheet.getRow(2 + i);
                row.getCell(0).setCellValue(vendedores.get(i).getNombre());
                row.getCell(1).setCellValue(vendedores.get(i).getFechaInicial().getYear());
                row.getCell(2).setCellValue(vendedores.get(i).getPrimerSemestre().doubleValue());
                row.getCell(3).setCellValue(vendedores.get(i).getSegundoSemestre().doubleValue());
            }
        }

        // In the name layout, columns C to E are set to 20 characters and A to 30, and B keeps the
        // default width.
        if (columna[modo].length() == 0) {
            for (int i = 0; i < ventasSemestrales.length - 1; i++) {
                sheet.setColumnWidth(i, 5120);
            }
        } else {
            sheet.setColumnWidth(0, 7680);
            for (int i = 2; i < ventasSemestrales.length; i++) {
                sheet.setColumnWidth(i, 5120);
            }
            sheet.setColumnWidth(ventasSemestrales.length, 5120);
        }

        try {
            File excel = new File(file.getAbsolutePath() + KIND);
            // write to file
            try (FileOutputStream out = new FileOutputStream(file.getAbsolutePath() + KIND)) {
                wb.write(out);
            }
            return excel;
        } catch (IOException ex) {
            System.out.println(ex);            
        }

        return null;

    }

    
    /*
     Creacion de los estilos
     */
    private Map<Stylo, CellStyle> crearStylos() {
        // Creates the eight Stylo styles used by the two hour reports. Each style gets its own new
        // Font, so changing one font affects only its own style. Every font and style is created
        // inside wb, so this must run after the build has assigned the new workbook.
        Map<Stylo, CellStyle> styles = new HashMap<>();
        // title font
        CellStyle style;
        Font titleFont;
        wb.getCustomPalette();

        // TITULO: 12-point bold, centred horizontally and vertically, with wrapping and thin
        // grey-50 borders on all four sides.
        titleFont = wb.createFont();
        titleFont.setFontHeightInPoints((short) 12);
        titleFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
        style = wb.createCellStyle();

        style.setWrapText(true);
        style.setBorderBottom(BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setAlignment(CellStyle.ALIGN_CENTER);
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        style.setFont(titleFont);
        style.setBorderRight(BORDER_THIN);
        style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderLeft(BORDER_THIN);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderTop(BORDER_THIN);
        style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderBottom(BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        styles.put(Stylo.TITULO, style);
  // title font
        titleFont = wb.createFont();
        // SUB_TITULO: 11-point normal weight, centred, with grey-50 borders and no wrapping.
        titleFont.setFontHeightInPoints((short) 11);
        titleFont.setBoldweight(Font.BOLDWEIGHT_NORMAL);
        style = wb.createCellStyle();
        style.setBorderRight(BORDER_THIN);
        style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderLeft(BORDER_THIN);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderTop(BORDER_THIN);
        style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderBottom(BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setAlignment(CellStyle.ALIGN_CENTER);
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        style.setFont(titleFont);
        styles.put(Stylo.SUB_TITULO, style);
        
        //header row
        titleFont = wb.createFont();
        // CELL_HEADER: 10-point bold, centred on a solid grey-25 fill, with darker grey-80
        // borders.
        titleFont.setFontHeightInPoints((short) 10);
        titleFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
        style = wb.createCellStyle();
        style.setBorderBottom(BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
        style.setBorderTop(BORDER_THIN);
        style.setTopBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
        style.setBorderRight(BORDER_THIN);
        style.setRightBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
        style.setBorderLeft(BORDER_THIN);
        style.setLeftBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
        style.setAlignment(CellStyle.ALIGN_CENTER);
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        style.setFont(titleFont);
        style.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        style.setFillPattern(CellStyle.SOLID_FOREGROUND);
        styles.put(Stylo.CELL_HEADER, style);
        
        
        // CELL_MONEY: 10-point normal weight, right-aligned and wrapping, with light grey-25
        // borders and the money format.
        titleFont = wb.createFont();
        titleFont.setFontHeightInPoints((short) 10);
        titleFont.setBoldweight(Font.BOLDWEIGHT_NORMAL);
        style = wb.createCellStyle();
        style.setWrapText(true);
        style.setBorderRight(BORDER_THIN);
        style.setRightBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
        style.setBorderTop(BORDER_THIN);
        style.setTopBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
        style.setBorderBottom(BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
        style.setBorderLeft(BORDER_THIN);
        style.setLeftBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
        style.setAlignment(CellStyle.ALIGN_RIGHT);
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        style.setFont(titleFont);
        // getFormat returns the index of the pattern and adds the pattern to the workbook the
        // first time it is seen. The format field is read at this point.
        style.setDataFormat(wb.createDataFormat().getFormat(format));
        styles.put(Stylo.CELL_MONEY, style);
        
        // TOTAL_SIMPLE: bold, right-aligned, money format, grey-25 fill. It styles every amount
        // cell of the hour reports.
        titleFont = wb.createFont();
        titleFont.setFontHeightInPoints((short) 10);
        titleFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
        style = wb.createCellStyle();
        style.setWrapText(true);
        style.setBorderRight(BORDER_THIN);
        style.setRightBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
        style.setBorderLeft(BORDER_THIN);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderTop(BORDER_THIN);
        style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderBottom(BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setAlignment(CellStyle.ALIGN_RIGHT);
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        style.setFont(titleFont);
        style.setDataFormat(wb.createDataFormat().getFormat(format));
        style.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        style.setFillPattern(CellStyle.SOLID_FOREGROUND);
        styles.put(Stylo.TOTAL_SIMPLE, style);
        
        // NORMAL: 10-point, centred, with grey-50 borders. It styles the hour cells and the blank
        // spacer row.
        titleFont = wb.createFont();
        titleFont.setFontHeightInPoints((short) 10);
        titleFont.setBoldweight(Font.BOLDWEIGHT_NORMAL);
        style = wb.createCellStyle();
        style.setWrapText(true);
        style.setBorderRight(BORDER_THIN);
       style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderLeft(BORDER_THIN);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderTop(BORDER_THIN);
        style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderBottom(BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setAlignment(CellStyle.ALIGN_CENTER);
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        style.setFont(titleFont);
        styles.put(Stylo.NORMAL, style);
        
        // NOMBRE: like NORMAL but left-aligned. It styles names and the three date lines.
        titleFont = wb.createFont();
        titleFont.setFontHeightInPoints((short) 10);
        titleFont.setBoldweight(Font.BOLDWEIGHT_NORMAL);
        style = wb.createCellStyle();
        style.setWrapText(true);
        style.setBorderRight(BORDER_THIN);
        style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderLeft(BORDER_THIN);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderTop(BORDER_THIN);
        style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderBottom(BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setAlignment(CellStyle.ALIGN_LEFT);
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        style.setFont(titleFont);
        styles.put(Stylo.NOMBRE, style);
        
        // TOTAL: white bold text on a grey-80 fill, right-aligned with the money format. It styles
        // the total formula cell.
        titleFont = wb.createFont();
        titleFont.setFontHeightInPoints((short) 10);
        titleFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
        titleFont.setColor(IndexedColors.WHITE.getIndex());
        style = wb.createCellStyle();
        style.setWrapText(true);
        style.setBorderRight(BORDER_THIN);
        style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderLeft(BORDER_THIN);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderTop(BORDER_THIN);
        style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderBottom(BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setAlignment(CellStyle.ALIGN_RIGHT);
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        style.setFont(titleFont);
        style.setDataFormat(wb.createDataFormat().getFormat(format));
        style.setFillForegroundColor(IndexedColors.GREY_80_PERCENT.getIndex());
        style.setFillPattern(CellStyle.SOLID_FOREGROUND);
        styles.put(Stylo.TOTAL, style);

        return styles;

    }
    
    
    
    /**
     * Creates the string-keyed styles read by the six period builders. Most keys come in pairs
     * that differ only in alignment, such as "header" and "headerRight". Several styles share one
     * Font object; in POI a style refers to its font, so changing a Font later also changes
     * earlier styles. Here the repeated setter calls write the same values.
     */
    private Map<String, CellStyle> crearEstilos() {
        Map<String, CellStyle> styles = new HashMap<>();
        CellStyle style;
        // "title": 18-point bold, centred, with a bottom border only. It styles the company name,
        // or the report name in the dated weekly report.
        Font titleFont = wb.createFont();
        titleFont.setFontHeightInPoints((short) 18);
        titleFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
        style = wb.createCellStyle();
        style.setBorderBottom(BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setAlignment(CellStyle.ALIGN_CENTER);
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        style.setFont(titleFont);
        styles.put("title", style);

        // These calls set the same font again, so "title" and "titleRight" share one 18-point bold
        // font.
        titleFont.setFontHeightInPoints((short) 18);
        titleFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
        style = wb.createCellStyle();
        style.setAlignment(CellStyle.ALIGN_RIGHT);
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        style.setFont(titleFont);
        styles.put("titleRight", style);

        // "title2": 14-point bold and centred. It styles the report name in the summary row.
        titleFont = wb.createFont();
        titleFont.setFontHeightInPoints((short) 14);
        titleFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
        style = wb.createCellStyle();
        style.setAlignment(CellStyle.ALIGN_CENTER);
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        style.setFont(titleFont);
        styles.put("title2", style);

        // "negritas": 12-point bold, centred on a grey-25 fill with borders. It styles the
        // "Totales" and "Total " labels.
        Font negritaFont = wb.createFont();
        negritaFont.setFontHeightInPoints((short) 12);
        negritaFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
        style = wb.createCellStyle();
        style.setBorderRight(BORDER_THIN);
        style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderLeft(BORDER_THIN);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderTop(BORDER_THIN);
        style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderBottom(BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setAlignment(CellStyle.ALIGN_CENTER);
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        style.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        style.setFillPattern(CellStyle.SOLID_FOREGROUND);
        style.setFont(negritaFont);
        styles.put("negritas", style);

        // "negritasRight" shares the negritas font, is right-aligned and adds the money format.
        negritaFont.setFontHeightInPoints((short) 12);
        negritaFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
        style = wb.createCellStyle();
        style.setBorderRight(BORDER_THIN);
        style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderLeft(BORDER_THIN);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderTop(BORDER_THIN);
        style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderBottom(BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setAlignment(CellStyle.ALIGN_RIGHT);
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        style.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        style.setFillPattern(CellStyle.SOLID_FOREGROUND);
        style.setDataFormat(wb.createDataFormat().getFormat(format));
        style.setFont(negritaFont);
        styles.put("negritasRight", style);

        //header row
        Font monthFont = wb.createFont();
        monthFont.setFontHeightInPoints((short) 11);
        monthFont.setColor(IndexedColors.WHITE.getIndex());
        style = wb.createCellStyle();
        style.setBorderRight(BORDER_THIN);
        style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderLeft(BORDER_THIN);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderTop(BORDER_THIN);
        style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderBottom(BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setAlignment(CellStyle.ALIGN_CENTER);
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        style.setFillForegroundColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setFillPattern(CellStyle.SOLID_FOREGROUND);
        style.setFont(monthFont);
        style.setWrapText(true);
        styles.put("header", style);

        // "headerRight" reuses the same white font, right-aligned.
        monthFont.setFontHeightInPoints((short) 11);
        monthFont.setColor(IndexedColors.WHITE.getIndex());
        style = wb.createCellStyle();
        style.setBorderRight(BORDER_THIN);
        style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderLeft(BORDER_THIN);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderTop(BORDER_THIN);
        style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderBottom(BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setAlignment(CellStyle.ALIGN_RIGHT);
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        style.setFillForegroundColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setFillPattern(CellStyle.SOLID_FOREGROUND);
        style.setFont(monthFont);
        style.setWrapText(true);
        styles.put("headerRight", style);

        // "header2": the same white text on a lighter grey-40 fill, alternated with "header" on
        // the dated weekly headers.
        Font dateFont = wb.createFont();
        dateFont.setFontHeightInPoints((short) 11);
        dateFont.setColor(IndexedColors.WHITE.getIndex());
        style = wb.createCellStyle();
        style.setBorderRight(BORDER_THIN);
        style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderLeft(BORDER_THIN);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderTop(BORDER_THIN);
        style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderBottom(BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setAlignment(CellStyle.ALIGN_CENTER);
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        style.setFillForegroundColor(IndexedColors.GREY_40_PERCENT.getIndex());
        style.setFillPattern(CellStyle.SOLID_FOREGROUND);
        style.setFont(dateFont);
        style.setWrapText(true);
        styles.put("header2", style);

        // "fecha" uses turboFont, a new font left at its defaults, on a grey-25 fill. The bottom
        // border colour is set twice, and the later grey-40 value is the one kept.
        Font turboFont = wb.createFont();
        dateFont.setFontHeightInPoints((short) 11);
        dateFont.setColor(IndexedColors.WHITE.getIndex());
        style = wb.createCellStyle();
        style.setBorderRight(BORDER_THIN);
        style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderLeft(BORDER_THIN);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderTop(BORDER_THIN);
        style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderBottom(BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setAlignment(CellStyle.ALIGN_CENTER);
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        style.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        style.setFillPattern(CellStyle.SOLID_FOREGROUND);
        style.setBorderBottom(BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.GREY_40_PERCENT.getIndex());
        style.setFont(turboFont);
        style.setWrapText(true);
        styles.put("fecha", style);

        dateFont.setFontHeightInPoints((short) 11);
        dateFont.setColor(IndexedColors.WHITE.getIndex());
        // "header2Right": dateFont on a grey-40 fill, right-aligned.
        style = wb.createCellStyle();
        style.setBorderRight(BORDER_THIN);
        style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderLeft(BORDER_THIN);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderTop(BORDER_THIN);
        style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderBottom(BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setAlignment(CellStyle.ALIGN_RIGHT);
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        style.setFillForegroundColor(IndexedColors.GREY_40_PERCENT.getIndex());
        style.setFillPattern(CellStyle.SOLID_FOREGROUND);
        style.setFont(dateFont);
        style.setWrapText(true);
        styles.put("header2Right", style);

        //body cell common format
        style = wb.createCellStyle();
        style.setAlignment(CellStyle.ALIGN_CENTER);
        style.setWrapText(true);
        style.setBorderRight(BORDER_THIN);
        style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderLeft(BORDER_THIN);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderTop(BORDER_THIN);
        style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderBottom(BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        styles.put("cell", style);

        // "cellRight": right-aligned with the money format. It styles every period amount.
        style = wb.createCellStyle();
        style.setAlignment(CellStyle.ALIGN_RIGHT);
        style.setWrapText(true);
        style.setBorderRight(BORDER_THIN);
        style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderLeft(BORDER_THIN);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderTop(BORDER_THIN);
        style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderBottom(BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setDataFormat(wb.createDataFormat().getFormat(format));
        styles.put("cellRight", style);

        // "formula": white 11-point dateFont text on a grey-80 fill, centred, with the money
        // format. It styles the date labels and some totals.
        Font formulaFont = wb.createFont();
        formulaFont.setFontHeightInPoints((short) 11);
        formulaFont.setColor(IndexedColors.WHITE.getIndex());
        style = wb.createCellStyle();
        style.setBorderRight(BORDER_THIN);
        style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderLeft(BORDER_THIN);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderTop(BORDER_THIN);
        style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderBottom(BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setAlignment(CellStyle.ALIGN_CENTER);
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        style.setFillForegroundColor(IndexedColors.GREY_80_PERCENT.getIndex());
        style.setFillPattern(CellStyle.SOLID_FOREGROUND);
        style.setFont(dateFont);
        style.setWrapText(true);
        style.setDataFormat(wb.createDataFormat().getFormat(format));
        styles.put("formula", style);

        formulaFont.setFontHeightInPoints((short) 11);
        formulaFont.setColor(IndexedColors.WHITE.getIndex());
        // "formulaRight": the same look, right-aligned. It styles the per-row totals and most
        // column totals.
        style = wb.createCellStyle();
        style.setBorderRight(BORDER_THIN);
        style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderLeft(BORDER_THIN);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderTop(BORDER_THIN);
        style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderBottom(BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setAlignment(CellStyle.ALIGN_RIGHT);
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        style.setFillForegroundColor(IndexedColors.GREY_80_PERCENT.getIndex());
        style.setFillPattern(CellStyle.SOLID_FOREGROUND);
        style.setFont(dateFont);
        style.setWrapText(true);
        style.setDataFormat(wb.createDataFormat().getFormat(format));
        styles.put("formulaRight", style);

        // "formula_2" and "formula_2Right": an 11-point default-colour font on a grey-40 fill with
        // the money format. They mark the totals column and the grand total.
        Font formula2Font = wb.createFont();
        formula2Font.setFontHeightInPoints((short) 11);
        style = wb.createCellStyle();
        style.setBorderRight(BORDER_THIN);
        style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderLeft(BORDER_THIN);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderTop(BORDER_THIN);
        style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderBottom(BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setAlignment(CellStyle.ALIGN_CENTER);
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        style.setFillForegroundColor(IndexedColors.GREY_40_PERCENT.getIndex());
        style.setFillPattern(CellStyle.SOLID_FOREGROUND);
        style.setDataFormat(wb.createDataFormat().getFormat(format));
        style.setFont(formula2Font);

        styles.put("formula_2", style);

        style = wb.createCellStyle();
        style.setBorderRight(BORDER_THIN);
        style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderLeft(BORDER_THIN);
        style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderTop(BORDER_THIN);
        style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setBorderBottom(BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        style.setAlignment(CellStyle.ALIGN_RIGHT);
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        style.setFillForegroundColor(IndexedColors.GREY_40_PERCENT.getIndex());
        style.setFillPattern(CellStyle.SOLID_FOREGROUND);
        style.setDataFormat(wb.createDataFormat().getFormat(format));
        style.setFont(formula2Font);
        styles.put("formula_2Right", style);
        return styles;
    }
    
    /**
     * Keys of the map returned by crearStylos. Only the two hour reports read them; the period
     * reports use the string keys from crearEstilos.
     */
    private enum Stylo{
        TOTAL,/*Black*/
        TITULO,
        SUB_TITULO,
        CELL_MONEY,
        TOTAL_SIMPLE,
        CELL_HEADER,
        NORMAL, /* White */
        NOMBRE;
    }
}
