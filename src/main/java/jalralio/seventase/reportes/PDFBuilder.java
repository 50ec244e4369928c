/*
 * Builds JasperReports printouts of period statistics (by hour, week, month, two months, quarter
 * and half year) and then previews, prints, saves or mails them. The constructor picks one module
 * and fills sheets with report titles and columna with name-column headings; each method's modo
 * argument indexes both arrays. Every build or send method loads a period sub-report, the graph
 * sub-report and a master report from the classpath, and fills a parameter map with logo, company
 * name, date range, graph and number pattern. Build methods return the filled JasperPrint for the
 * static helpers; send methods hand the unfilled report, map and data source to the shared mail
 * form.
 */
package jalralio.seventase.reportes;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.swing.JRViewer;

import jalralio.seusuario.PUsuarios;
import jalralio.seusuario.mail.ArchivoAdjunto;
import jalralio.smodulos.HistorialAuxiliar;
import jalralio.sreporteslib.FReporte;
import jalralio.sreporteslib.JRPrinterAWTS;

/**
 * El objetivo de esta clase es encargarse de hacer reportes medianamente
 * complejos a partir de jasperreport y subreport pero con el tópico de aplicar
 * filtrados a las colecciones que obtengamos.
 */
public class PDFBuilder {

	/**
	 * Number pattern used by every PATTERN parameter. The field is static, so the constructor and
	 * setPattern on any one builder change it for all builders in the process. With the default,
	 * 1234.5 formats as "$ 1,234.50" under a locale that groups with commas and uses a dot for
	 * decimals.
	 */
	private static String format
	= "$ #,##0.00";

	/**
	 * The module code chooses which titles and name headings this builder uses. The modo values
	 * passed later are plain indexes into those arrays, so they only make sense for the module
	 * given here. The pattern argument replaces the shared static format before anything else.
	 */
	public PDFBuilder (String nombreEmpresa, byte modulo,String pattern){

            this.format = pattern;
            this.titulo =nombreEmpresa;

            // Only the six MODULO_ constants have a case. Any other byte leaves sheets and columna
            // null, so every later sheets[modo] or columna[modo] throws NullPointerException. The
            // build and send methods catch that, log it and return or give up.
            switch(modulo)
            {
                // Ten sales titles, one per MODO_VENTAS_ constant, whose values 0 to 9 match these
                // indexes.
                case MODULO_VENTAS:
                    sheets= new String[10];
                    sheets [0] = "Reporte De Ventas General";//MODO_VENTAS_GENERAL
                    sheets [1] = "Reporte De Ventas Por Departamento";//MODO_VENTAS_DEPARTAMENTAL
                    sheets [2] = "Reporte De Ventas Por Usuario";//MODO_VENTAS_USUARIO
                    sheets [3] = "Reporte De Ventas Por Vendedor";//MODO_VENTAS_VENDEDOR
                    sheets [4] = "Reporte De Ventas Por Artículo";//MODO_VENTAS_ARTICULO
                    sheets [5] = "Reporte De Ventas Por Cliente";//MODO_VENTAS_CLIENTES
                    sheets [6] = "Reporte De Ventas Sobre Ingresos";//MODO_VENTAS_VENTASINGRESO
                    sheets [7] = "Reporte De Inventario";//MODO_VENTAS_INVENTARIO
                    sheets [8] = "Reporte De Cotizaciones";//MODO_VENTAS_COTIZACIONES
                    sheets [9] = "Reporte De Ventas / Cotizaciones"; //MODO_VENTAS_VENDEDORES_COTIZACIONES
                    // Heading of the name column for the ConNombre variants, which pass it as the
                    // TITULO parameter. An empty string marks a mode that has no name column.
                    columna = new String[10];
                    columna [0] = ""; //MODO_VENTAS_GENERAL
                    columna [1] = "Departamento"; //MODO_VENTAS_DEPARTAMENTAL
                    columna [2] = "Usuario"; //MODO_VENTAS_USUARIO
                    columna [3] = "Vendedor"; //MODO_VENTAS_VENDEDOR
                    columna [4] = "Articulo"; //MODO_VENTAS_ARTICULO
                    columna [5] = "Cliente"; //MODO_VENTAS_CLIENTES
                    columna [6] = ""; //MODO_VENTAS_VENTASINGRESO
                    columna [7] = ""; //MODO_VENTAS_INVENTARIO
                    columna [8] = "Vendedor"; //MODO_VENTAS_COTIZACIONES
                    columna [9] = "Vendedor"; //MODO_VENTAS_VENDEDORES_COTIZACIONES
                    break;
                // Inventory module: three titles for sales, purchases, and both combined. Only the
                // combined view has a "Tipo" name column.
                case MODULO_INVENTARIO:
                    sheets= new String[3];
                    sheets [0] = "Inventario por Ventas"; //Ventas
                    sheets [1] = "Inventario por Compras"; //Compras
                    sheets [2] = "Inventario por Ventas / Compras"; //Ventas / Compras
                    columna = new String[3];
                    columna [0] = ""; //Ventas
                    columna [1] = ""; //Compras
                    columna [2] = "Tipo"; //Ventas e Compras
                    break;
                // Utility module. The indexes match MODO_UTILIDAD_VENTAS, MODO_UTILIDAD_INGRESOS
                // and MODO_UTILIDAD_DEPARTAMENTOS (0, 1, 2). Only the department view has a name
                // heading.
                case MODULO_UTILIDAD:
                    sheets= new String[3];
                    sheets [0] = "Reporte De Utilidades - Ventas";//MODO_UTILIDAD_VENTAS
                    sheets [1] = "Reporte De Utilidades - Ingresos";//MODO_UTILIDAD_INGRESOS
                    sheets [2] = "Reporte De Utilidades - Departamentos";//MODO_UTILIDAD_DEPARTAMENTOS
                    columna = new String[3];
                    columna [0] = ""; //MODO_UTILIDAD_VENTAS
                    columna [1] = ""; //MODO_UTILIDAD_INGRESOS
                    columna [2] = "Departamento"; //MODO_UTILIDAD_DEPARTAMENTOS
                    break;
                // Purchases module has a single title and no name heading, so MODO_COMPRAS_GENERAL
                // (0) is the only valid modo.
                case MODULO_COMPRAS:
                    sheets= new String[1];
                    sheets [0] = "Reporte De Compras";//MODO_COMPRAS_GENERAL
                    columna = new String[1];
                    columna [0] = ""; //MODO_COMPRAS_GENERAL
                    break;
                // Customer credit module: three titles for granted, recovered, and both. Here
                // columna holds one entry while sheets holds three.
                case MODULO_CLIENTES:
                    sheets= new String[3];
                    sheets [0] = "Reporte De Créditos Otorgados - Clientes";//MODO_CREDITO_CLIENTES_GENERAL
                    sheets [1] = "Reporte De Créditos Recuperados - Clientes";
                    sheets [2] = "Reporte De Créditos Otorgados / Recuperados - Clientes";
                    columna = new String[1];
                    columna [0] = "Tipo"; //MODO_CREDITO_CLIENTES_GENERAL
                    break;
                // Supplier credit module. It mirrors the customer layout: three titles for
                // received, paid, and both, with one "Tipo" heading.
                case MODULO_PROVEEDORES:
                    sheets= new String[3];
                    sheets [0] = "Reporte De Créditos Recibidos - Proveedores";//MODO_CREDITO_PROVEEDOR_GENERAL
                    sheets [1] = "Reporte De Créditos Pagados - Proveedores";
                    sheets [2] = "Reporte De Créditos Recibidos / Pagados - Proveedores";
                    columna = new String[1];
                    columna [0] = "Tipo"; //MODO_CREDITO_PROVEEDOR_GENERAL
                    break;
            }
	}
        /**
         * Replaces the shared static pattern. The new value is not checked here. DecimalFormat
         * only parses it when a build or send method next runs, and a malformed pattern then
         * raises IllegalArgumentException at that point.
         */
        public void setPattern (String format)
        {
            this.format = format;
        }

    /**
     * Sales modes. Each value is the index of its title in sheets and its heading in columna for a
     * MODULO_VENTAS builder.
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
     * Purchases mode. It indexes the one-entry arrays of a MODULO_COMPRAS builder.
     */
    public static final int MODO_COMPRAS_GENERAL = 0;

    /**
     * Inventory modes. These values index the three-entry inventory arrays, where 1 selects the
     * purchases title and 2 the combined title with its "Tipo" heading.
     */
    public static final int MODO_INVENTARIO = 1;
    public static final int MODO_INVENTARIO_COMPRAVENTA = 2;

    /**
     * Utility modes, indexing the three utility titles in constructor order.
     */
    public static final int MODO_UTILIDAD_VENTAS = 0;
    public static final int MODO_UTILIDAD_INGRESOS = 1;
    public static final int MODO_UTILIDAD_DEPARTAMENTOS = 2;

    /**
     * Customer credit mode. Value 0 selects the granted-credit title and the "Tipo" heading.
     */
    public static final int MODO_CREDITO_CLIENTES_GENERAL = 0;

    /**
     * Supplier credit mode. Value 0 selects the received-credit title and the "Tipo" heading.
     */
    public static final int MODO_CREDITO_PROVEEDOR_GENERAL = 0;

    /**
     * Module codes read by the constructor's switch. Their values differ from each other but
     * overlap with the MODO_ indexes, so the two kinds of constant must not be swapped.
     */
    public static final byte MODULO_VENTAS = 1;
    public static final byte MODULO_COMPRAS =2;
    public static final byte MODULO_UTILIDAD = 3;
    public static final byte MODULO_CLIENTES = 4;
    public static final byte MODULO_PROVEEDORES = 5;
    public static final byte MODULO_INVENTARIO = 6;

    /**
     * Report titles for the chosen module. Each method passes sheets[modo] as TIPO_REPORTE.
     */
    String[] sheets;
    /**
     * Name-column headings for the chosen module. The ConNombre methods pass columna[modo] as
     * TITULO.
     */
    String[] columna;
    /**
     * Company name from the constructor, sent as NOMBRE_EMPRESA. In the hourly report it also
     * decides whether TITULO is set.
     */
    String titulo;

    /**
     * Reads an image file and re-encodes it as PNG in memory, so it can be passed as the GRAFICA
     * parameter. If the image cannot be decoded, a message is printed and an empty stream is
     * returned. An IOException while reading or writing is logged and yields null.
     */
    public static ByteArrayInputStream getByteArrayInputStream(File imagen){
		try {
			// ImageIO.read returns null, rather than throwing, when no installed reader recognises
			// the file's format.
			BufferedImage buffer = ImageIO.read(imagen);
			if (buffer == null)
				System.out.println("ERROR Buffer de grafica es null, Consulte con su administrador");
			// This subclass makes toByteArray return the internal buffer itself instead of a
			// trimmed copy, which saves copying the encoded PNG.
			@SuppressWarnings("serial")
			ByteArrayOutputStream output =  new ByteArrayOutputStream()
			{
		        @Override
		        public synchronized byte[] toByteArray()
		        {
		            // buf is usually longer than the bytes actually written; the unused tail is
		            // excluded by the length limit applied below.
		            return buf;
		        }
		    };

			// When decoding failed nothing is written, so size() stays 0 and the resulting stream
			// is empty rather than null.
			if (buffer != null)
				ImageIO.write(buffer, "png", output);
	        // Limiting the input stream to output.size() bytes hides the spare capacity of the
	        // shared buffer. For example, a 5000-byte PNG in an 8192-byte buffer yields exactly
	        // 5000 readable bytes.
	        ByteArrayInputStream stream = new ByteArrayInputStream(output.toByteArray(), 0, output.size());
	        return stream;
		} catch (IOException ex) {
			// Both read and write failures land here. The caller receives null and must not pass
			// it as a graph stream without checking.
			Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
	}

    /**
     * Converts a LocalDate to a java.util.Date at local midnight, because the report date
     * parameters are passed as Date.
     */
    public static Date toUtilDate(LocalDate date)
    {
    	// The start of the day is resolved in the system default zone. A date of 2 March therefore
    	// becomes 2 March 00:00 local time, and the same instant can print as a different calendar
    	// date in another zone.
    	Date fech = Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
		return fech;
    }

    /**
     * Writes a filled report to "<nombre>.pdf" and returns that File, or null when print is null
     * or the export fails.
     */
    public static File exportToPDF(JasperPrint print, File destino, String nombre){
    	if (print != null)
    	{
    		File pdf = null;
    		// A null or nonexistent destino falls back to a path relative to the working
    		// directory. For example, nombre "ventas" and an existing folder destino give
    		// destino/ventas.pdf; with a missing folder the result is ventas.pdf in the current
    		// directory.
    		if (destino == null || !destino.exists())
    			pdf = new File(nombre + ".pdf");
    		else
    			pdf =  new File(destino, nombre + ".pdf");
    		// try-with-resources closes the file stream whether the export succeeds or throws. An
    		// existing file with the same name is overwritten.
    		try (OutputStream output = new FileOutputStream(pdf)) {
				JasperExportManager.exportReportToPdfStream(print, output);
        		return pdf;

			} catch (IOException | JRException ex) {
				// I/O and JasperReports export errors are only logged. The caller sees null, the
				// same as for a null print.
				Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	            return null;
	        }
    	}
    	else{
    		// A null print is reported on standard output instead of the logger, and the method
    		// returns null.
    		System.out.println("Print == null");
    		return null;
    	}
    }

	/**
	 * Turns report files into mail attachments, each named after its file. It opens the shared
	 * mail form with them, or appends them to the form if it is already showing.
	 */
	public static void enviarPorCorreo(ArrayList<File> archivos)
    {
    	List<ArchivoAdjunto> archivosAdjuntos = new ArrayList<>();
        // Null entries are skipped, so a list of PDFs where some exports returned null can be
        // passed straight in.
        archivos.stream()
                .filter(i -> i!=null)
                .forEach(archivosAdjunto -> archivosAdjuntos.add(new ArchivoAdjunto(archivosAdjunto.getName(), archivosAdjunto)));
        // If every entry was null or the list was empty, the mail form is neither opened nor
        // touched.
        if (!archivosAdjuntos.isEmpty()){
	        // Opening a hidden form supplies the current user, a fixed subject and a fixed body. A
	        // form that is already open keeps what the user has typed and only gains the
	        // attachments.
	        if (!jalralio.seusuario.PUsuarios.fEMail.isVisible()){
                jalralio.seusuario.PUsuarios.fEMail.abrir(HistorialAuxiliar.getUsuario(),null,archivosAdjuntos,"Reporte de Estadísticas","Por medio del presente le hacemos llegar nuestro reporte");
	        }else{
                // Attachments are added one by one in the order of the original list.
                archivosAdjuntos.stream()
                        .forEach(archivosAdjunto -> {
                            jalralio.seusuario.PUsuarios.fEMail.agregarArchivoAdjunto(archivosAdjunto);
                        });
	        }
        }
    }

    /**
     * Shows a filled report in a JRViewer inside a new FReporte window. A null print only prints a
     * warning; a report with no pages opens nothing.
     */
    public static void vistaPrevia(JasperPrint print, Frame frame){
    	if (print != null){
    		try{
	    		// The null check on the page list comes before isEmpty, so a print without a page
	    		// list is ignored instead of throwing.
	    		if (print.getPages() != null){
		            if (!print.getPages().isEmpty())
		            {
                                // Each call creates a new FReporte window, so repeated previews
                                // open separate windows.
                                new FReporte().abrir(new JRViewer(print));
		            }

	    		}
    		} catch (Exception ex) {
                // Any exception raised while building the viewer or opening the window is logged
                // and not rethrown, so the caller's UI flow continues.
                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
            }
    	}
    	else
    		System.out.println("WARNING: PDFWorker JasperPrint == null");
    }

    /**
     * Prints a filled report on a background thread after the user picks a printer in the standard
     * print dialog. A null or page-less report only prints a message.
     */
    public static void imprimirPDF(JasperPrint print){
    	if (print == null || print.getPages().isEmpty() || print.getPages() == null){
                System.out.println("JasperPrint sin contenido, o Null");
    	}
    	else
    	{
    		// The dialog and the printing run on a new unnamed thread, so this method returns at
    		// once and the caller cannot tell whether printing happened.
    		new Thread(  () -> {
                            PrinterJob job = PrinterJob.getPrinterJob();
                            // printDialog returns false when the user cancels, and nothing is
                            // printed in that case.
                            if (job.printDialog()) {
                                try {
                                    // The printer service and copy count chosen in the dialog are
                                    // passed on, so the report goes to that printer that many
                                    // times.
                                    JRPrinterAWTS.imprimirReporte(print, job.getPrintService(), job.getCopies());
                                } catch (PrinterException | JRException ex) {
                                    // Printer and JasperReports failures are logged on the
                                    // printing thread and never reach the caller.
                                    Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }
                    }
			).start();
            }
    }


/**
 * Builds the hourly report over a ReporteDoble master. Plain entries become one row per day, with
 * amounts spread over 24 hour columns. Named entries are passed through unchanged. An empty list,
 * a missing master template or any caught failure returns null.
 */
public JasperPrint buildJasperPrintHoras(InputStream logo, ByteArrayInputStream grafica, String kind, String tipo, ArrayList<SimpleObjetoTiempo> data){

        // An empty list skips everything and falls through to the final return null.
        if (!data.isEmpty()){

		InputStream reporte = null;
		InputStream imagen = null;
        InputStream isRep = null;

        try{
            // The first entry alone decides between the named and plain templates, so a list must
            // not mix named and plain entries.
            if (data.get(0).isConNombre()){
                reporte = getClass().getResourceAsStream("/jalralio/seventase/rep/horasNombre.jasper");
            }
            else{
                reporte = getClass().getResourceAsStream("/jalralio/seventase/rep/horas.jasper");
            }
		// Graph sub-report, passed as REPORTEGRAFICA together with the GRAFICA image stream.
		imagen = getClass().getResourceAsStream("/jalralio/seventase/rep/grafica.jasper");
        // Master template that receives the parameter map and data source. The period templates
        // above are only passed to it as parameters.
        isRep = getClass().getResourceAsStream("/jalralio/seventase/rep/ReporteDoble.jasper");
        }
        catch(NullPointerException ex) {
            Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
        }

        try{
        // Parameter names must match those declared in the jasper templates. A renamed key is
        // silently ignored by the fill instead of failing.
        HashMap<String, Object> hm = new HashMap<>();

        hm.put("LOGO", logo );
        hm.put("NOMBRE_EMPRESA", titulo);
        // TITULO is set to tipo only when the company name is non-empty. Otherwise the key is
        // absent and the template sees null for it.
        if (!titulo.isEmpty())
            hm.put("TITULO", tipo);
        // For example, kind "Ventas" gives the heading "Reporte Ventas Por Horas".
        hm.put("TIPO_REPORTE", "Reporte " + kind + " Por Horas");
        hm.put("GRAFICA", grafica);
        // The date range comes from the first and last list entries as given, not from the sorted
        // grouping below. The list must therefore already run from earliest to latest.
        hm.put("FECHAINICIAL",toUtilDate(data.get(0).getFechaInicial()));
        hm.put("FECHAFINAL", toUtilDate(data.get(data.size()-1).getFechaFinal()));
        hm.put("REPORTE", reporte);
        hm.put("REPORTEGRAFICA", imagen);
        // A new DecimalFormat is built from the shared static pattern on every call, so a pattern
        // change affects the next report built.
        hm.put("PATTERN", new DecimalFormat(format));

        JRBeanCollectionDataSource ds = null;
        // Records whether a copy was inserted into the caller's list, so that only the named
        // branch removes it after filling.
        boolean agregado = false;

        // The plain branch builds new ObjetoHoras rows and leaves the caller's list unchanged.
        if (!data.get(0).isConNombre())
        {
            // Agrupa por fecha y reparte cada importe en la columna de su hora
            Map<LocalDate, List<SimpleObjetoTiempo>> tiempo =
                    data.stream().collect(
                            Collectors.groupingBy(SimpleObjetoTiempo::getFechaInicial, TreeMap::new, Collectors.toList()));
            // One row per distinct start date, added in ascending date order.
            ArrayList<ObjetoHoras> time = new ArrayList<>();
            // The dates are grouped in a TreeMap, so rows come out in date order.
            tiempo.keySet().stream().forEach(key -> {
                ObjetoHoras horas = new ObjetoHoras();
                // The day total sums every amount for that date, starting from zero. Entries at
                // 09:00 for 100 and 13:00 for 50 give a total of 150.
                horas.setTotal(tiempo.get(key).stream().map(i -> i.getMoney()).reduce(BigDecimal.ZERO, BigDecimal :: add));
                time.add(horas);
                // Each amount lands in the column numbered one above its hour, so 09:xx goes to
                // H10 and 13:xx to H14. Two entries for the same date and hour overwrite each
                // other in the column, but both count in the total.
                tiempo.get(key).stream().forEach(i -> {
                    // getHour is always 0 to 23, so exactly one of the 24 cases applies to every
                    // entry.
                    switch (i.getLocalTime().getHour())
                    {
                        case 0:
                            horas.setH1(i.getMoney());
                            break;
                        case 1:
                            horas.setH2(i.getMoney());
                            break;
                        case 2:
                            horas.setH3(i.getMoney());
                            break;
                        case 3:
                            horas.setH4(i.getMoney());
                            break;
                        case 4:
                            horas.setH5(i.getMoney());
                            break;
                        case 5:
                            horas.setH6(i.getMoney());
                            break;
                        case 6:
                            horas.setH7(i.getMoney());
                            break;
                        case 7:
                            horas.setH8(i.getMoney());
                            break;
                        case 8:
                            horas.setH9(i.getMoney());
                            break;
                        case 9:
                            horas.setH10(i.getMoney());
                            break;
                        case 10:
                            horas.setH11(i.getMoney());
                            break;
                        case 11:
                            horas.setH12(i.getMoney());
                            break;
                        case 12:
                            horas.setH13(i.getMoney());
                            break;
                        case 13:
                            horas.setH14(i.getMoney());
                            break;
                        case 14:
                            horas.setH15(i.getMoney());
                            break;
                        case 15:
                            horas.setH16(i.getMoney());
                            break;
                        case 16:
                            horas.setH17(i.getMoney());
                            break;
                        case 17:
                            horas.setH18(i.getMoney());
                            break;
                        case 18:
                            horas.setH19(i.getMoney());
                            break;
                        case 19:
                            horas.setH20(i.getMoney());
                            break;
                        case 20:
                            horas.setH21(i.getMoney());
                            break;
                        case 21:
                            horas.setH22(i.getMoney());
                            break;
                        case 22:
                            horas.setH23(i.getMoney());
                            break;
                        case 23:
                            horas.setH24(i.getMoney());
                            break;
                    }
                });
            });
            // A clone of the first row is inserted at index 0, so the source yields that row twice
            // at the start. Dates d1 and d2 become rows [d1 copy, d1, d2]. A failing clone is
            // caught below and gives null.
            time.add(0, (ObjetoHoras) time.get(0).clone());
            ds = new JRBeanCollectionDataSource(time);
        }


        else
        {//Paso censurable 1
            // Named entries get the same leading duplicate, but it is inserted directly into the
            // caller's list. The flag tells the code after the fill to take it out again.
            data.add(0, new SimpleObjetoTiempo(data.get(0)));
            agregado = true;
            ds = new JRBeanCollectionDataSource(data);
        }


            try {
                // A missing master template returns null at this point, before the fill. In the
                // named branch the inserted copy is then still in the caller's list.
                if (isRep == null)
                {
                    System.out.println("isRep == null");
                    return null;
                }
                // Filling reads the parameter map and the whole data source, and the sub-report
                // streams are consumed during this call.
                JasperPrint j = JasperFillManager.fillReport(isRep, hm, ds);
                // The inserted copy is removed only after a successful fill. A JRException skips
                // this line, and the caller's list keeps the extra first element.
                if (agregado)
                    data.remove(0); //Cancelamos paso censurable 1
                return j;
            } catch (JRException ex) {
                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
                return null;
            }

        }
        catch(NullPointerException | CloneNotSupportedException ex) {
            // A NullPointerException from any parameter step, such as a null start date, or a
            // failed clone ends the method with null.
            Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
    // Reached only when the list was empty.
    return null;
}


/**
 * Builds the weekly report, with semanal.jasper as the period sub-report inside the ReporteSemanal
 * master. It returns null for an empty list, a null graph, a missing master or a failed fill.
 */
public JasperPrint buildJasperPrintSemanal(InputStream logo, ByteArrayInputStream grafica, int modo, ArrayList<SimpleObjetoSemanal> ventas){

        if (!ventas.isEmpty()){

            // The graph stream is required here; a null graph aborts before any template is
            // loaded.
            if (grafica == null)
            {
                System.out.println("La grafica es null");
                return null;
            }

            if (!ventas.isEmpty()){

            InputStream reporte;
            InputStream imagen;
            InputStream isRep;

            try{
	            // If any of these lookups throws, the method logs it and returns null at once.
	            reporte = getClass().getResourceAsStream("/jalralio/seventase/rep/semanal.jasper");
	            imagen = getClass().getResourceAsStream("/jalralio/seventase/rep/grafica.jasper");
                    isRep = getClass().getResourceAsStream("/jalralio/seventase/rep/ReporteSemanal.jasper");
            }
            catch(NullPointerException ex) {
            	Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
            	return null;
            }

			HashMap<String, Object> hm = new HashMap<>();
                        try{
	        // The map is created outside this try, so a NullPointerException part-way through, for
	        // instance from a null date or an unset sheets array, leaves a partly filled map that
	        // is still used.
	        hm.put("LOGO", logo);
	        hm.put("NOMBRE_EMPRESA", titulo);
	        // modo must be a valid index into the sheets chosen by the constructor. An
	        // out-of-range value throws ArrayIndexOutOfBoundsException, which none of these catch
	        // clauses handles.
	        hm.put("TIPO_REPORTE", sheets[modo]);
	        hm.put("GRAFICA", grafica);
	        hm.put("FECHAINICIAL",toUtilDate(ventas.get(0).getFechaInicial()));
	        hm.put("FECHAFINAL", toUtilDate(ventas.get(ventas.size()-1).getFechaFinal()));
	        hm.put("REPORTE", reporte);
	        hm.put("REPORTEGRAFICA", imagen);
	        hm.put("PATTERN", new DecimalFormat(format));
                        }
                        catch(NullPointerException ex) {
                    	Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
                        }

			try{
                            // Prepends a copy of the first week to the caller's list, so the
                            // source yields the first row twice. Weeks [w1, w2] become [w1 copy,
                            // w1, w2] for the fill.
                            ventas.add(0, new SimpleObjetoSemanal(ventas.get(0))); //Paso censurable 1
			    JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(ventas);

                            try {
                                if (isRep == null)
                                {
                                    System.out.println("isRep == null");
                                    return null;
                                }
                                // If the master was missing, the early return above happens after
                                // the copy was inserted, and the list keeps it.
                                JasperPrint j = JasperFillManager.fillReport(isRep, hm, ds);
                                // After a successful fill the list returns to its original size
                                // and order. A JRException skips this line and leaves the copy in
                                // place.
                                ventas.remove(0); //Relizamos el paso para regular el arrayList
                                return j;
                            } catch (JRException ex) {
                                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
                                return null;
                            }
                        }
                        catch(NullPointerException ex) {
                    	Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
                    	return null;
                        }
                }
            }
		return null;
	}


    /**
     * Weekly report with a name column. It uses semanalNombre.jasper and adds the module's heading
     * for modo as TITULO. Otherwise it behaves like buildJasperPrintSemanal, except that a null
     * graph is not rejected.
     */
    public JasperPrint buildJasperPrintSemanalConNombre(InputStream logo, ByteArrayInputStream grafica, int modo, ArrayList<SimpleObjetoSemanal> ventas){

        if (!ventas.isEmpty() && !ventas.isEmpty()){

		InputStream reporte = null;
		InputStream imagen = null;
                InputStream isRep = null;

                // Load failures are only logged here; the method still goes on with whatever
                // streams were obtained.
                try{
                    reporte = getClass().getResourceAsStream("/jalralio/seventase/rep/semanalNombre.jasper");
                    imagen = getClass().getResourceAsStream("/jalralio/seventase/rep/grafica.jasper");
                    isRep = getClass().getResourceAsStream("/jalralio/seventase/rep/ReporteSemanal.jasper");
                }
                catch(NullPointerException ex) {
            	Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
                }

		try{
		HashMap<String, Object> hm = new HashMap<>();
                // Prints the heading for modo on standard output before the map is built. An unset
                // columna array throws at this line, and the outer catch returns null.
                System.out.println("Nombre: " + columna[modo]);

				hm.put("LOGO", logo);
		        hm.put("NOMBRE_EMPRESA", titulo);
		        // TITULO takes the heading from columna[modo]. For sales mode 3 that is
		        // "Vendedor".
		        hm.put("TITULO", columna[modo]);
		        hm.put("TIPO_REPORTE", sheets[modo]);
		        hm.put("GRAFICA", grafica);
		        hm.put("FECHAINICIAL",toUtilDate(ventas.get(0).getFechaInicial()));
		        hm.put("FECHAFINAL", toUtilDate(ventas.get(ventas.size()-1).getFechaFinal()));
		        hm.put("REPORTE", reporte);
		        hm.put("REPORTEGRAFICA", imagen);
		        hm.put("PATTERN", new DecimalFormat(format));

			   // Same leading duplicate of the first element as the other builders. The caller's
			   // list grows by one until the removal after a successful fill.
			   ventas.add(0, new SimpleObjetoSemanal(ventas.get(0))); //Paso censurable 1
			   JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(ventas);
			   try {
                                if (isRep == null)
                                {
                                    System.out.println("isRep == null");
                                    return null;
                                }
                                JasperPrint j = JasperFillManager.fillReport(isRep, hm, ds);
                                // Removal happens only on success; a fill error returns null and
                                // leaves the copy at index 0.
                                ventas.remove(0); //Cancelamos el paso para regular el arrayList
                                return j;
                            } catch (JRException ex) {
                                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
                                return null;
                            }
                    }
                    catch(NullPointerException ex) {
                    	Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
                    	return null;
                    }
    		}
		return null;
	}

/**
 * Builds the monthly report from a separate ObjetoMes list rather than from the caller's list,
 * which is never modified. The list holds blank spacer rows, one row per entry, and a totals row
 * when there are at least two entries.
 */
public JasperPrint buildJasperPrintMensual(InputStream logo, ByteArrayInputStream grafica, int modo, ArrayList<SimpleObjetoMensual> ventas){

        if (!ventas.isEmpty() && !ventas.isEmpty()){

            InputStream reporte = null;
            InputStream imagen = null;
            InputStream isRep = null;

            try{
            // Monthly period sub-report; the master is the same ReporteSemanal template used by
            // the other period reports.
            reporte = getClass().getResourceAsStream("/jalralio/seventase/rep/mensual.jasper");
            imagen = getClass().getResourceAsStream("/jalralio/seventase/rep/grafica.jasper");
            isRep = getClass().getResourceAsStream("/jalralio/seventase/rep/ReporteSemanal.jasper");
            }
            catch(NullPointerException ex) {
                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
            }

            try{
            HashMap<String, Object> hm = new HashMap<>();

            hm.put("LOGO", logo);
            hm.put("NOMBRE_EMPRESA", titulo);
            hm.put("TIPO_REPORTE", sheets[modo]);
            hm.put("GRAFICA", grafica);
            hm.put("FECHAINICIAL",toUtilDate(ventas.get(0).getFechaInicial()));
            hm.put("FECHAFINAL", toUtilDate(ventas.get(ventas.size()-1).getFechaFinal()));
            hm.put("REPORTE", reporte);
            hm.put("REPORTEGRAFICA", imagen);
            hm.put("PATTERN", new DecimalFormat(format));

            // Rows handed to the data source. Two blank rows come first, instead of the duplicated
            // first element that the other builders prepend.
            ArrayList<ObjetoMes> objetos = new ArrayList<>();
            objetos.add(new ObjetoMes()); //El blank space
            objetos.add(new ObjetoMes()); //El blank space
            // The counter starts at 1 and counts up after each entry. Reaching 7 inserts a blank
            // and resets it to 0, so the first blank follows entry 6 and later ones follow every
            // seventh entry. Layout: blank, blank, e1 to e6, blank, e7 to e13, blank, and so on.
            int contador = 1;
            for (int i = 0; i< ventas.size(); i++){
                // Each entry becomes an ObjetoMes built with a formatter for the current shared
                // pattern.
                objetos.add(new ObjetoMes(ventas.get(i),new DecimalFormat(format)));
                if (++contador == 7){
                    contador = 0;
                    // No spacer is added after the last entry, so the totals row or the end of
                    // data follows it directly.
                    if (i != ventas.size() - 1)
                        objetos.add(new ObjetoMes()); //El blank space
                }
            }
            // With a single entry the totals row would repeat that entry's figures, so it is only
            // added for two or more. Each month is summed across all entries, starting from zero.
            if (ventas.size() > 1){ // Renglón de totales por mes
                // A null month value in any entry makes BigDecimal.add throw NullPointerException,
                // and the outer catch then returns null for the whole report.
                BigDecimal enero = ventas.stream().map(i -> i.getEnero()).reduce(BigDecimal.ZERO,BigDecimal:: add);
                BigDecimal febrero = ventas.stream().map(i -> i.getFebrero()).reduce(BigDecimal.ZERO,BigDecimal:: add);
                BigDecimal marzo = ventas.stream().map(i -> i.getMarzo()).reduce(BigDecimal.ZERO,BigDecimal:: add);
                BigDecimal abril = ventas.stream().map(i -> i.getAbril()).reduce(BigDecimal.ZERO,BigDecimal:: add);
                BigDecimal mayo = ventas.stream().map(i -> i.getMayo()).reduce(BigDecimal.ZERO,BigDecimal:: add);
                BigDecimal junio = ventas.stream().map(i -> i.getJunio()).reduce(BigDecimal.ZERO,BigDecimal:: add);
                BigDecimal julio = ventas.stream().map(i -> i.getJulio()).reduce(BigDecimal.ZERO,BigDecimal:: add);
                BigDecimal agosto = ventas.stream().map(i -> i.getAgosto()).reduce(BigDecimal.ZERO,BigDecimal:: add);
                BigDecimal septiembre= ventas.stream().map(i -> i.getSeptiembre()).reduce(BigDecimal.ZERO,BigDecimal:: add);
                BigDecimal octubre= ventas.stream().map(i -> i.getOctubre()).reduce(BigDecimal.ZERO,BigDecimal:: add);
                BigDecimal noviembre = ventas.stream().map(i -> i.getNoviembre()).reduce(BigDecimal.ZERO,BigDecimal:: add);
                BigDecimal diciembre = ventas.stream().map(i -> i.getDiciembre()).reduce(BigDecimal.ZERO,BigDecimal:: add);
                // The yearly total is the sum of the twelve monthly sums. Entries with January 100
                // and 50 and nothing else give January 150 and total 150.
                BigDecimal total = Stream.of(enero,febrero,marzo,abril,mayo,junio,julio,agosto,septiembre,octubre,noviembre,diciembre)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
                objetos.add(new ObjetoMes(enero,febrero,marzo,abril,mayo,junio,julio,agosto,septiembre,octubre,noviembre,diciembre,total, new DecimalFormat(format)));
            }

            JRBeanCollectionDataSource ds = null;
            // The data source wraps the derived rows. Since ventas itself is untouched, no removal
            // step is needed after the fill.
            ds = new JRBeanCollectionDataSource(objetos);

            try {
                if (isRep == null)
                {
                    System.out.println("isRep == null");
                    return null;
                }
                // A fill error is logged and returns null; there is no list state to restore.
                JasperPrint j = JasperFillManager.fillReport(isRep, hm, ds);
                return j;
            } catch (JRException ex) {
                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
                return null;
            }
            }
            catch(NullPointerException ex) {
                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
                return null;
            }
        }
    return null;
    }

/**
 * Monthly report with a name column. It uses mensualNombre.jasper and passes the caller's list
 * directly, with the usual leading duplicate, so there are no spacer or totals rows as in
 * buildJasperPrintMensual.
 */
public JasperPrint buildJasperPrintMensualConNombre(InputStream logo, ByteArrayInputStream grafica, int modo, ArrayList<SimpleObjetoMensual> ventas){

        if (!ventas.isEmpty() && !ventas.isEmpty()){

        	InputStream reporte = null;
            InputStream imagen = null;
            InputStream isRep = null;

            try{
            reporte = getClass().getResourceAsStream("/jalralio/seventase/rep/mensualNombre.jasper");
            imagen = getClass().getResourceAsStream("/jalralio/seventase/rep/grafica.jasper");
            isRep= getClass().getResourceAsStream("/jalralio/seventase/rep/ReporteSemanal.jasper");
            }
            catch(NullPointerException ex) {
            	Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
            }

            try{
            HashMap<String, Object> hm = new HashMap<>();

            hm.put("LOGO", logo);
            hm.put("NOMBRE_EMPRESA", titulo);
            // TITULO is the module's heading for modo. An empty heading, such as for general
            // sales, is passed as an empty string.
            hm.put("TITULO", columna[modo]);
            hm.put("TIPO_REPORTE", sheets[modo]);
            hm.put("GRAFICA", grafica);
            hm.put("FECHAINICIAL",toUtilDate(ventas.get(0).getFechaInicial()));
            hm.put("FECHAFINAL", toUtilDate(ventas.get(ventas.size()-1).getFechaFinal()));
            hm.put("REPORTE", reporte);
            hm.put("REPORTEGRAFICA", imagen);
            hm.put("PATTERN", new DecimalFormat(format));
                        // Inserts a copy of the first month row at index 0 of the caller's list; a
                        // successful fill removes it again.
                        ventas.add(0, new SimpleObjetoMensual(ventas.get(0)));       //Paso censurable 1
                        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(ventas);

                        try {
                            if (isRep == null)
                            {
                                System.out.println("isRep == null");
                                return null;
                            }
                            JasperPrint j = JasperFillManager.fillReport(isRep, hm, ds);
                            ventas.remove(0); //Si fallamos entonces no se remueve el elemento extra
                            return j;
                        } catch (JRException ex) {
                            Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
                            return null;
                        }
            }
            catch(NullPointerException ex) {
            	Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
            	return null;
            }
    	}
    return null;
    }

    /**
     * Two-month report using bimestrales.jasper inside the ReporteSemanal master. It follows the
     * weekly pattern: parameter map, a leading duplicate in the caller's list, fill, then removal.
     */
    public JasperPrint buildJasperPrintBimestral(InputStream logo, ByteArrayInputStream grafica, int modo, ArrayList<SimpleObjetoBimestral> ventas){

            if (!ventas.isEmpty() && !ventas.isEmpty()){

            	InputStream reporte = null;
                InputStream imagen = null;
                InputStream isRep = null;

                try{
                // Stream lookups that fail are logged, and the method continues with whatever it
                // got. A null period stream is simply passed on as the REPORTE parameter.
                reporte = getClass().getResourceAsStream("/jalralio/seventase/rep/bimestrales.jasper");
                imagen = getClass().getResourceAsStream("/jalralio/seventase/rep/grafica.jasper");
                isRep = getClass().getResourceAsStream("/jalralio/seventase/rep/ReporteSemanal.jasper");
                }
                catch(NullPointerException ex) {
                	Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
                }
                try{
                    HashMap<String, Object> hm = new HashMap<>();

                hm.put("LOGO", logo);
                hm.put("NOMBRE_EMPRESA", titulo);
                hm.put("TIPO_REPORTE", sheets[modo]);
                hm.put("GRAFICA", grafica);
                hm.put("FECHAINICIAL",toUtilDate(ventas.get(0).getFechaInicial()));
                hm.put("FECHAFINAL", toUtilDate(ventas.get(ventas.size()-1).getFechaFinal()));
                hm.put("REPORTE", reporte);
                hm.put("REPORTEGRAFICA", imagen);
                hm.put("PATTERN", new DecimalFormat(format));

                            // Only the first element is duplicated. Rows [b1, b2, b3] are filled
                            // as [b1 copy, b1, b2, b3].
                            ventas.add(0, new SimpleObjetoBimestral(ventas.get(0)));//Paso censurable 1
                            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(ventas);

                            try {
                                if (isRep == null)
                                {
                                    System.out.println("isRep == null");
                                    return null;
                                }
                                // The fill consumes the period and graph sub-report streams, so
                                // this method must load them again on every call rather than reuse
                                // them.
                                JasperPrint j = JasperFillManager.fillReport(isRep, hm, ds);
                                ventas.remove(0); //Si no se realiza este paso entonces no se quita el elemento agregado
                                return j;
                            } catch (JRException ex) {
                                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
                                return null;
                            }

                }
                catch(NullPointerException ex) {
                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
                return null;
                }
        }
    return null;
    }

/**
 * Two-month report with a name column, using bimestralesNombre.jasper and TITULO from
 * columna[modo]. It returns null on an empty list, a missing master or a failure.
 */
public JasperPrint buildJasperPrintBimestralConNombre(InputStream logo, ByteArrayInputStream grafica, int modo, ArrayList<SimpleObjetoBimestral> ventas){

            if (!ventas.isEmpty() && !ventas.isEmpty()){

				InputStream reporte = null;
	            InputStream imagen = null;
	            InputStream isRep = null;

	            try{
	            reporte = getClass().getResourceAsStream("/jalralio/seventase/rep/bimestralesNombre.jasper");
	            imagen = getClass().getResourceAsStream("/jalralio/seventase/rep/grafica.jasper");
	            isRep = getClass().getResourceAsStream("/jalralio/seventase/rep/ReporteSemanal.jasper");
	            }
	            catch(NullPointerException ex) {
	            	Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	            }

	            try{
	            HashMap<String, Object> hm = new HashMap<>();

	            hm.put("LOGO", logo);
	            hm.put("NOMBRE_EMPRESA", titulo);
	            // TITULO comes from the constructor's columna array. An index valid for sheets but
	            // beyond columna throws ArrayIndexOutOfBoundsException, which is not caught here.
	            hm.put("TITULO", columna[modo]);
	            hm.put("TIPO_REPORTE", sheets[modo]);
	            hm.put("GRAFICA", grafica);
	            hm.put("FECHAINICIAL",toUtilDate(ventas.get(0).getFechaInicial()));
	            hm.put("FECHAFINAL", toUtilDate(ventas.get(ventas.size()-1).getFechaFinal()));
	            hm.put("REPORTE", reporte);
	            hm.put("REPORTEGRAFICA", imagen);
	            hm.put("PATTERN", new DecimalFormat(format));

	            // The caller's list temporarily holds the duplicated first row; it is taken out
	            // only after fillReport returns.
	            ventas.add(0, new SimpleObjetoBimestral(ventas.get(0))); //Paso censurable 1
	            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(ventas);

	            try {
	                if (isRep == null)
                        {
                                System.out.println("isRep == null");
                                return null;
                    }
	                JasperPrint j = JasperFillManager.fillReport(isRep, hm, ds);
	                ventas.remove(0); //Si no se realiza este paso entonces no se quita el elemento agregado
	                return j;
	            } catch (JRException ex) {
	                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	                return null;
	            }

	            }
	            catch(NullPointerException ex) {
	            Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	            return null;
		        }
        }
    return null;
    }

/**
 * Quarterly report using trimestrales.jasper inside the ReporteSemanal master. It keeps the same
 * contract as the other period builders: null on empty input, missing master or caught failure,
 * and the caller's list restored after a successful fill.
 */
public JasperPrint buildJasperPrintTrimestral(InputStream logo, ByteArrayInputStream grafica, int modo, ArrayList<SimpleObjetoTrimestral> ventas){
            if (!ventas.isEmpty() && !ventas.isEmpty()){

            	InputStream reporte = null;
	            InputStream imagen = null;
	            InputStream isRep = null;

	            try{
	            reporte = getClass().getResourceAsStream("/jalralio/seventase/rep/trimestrales.jasper");
	            imagen = getClass().getResourceAsStream("/jalralio/seventase/rep/grafica.jasper");
	            isRep = getClass().getResourceAsStream("/jalralio/seventase/rep/ReporteSemanal.jasper");
	            }
	            catch(NullPointerException ex) {
	            	Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	            }

	            try{
	            HashMap<String, Object> hm = new HashMap<>();

	            hm.put("LOGO", logo);
	            hm.put("NOMBRE_EMPRESA", titulo);
	            hm.put("TIPO_REPORTE", sheets[modo]);
	             hm.put("GRAFICA", grafica);
	            // The first and last quarters in the list set the date range, so the caller must
	            // pass them in chronological order.
	            hm.put("FECHAINICIAL",toUtilDate(ventas.get(0).getFechaInicial()));
	            hm.put("FECHAFINAL", toUtilDate(ventas.get(ventas.size()-1).getFechaFinal()));
	            hm.put("REPORTE", reporte);
	            hm.put("REPORTEGRAFICA", imagen);
	            hm.put("PATTERN", new DecimalFormat(format));

	            // Same leading copy of the first quarter, inserted before the data source is
	            // created so the source sees it.
	            ventas.add(0, new SimpleObjetoTrimestral(ventas.get(0))); //Paso censurable 1
	            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(ventas);

	            try {
	                if (isRep == null)
                        {
                                System.out.println("isRep == null");
                                return null;
                	}
	                JasperPrint j = JasperFillManager.fillReport(isRep, hm, ds);
	                ventas.remove(0); //Si no se realiza este paso entonces no se quita el elemento agregado
	                return j;
	            } catch (JRException ex) {
	                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	                return null;
	            }
	            }
	            catch(NullPointerException ex) {
	            Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	            return null;
				}
	        }
	    return null;
	    }

/**
 * Quarterly report with a name column. The period template is looked up as
 * trimetralesNombre.jasper, and that exact classpath name must exist for the sub-report stream to
 * be non-null.
 */
public JasperPrint buildJasperPrintTrimestralConNombre(InputStream logo, ByteArrayInputStream grafica, int modo, ArrayList<SimpleObjetoTrimestral> ventas){
            if (!ventas.isEmpty() && !ventas.isEmpty()){

            	InputStream reporte = null;
	            InputStream imagen = null;
	            InputStream isRep = null;

	            try{
	            reporte = getClass().getResourceAsStream("/jalralio/seventase/rep/trimetralesNombre.jasper");
	            imagen = getClass().getResourceAsStream("/jalralio/seventase/rep/grafica.jasper");
	            isRep = getClass().getResourceAsStream("/jalralio/seventase/rep/ReporteSemanal.jasper");
	            }
	            catch(NullPointerException ex) {
	            	Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	            }

	            try{
	            HashMap<String, Object> hm = new HashMap<>();

	            hm.put("LOGO", logo);
	            hm.put("NOMBRE_EMPRESA", titulo);
	            hm.put("TIPO_REPORTE", sheets[modo]);
	            // Here TITULO is put after TIPO_REPORTE; order in a HashMap does not matter to the
	            // fill, which looks parameters up by name.
	            hm.put("TITULO", columna[modo]);
	             hm.put("GRAFICA", grafica);
	            hm.put("FECHAINICIAL",toUtilDate(ventas.get(0).getFechaInicial()));
	            hm.put("FECHAFINAL", toUtilDate(ventas.get(ventas.size()-1).getFechaFinal()));
	            hm.put("REPORTE", reporte);
	            hm.put("REPORTEGRAFICA", imagen);
	            hm.put("PATTERN", new DecimalFormat(format));

	            // Quarter rows are prepended with a copy of the first one, then removed after a
	            // successful fill.
	            ventas.add(0, new SimpleObjetoTrimestral(ventas.get(0))); //Paso censurable 1
	            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(ventas);

	            try {
	                if (isRep == null)
                        {
                                System.out.println("isRep == null");
                                return null;
                	}
	                JasperPrint j = JasperFillManager.fillReport(isRep, hm, ds);
	                ventas.remove(0); //Si no se realiza este paso entonces no se quita el elemento agregado
	                return j;
	            } catch (JRException ex) {
	                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	                return null;
	            }

	            }
	            catch(NullPointerException ex) {
	            Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	            return null;
				}
	        }
	    return null;
	    }

/**
 * Half-year report using semestral.jasper and the shared ReporteSemanal master. Like the other
 * period builders, it modifies the caller's list only between the insertion below and the removal
 * after a successful fill.
 */
public JasperPrint buildJasperPrintSemestral(InputStream logo, ByteArrayInputStream grafica, int modo, ArrayList<SimpleObjetoSemestral> ventas){

	            if (!ventas.isEmpty() && !ventas.isEmpty()){

	            InputStream reporte = null;
	            InputStream imagen = null;
	            InputStream isRep = null;

	            try{
	            reporte = getClass().getResourceAsStream("/jalralio/seventase/rep/semestral.jasper");
	            imagen = getClass().getResourceAsStream("/jalralio/seventase/rep/grafica.jasper");
	            isRep = getClass().getResourceAsStream("/jalralio/seventase/rep/ReporteSemanal.jasper");
	            }
	            catch(NullPointerException ex) {
                    Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	            }

	            try{
	            HashMap<String, Object> hm = new HashMap<>();

	            hm.put("LOGO", logo);
	            hm.put("NOMBRE_EMPRESA", titulo);
	            hm.put("TIPO_REPORTE", sheets[modo]);
	            hm.put("GRAFICA", grafica);
	            hm.put("FECHAINICIAL",toUtilDate(ventas.get(0).getFechaInicial()));
	            hm.put("FECHAFINAL", toUtilDate(ventas.get(ventas.size()-1).getFechaFinal()));
	            hm.put("REPORTE", reporte);
	            hm.put("REPORTEGRAFICA", imagen);
	            hm.put("PATTERN", new DecimalFormat(format));
	            // The copy is made with the SimpleObjetoSemestral copy constructor, so it is a
	            // separate object from the first element it duplicates.
	            ventas.add(0, new SimpleObjetoSemestral(ventas.get(0))); //Paso censurable 1
	            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(ventas);

	            try {
	                if (isRep == null)
                        {
                                System.out.println("isRep == null");
                                return null;
                    }
	                // Any JRException from the fill is logged and null returned, leaving the
	                // inserted copy at index 0 of ventas.
	                JasperPrint j = JasperFillManager.fillReport(isRep, hm, ds);
	                ventas.remove(0); //Si no se realiza este paso entonces no se quita el elemento agregado
	                return j;
	            } catch (JRException ex) {
	                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	                return null;
	            }
	            }
	            catch(NullPointerException ex) {
	            Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	            return null;
	            }
	        }
	    return null;
	    }

/**
 * Half-year report with a name column, using semestralNombre.jasper and TITULO from the module's
 * headings. It returns the filled print, or null on an empty list, a missing master or a failure.
 */
public JasperPrint buildJasperPrintSemestralConNombre(InputStream logo, ByteArrayInputStream grafica, int modo, ArrayList<SimpleObjetoSemestral> ventas){

	            if (!ventas.isEmpty() && !ventas.isEmpty()){

	            InputStream reporte = null;
	            InputStream imagen = null;
	            InputStream isRep = null;

	            try{
	            reporte = getClass().getResourceAsStream("/jalralio/seventase/rep/semestralNombre.jasper");
	            imagen = getClass().getResourceAsStream("/jalralio/seventase/rep/grafica.jasper");
	            isRep = getClass().getResourceAsStream("/jalralio/seventase/rep/ReporteSemanal.jasper");
	            }
	            catch(NullPointerException ex) {
	                    Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	            }

	            try{
	            HashMap<String, Object> hm = new HashMap<>();

	           hm.put("LOGO", logo);
	           hm.put("NOMBRE_EMPRESA", titulo);
	           hm.put("TIPO_REPORTE", sheets[modo]);
	          // For a utility module built with MODULO_UTILIDAD, modo 2 puts "Departamento" here;
	          // modes 0 and 1 put an empty string.
	          hm.put("TITULO", columna[modo]);
	           hm.put("GRAFICA", grafica);
	           hm.put("FECHAINICIAL",toUtilDate(ventas.get(0).getFechaInicial()));
	           hm.put("FECHAFINAL", toUtilDate(ventas.get(ventas.size()-1).getFechaFinal()));
	          hm.put("REPORTE", reporte);
	           hm.put("REPORTEGRAFICA", imagen);
	           hm.put("PATTERN", new DecimalFormat(format));

	           // Leading duplicate as in every list-based builder; a successful fill removes it.
	           ventas.add(0, new SimpleObjetoSemestral(ventas.get(0))); //Paso censurable 1
	           JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(ventas);

	            try {
	                if (isRep == null)
                        {
                                System.out.println("isRep == null");
                                return null;
                    }
	                JasperPrint j = JasperFillManager.fillReport(isRep, hm, ds);
	                ventas.remove(0); //Si no se realiza este paso entonces no se quita el elemento agregado
	                return j;
	            } catch (JRException ex) {
	                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	                return null;
	            }

	            }
	            catch(NullPointerException ex) {
	            Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	            return null;
	            }
	        }
	    return null;
	    }

    /**
     * Prepares the weekly report for mailing instead of filling it here. The master stream,
     * parameter map and data source are wrapped in an attachment named
     * EstadisticaReporteSemanal.pdf, which either opens the mail form or is added to the open
     * form.
     */
    public void enviarReporteSemanal (ArrayList<SimpleObjetoSemanal> ventas, ByteArrayInputStream grafica, InputStream logo, int modo){
        if (!ventas.isEmpty() && !ventas.isEmpty()){

            InputStream reporte;
            InputStream imagen;
            InputStream isRep;

            // A failed lookup ends the method silently after logging; nothing is mailed.
            try{
            reporte = getClass().getResourceAsStream("/jalralio/seventase/rep/semanal.jasper");
            imagen = getClass().getResourceAsStream("/jalralio/seventase/rep/grafica.jasper");
            isRep = getClass().getResourceAsStream("/jalralio/seventase/rep/ReporteSemanal.jasper");
            }
        catch(NullPointerException ex) {
            Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
            return;
            }

            // Unlike the other send methods, this one stops when the graph or period sub-report is
            // missing, printing a message instead of sending an incomplete report.
            if (imagen == null)
            {
                System.out.println("Imagen es nula");
                return;
            }
            if (reporte == null)
            {
                System.out.println("El reporte es null");
                return;
            }

            try{
            // Raw HashMap, holding the same keys as the weekly build method.
            HashMap hm = new HashMap();
            hm.put("LOGO", logo);
            hm.put("NOMBRE_EMPRESA", titulo);
            hm.put("TIPO_REPORTE", sheets[modo]);
             hm.put("GRAFICA", grafica);
            hm.put("FECHAINICIAL",toUtilDate(ventas.get(0).getFechaInicial()));
            hm.put("FECHAFINAL", toUtilDate(ventas.get(ventas.size()-1).getFechaFinal()));
            hm.put("REPORTE", reporte);
            hm.put("REPORTEGRAFICA", imagen);
            hm.put("PATTERN", new DecimalFormat(format));

           // The duplicate is inserted into the caller's list and is not removed by this method.
           // The list still holds the copy at index 0 when the call returns.
           ventas.add(0, new SimpleObjetoSemanal(ventas.get(0))); //Paso censurable 1
           JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(ventas);

           try {
               // A missing master only prints a message; no attachment is created and the mail
               // form is left untouched.
               if (isRep == null)
               {
                   System.out.println("isRep == null");
               }
               else
               {
                   System.out.println("Enviando reporte...");

	                // A hidden form is opened with the current user, a fixed subject and a fixed
	                // body. A visible form gets the attachment appended, so several reports can be
	                // collected in one message.
	                if (!jalralio.seusuario.PUsuarios.fEMail.isVisible()){

	                    List<ArchivoAdjunto> lAdj = new ArrayList<>();
                        // The attachment receives the master stream, map and data source rather
                        // than a PDF file, so the report is filled wherever ArchivoAdjunto does
                        // it.
                        lAdj.add(new ArchivoAdjunto("EstadisticaReporteSemanal.pdf",isRep,hm,ds));
                        jalralio.seusuario.PUsuarios.fEMail.abrir(HistorialAuxiliar.getUsuario(),null,lAdj,"Reporte semanal - Estadística","Por medio del presente le hacemos llegar nuestro reporte");
	                }
	                else{

	                    ArchivoAdjunto aa  = new ArchivoAdjunto("EstadisticaReporteSemanal.pdf",isRep,hm,ds);
	                    jalralio.seusuario.PUsuarios.fEMail.agregarArchivoAdjunto(aa);
	                }

               }

        	 } catch (NullPointerException ex) {
        		Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                catch(NullPointerException ex) {
            	Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
            	}
        	}
    }

    /**
     * Named weekly report for mailing, with semanalNombre.jasper and TITULO. There is no check for
     * a missing master or sub-report, so null streams are passed on to the attachment as they are.
     */
    public void enviarReporteSemanalConNombre (ArrayList<SimpleObjetoSemanal> ventas, ByteArrayInputStream grafica, InputStream logo, int modo){
        if (!ventas.isEmpty() && !ventas.isEmpty()){

            InputStream reporte = null;
            InputStream imagen = null;
            InputStream isRep = null;

            try{
            reporte = getClass().getResourceAsStream("/jalralio/seventase/rep/semanalNombre.jasper");
            imagen = getClass().getResourceAsStream("/jalralio/seventase/rep/grafica.jasper");
            isRep = getClass().getResourceAsStream("/jalralio/seventase/rep/ReporteSemanal.jasper");
            }
            catch(NullPointerException ex) {
            	Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
			}

			try{
                        HashMap hm = new HashMap();
                            hm.put("LOGO", logo);
                            hm.put("NOMBRE_EMPRESA", titulo);
                            // TITULO from columna[modo]. An unset array throws
                            // NullPointerException, and the outer catch logs it without creating
                            // an attachment.
                            hm.put("TITULO", columna[modo]);
                            hm.put("TIPO_REPORTE", sheets[modo]);
                            hm.put("GRAFICA", grafica);
                            hm.put("FECHAINICIAL",toUtilDate(ventas.get(0).getFechaInicial()));
                            hm.put("FECHAFINAL", toUtilDate(ventas.get(ventas.size()-1).getFechaFinal()));
                            hm.put("REPORTE", reporte);
                            hm.put("REPORTEGRAFICA", imagen);
                            hm.put("PATTERN", new DecimalFormat(format));

                           // The copy inserted into ventas stays there after this method returns.
                           ventas.add(0, new SimpleObjetoSemanal(ventas.get(0))); //Paso censurable 1
                           JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(ventas);

                         try {

                                // Mail form handling matches enviarReporteSemanal and uses the
                                // same attachment file name.
                                if (!jalralio.seusuario.PUsuarios.fEMail.isVisible()){

                                    List<ArchivoAdjunto> lAdj = new ArrayList<>();
                                    lAdj.add(new ArchivoAdjunto("EstadisticaReporteSemanal.pdf",isRep,hm,ds));
                                    jalralio.seusuario.PUsuarios.fEMail.abrir(HistorialAuxiliar.getUsuario(),null,lAdj,"Reporte semanal - Estadística","Por medio del presente le hacemos llegar nuestro reporte");
                                }
                                else{

                                    ArchivoAdjunto aa  = new ArchivoAdjunto("EstadisticaReporteSemanal.pdf",isRep,hm,ds);
                                    jalralio.seusuario.PUsuarios.fEMail.agregarArchivoAdjunto(aa);
                                }
                            } catch (NullPointerException ex) {
                                    Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
                            }
        	}
    			catch(NullPointerException ex) {
            			Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
    			}
        	}
    }

    /**
     * Mails the monthly report. It passes the caller's list with a leading duplicate, not the
     * spaced ObjetoMes rows with totals that buildJasperPrintMensual produces.
     */
    public void enviarReporteMensual(ArrayList<SimpleObjetoMensual> ventas, ByteArrayInputStream grafica, InputStream logo, int modo){
        if (!ventas.isEmpty() && !ventas.isEmpty()){

            InputStream reporte = null;
            InputStream imagen = null;
            InputStream isRep = null;

            try{
            reporte = getClass().getResourceAsStream("/jalralio/seventase/rep/mensual.jasper");
            imagen = getClass().getResourceAsStream("/jalralio/seventase/rep/grafica.jasper");
            isRep = getClass().getResourceAsStream("/jalralio/seventase/rep/ReporteSemanal.jasper");
            }
            catch(NullPointerException ex) {
            	Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
            }

            try{
            HashMap hm = new HashMap();
            hm.put("LOGO", logo);
            hm.put("NOMBRE_EMPRESA", titulo);
            // Title for modo from the constructor's sheets. A NullPointerException on this or any
            // later parameter is caught by the outer block, and nothing is sent.
            hm.put("TIPO_REPORTE", sheets[modo]);
            hm.put("GRAFICA", grafica);
            hm.put("FECHAINICIAL",toUtilDate(ventas.get(0).getFechaInicial()));
            hm.put("FECHAFINAL", toUtilDate(ventas.get(ventas.size()-1).getFechaFinal()));
            hm.put("REPORTE", reporte);
            hm.put("REPORTEGRAFICA", imagen);
            hm.put("PATTERN", new DecimalFormat(format));

                            // The caller's list is left with the copy of the first month at index
                            // 0.
                            ventas.add(0, new SimpleObjetoMensual(ventas.get(0)));       //Paso censurable 1
                            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(ventas);

                            try {
                                // A missing master only prints a message; otherwise the attachment
                                // is named EstadisticaReporteMensual.pdf.
                                if (isRep == null)
                                {
                                    System.out.println("isRep == null");
                                }
                                else
                                {
                                    if (!jalralio.seusuario.PUsuarios.fEMail.isVisible()){

                                        List<ArchivoAdjunto> lAdj = new ArrayList<>();
                                        lAdj.add(new ArchivoAdjunto("EstadisticaReporteMensual.pdf",isRep,hm,ds));
                                        jalralio.seusuario.PUsuarios.fEMail.abrir(HistorialAuxiliar.getUsuario(),null,lAdj,"Reporte Mensual - Estadística","Por medio del presente le hacemos llegar nuestro reporte");
                                    }
                                    else{

                                        ArchivoAdjunto aa  = new ArchivoAdjunto("EstadisticaReporteMensual.pdf",isRep,hm,ds);
                                        jalralio.seusuario.PUsuarios.fEMail.agregarArchivoAdjunto(aa);
                                    }
                                }
                            } catch (NullPointerException ex) {
                                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                        catch(NullPointerException ex) {
                        Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
                        }
                }
    }

    /**
     * Named monthly report for mailing, using mensualNombre.jasper with TITULO from columna[modo].
     * It sends the caller's list with a leading duplicate to the mail form.
     */
    public void enviarReporteMensualConNombre(ArrayList<SimpleObjetoMensual> ventas, ByteArrayInputStream grafica, InputStream logo, int modo){
        if (!ventas.isEmpty() && !ventas.isEmpty()){

            InputStream reporte = null;
            InputStream imagen = null;
            InputStream isRep = null;

            try{
            reporte = getClass().getResourceAsStream("/jalralio/seventase/rep/mensualNombre.jasper");
            imagen = getClass().getResourceAsStream("/jalralio/seventase/rep/grafica.jasper");
            isRep = getClass().getResourceAsStream("/jalralio/seventase/rep/ReporteSemanal.jasper");
            }
            catch(NullPointerException ex) {
            	Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
            }

            try {
                HashMap hm = new HashMap();
                hm.put("LOGO", logo);
                hm.put("NOMBRE_EMPRESA", titulo);
                hm.put("TITULO", columna[modo]);
                hm.put("TIPO_REPORTE", sheets[modo]);
                hm.put("GRAFICA", grafica);
                hm.put("FECHAINICIAL",toUtilDate(ventas.get(0).getFechaInicial()));
                hm.put("FECHAFINAL", toUtilDate(ventas.get(ventas.size()-1).getFechaFinal()));
                hm.put("REPORTE", reporte);
                hm.put("REPORTEGRAFICA", imagen);
                hm.put("PATTERN", new DecimalFormat(format));
                // The duplicate of the first element is inserted and not removed, so each call
                // grows ventas by one element.
                ventas.add(0, new SimpleObjetoMensual(ventas.get(0))); //Paso censurable 1
                JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(ventas);
                try {
                    if (isRep == null)
                    {
                        System.out.println("isRep == null");
                    }
                    else
                    {
                        // Opening or appending follows the same visibility rule as the other send
                        // methods.
                        if (!jalralio.seusuario.PUsuarios.fEMail.isVisible()){

                            List<ArchivoAdjunto> lAdj = new ArrayList<>();
                            lAdj.add(new ArchivoAdjunto("EstadisticaReporteMensual.pdf",isRep,hm,ds));
                            jalralio.seusuario.PUsuarios.fEMail.abrir(HistorialAuxiliar.getUsuario(),null,lAdj,"Reporte Mensual - Estadística","Por medio del presente le hacemos llegar nuestro reporte");
                        }
                        else{

                            ArchivoAdjunto aa  = new ArchivoAdjunto("EstadisticaReporteMensual.pdf",isRep,hm,ds);
                            jalralio.seusuario.PUsuarios.fEMail.agregarArchivoAdjunto(aa);
                        }
                    }
                } catch (NullPointerException ex) {
                    Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
                }
                }
                catch(NullPointerException ex) {
                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
                }
        }
    }

    /**
     * Mails the two-month report built from bimestrales.jasper. The master, map and data source go
     * into EstadisticaReporteBimestral.pdf, and the caller's list keeps the inserted copy.
     */
    public void enviarReporteBimestral(ArrayList<SimpleObjetoBimestral> ventas, ByteArrayInputStream grafica, InputStream logo, int modo){
        if (!ventas.isEmpty() && !ventas.isEmpty()){

            InputStream reporte = null;
            InputStream imagen = null;
            InputStream isRep = null;

            try{
            reporte = getClass().getResourceAsStream("/jalralio/seventase/rep/bimestrales.jasper");
            imagen = getClass().getResourceAsStream("/jalralio/seventase/rep/grafica.jasper");
            isRep = getClass().getResourceAsStream("/jalralio/seventase/rep/ReporteSemanal.jasper");
            }
            catch(NullPointerException ex) {
                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
            }

            try{
            HashMap hm = new HashMap();
            hm.put("LOGO", logo);
            hm.put("NOMBRE_EMPRESA", titulo);
            hm.put("TIPO_REPORTE", sheets[modo]);
            hm.put("GRAFICA", grafica);
            hm.put("FECHAINICIAL",toUtilDate(ventas.get(0).getFechaInicial()));
            hm.put("FECHAFINAL", toUtilDate(ventas.get(ventas.size()-1).getFechaFinal()));
            hm.put("REPORTE", reporte);
            hm.put("REPORTEGRAFICA", imagen);
            hm.put("PATTERN", new DecimalFormat(format));

                            // A copy of the first two-month row is prepended to ventas before the
                            // data source wraps the list.
                            ventas.add(0, new SimpleObjetoBimestral(ventas.get(0)));//Paso censurable 1
                            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(ventas);

                            try {
                                if (isRep == null)
                                {
                                    System.out.println("isRep == null");
                                }
                                else
                                {
                                    // A visible mail form gets one more attachment; otherwise the
                                    // form opens with this attachment alone.
                                    if (!jalralio.seusuario.PUsuarios.fEMail.isVisible()){

                                        List<ArchivoAdjunto> lAdj = new ArrayList<>();
                                        lAdj.add(new ArchivoAdjunto("EstadisticaReporteBimestral.pdf",isRep,hm,ds));
                                        jalralio.seusuario.PUsuarios.fEMail.abrir(HistorialAuxiliar.getUsuario(),null,lAdj,"Reporte Bimestral - Estadística","Por medio del presente le hacemos llegar nuestro reporte");
                                    }
                                    else{

                                        ArchivoAdjunto aa  = new ArchivoAdjunto("EstadisticaReporteBimestral.pdf",isRep,hm,ds);
                                        jalralio.seusuario.PUsuarios.fEMail.agregarArchivoAdjunto(aa);
                                    }

                                }
                            } catch (NullPointerException ex) {
                                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                        catch(NullPointerException ex) {
                        Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
                        }
                }
    }

    /**
     * Named two-month report for mailing, using bimestralesNombre.jasper with TITULO from the
     * module headings. The attachment name is the same as the unnamed variant,
     * EstadisticaReporteBimestral.pdf.
     */
    public void enviarReporteBimestralConNombre(ArrayList<SimpleObjetoBimestral> ventas, ByteArrayInputStream grafica, InputStream logo, int modo){
        if (!ventas.isEmpty() && !ventas.isEmpty()){

            	InputStream reporte = null;
	            InputStream imagen = null;
	            InputStream isRep = null;

	            try{
	            reporte = getClass().getResourceAsStream("/jalralio/seventase/rep/bimestralesNombre.jasper");
	            imagen = getClass().getResourceAsStream("/jalralio/seventase/rep/grafica.jasper");
	            isRep = getClass().getResourceAsStream("/jalralio/seventase/rep/ReporteSemanal.jasper");
	            }
	            catch(NullPointerException ex) {
	            	Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	            }

	            try{
	            HashMap hm = new HashMap();
	            hm.put("LOGO", logo);
	            hm.put("NOMBRE_EMPRESA", titulo);
	            hm.put("TITULO", columna[modo]);
	            hm.put("TIPO_REPORTE", sheets[modo]);
	            hm.put("GRAFICA", grafica);
	            hm.put("FECHAINICIAL",toUtilDate(ventas.get(0).getFechaInicial()));
	            hm.put("FECHAFINAL", toUtilDate(ventas.get(ventas.size()-1).getFechaFinal()));
	            hm.put("REPORTE", reporte);
	            hm.put("REPORTEGRAFICA", imagen);
	            hm.put("PATTERN", new DecimalFormat(format));

	            // The inserted copy remains at index 0 of ventas after the method returns.
	            ventas.add(0, new SimpleObjetoBimestral(ventas.get(0))); //Paso censurable 1
	            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(ventas);

	            try {
	                if (isRep == null)
	                {
	                    System.out.println("isRep == null");
	                }
	                else
	                {
	                    if (!jalralio.seusuario.PUsuarios.fEMail.isVisible()){

	                        List<ArchivoAdjunto> lAdj = new ArrayList<>();
	                        lAdj.add(new ArchivoAdjunto("EstadisticaReporteBimestral.pdf",isRep,hm,ds));
	                        jalralio.seusuario.PUsuarios.fEMail.abrir(HistorialAuxiliar.getUsuario(),null,lAdj,"Reporte Bimestral - Estadística","Por medio del presente le hacemos llegar nuestro reporte");
	                    }
	                    else{

	                        ArchivoAdjunto aa  = new ArchivoAdjunto("EstadisticaReporteBimestral.pdf",isRep,hm,ds);
	                        jalralio.seusuario.PUsuarios.fEMail.agregarArchivoAdjunto(aa);
	                    }

	                }
	            } catch (NullPointerException ex) {
	                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	            }
	            }
	            catch(NullPointerException ex) {
	                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	            }

	        }
    }

    /**
     * Mails the quarterly report from trimestrales.jasper as EstadisticaReporteTrimestral.pdf,
     * with the same parameter set as buildJasperPrintTrimestral.
     */
    public void enviarReporteTrimestral(ArrayList<SimpleObjetoTrimestral> ventas, ByteArrayInputStream grafica, InputStream logo, int modo){
        if (!ventas.isEmpty() && !ventas.isEmpty()){

            	InputStream reporte = null;
	            InputStream imagen = null;
	            InputStream isRep = null;

	            try{
	            reporte = getClass().getResourceAsStream("/jalralio/seventase/rep/trimestrales.jasper");
	            imagen = getClass().getResourceAsStream("/jalralio/seventase/rep/grafica.jasper");
	            isRep = getClass().getResourceAsStream("/jalralio/seventase/rep/ReporteSemanal.jasper");
	            }
	            catch(NullPointerException ex) {
	            	Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	            }

	            try{
	            HashMap hm = new HashMap();
	            hm.put("LOGO", logo);
	            hm.put("NOMBRE_EMPRESA", titulo);
	            hm.put("TIPO_REPORTE", sheets[modo]);
	            hm.put("GRAFICA", grafica);
	            hm.put("FECHAINICIAL",toUtilDate(ventas.get(0).getFechaInicial()));
	            hm.put("FECHAFINAL", toUtilDate(ventas.get(ventas.size()-1).getFechaFinal()));
	            hm.put("REPORTE", reporte);
	            hm.put("REPORTEGRAFICA", imagen);
	            hm.put("PATTERN", new DecimalFormat(format));

	            // The caller's list keeps the leading copy of the first quarter after this call.
	            ventas.add(0, new SimpleObjetoTrimestral(ventas.get(0))); //Paso censurable 1
	            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(ventas);

	            try {
	                if (isRep == null)
	                {
	                    System.out.println("isRep == null");
	                }
	                else
	                {
	                    if (!jalralio.seusuario.PUsuarios.fEMail.isVisible()){

	                        List<ArchivoAdjunto> lAdj = new ArrayList<>();
	                        lAdj.add(new ArchivoAdjunto("EstadisticaReporteTrimestral.pdf",isRep,hm,ds));
	                        jalralio.seusuario.PUsuarios.fEMail.abrir(HistorialAuxiliar.getUsuario(),null,lAdj,"Reporte Trimestral - Estadística","Por medio del presente le hacemos llegar nuestro reporte");
	                    }
	                    else{

	                        ArchivoAdjunto aa  = new ArchivoAdjunto("EstadisticaReporteTrimestral.pdf",isRep,hm,ds);
	                        jalralio.seusuario.PUsuarios.fEMail.agregarArchivoAdjunto(aa);
	                    }

	                }
	            } catch (NullPointerException ex) {
	                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	            }
	            }
	            catch(NullPointerException ex) {
	                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	            }

	        }
    }

    /**
     * Named quarterly report for mailing. It uses the trimetralesNombre.jasper resource and adds
     * TITULO from columna[modo].
     */
    public void enviarReporteTrimestralConNombre(ArrayList<SimpleObjetoTrimestral> ventas, ByteArrayInputStream grafica, InputStream logo, int modo){
        if (!ventas.isEmpty() && !ventas.isEmpty()){

            	InputStream reporte = null;
	            InputStream imagen = null;
	            InputStream isRep = null;

	            try{
	            reporte = getClass().getResourceAsStream("/jalralio/seventase/rep/trimetralesNombre.jasper");
	            imagen = getClass().getResourceAsStream("/jalralio/seventase/rep/grafica.jasper");
	            isRep = getClass().getResourceAsStream("/jalralio/seventase/rep/ReporteSemanal.jasper");
	            }
	            catch(NullPointerException ex) {
	            	Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
				}

				try{
	            HashMap hm = new HashMap();
	            hm.put("LOGO", logo);
	            hm.put("NOMBRE_EMPRESA", titulo);
	            hm.put("TIPO_REPORTE", sheets[modo]);
	            hm.put("TITULO", columna[modo]);
	            hm.put("GRAFICA", grafica);
	            hm.put("FECHAINICIAL",toUtilDate(ventas.get(0).getFechaInicial()));
	            hm.put("FECHAFINAL", toUtilDate(ventas.get(ventas.size()-1).getFechaFinal()));
	            hm.put("REPORTE", reporte);
	            hm.put("REPORTEGRAFICA", imagen);
	            hm.put("PATTERN", new DecimalFormat(format));

	            // Prepends a copy of the first quarter, which is not removed afterwards.
	            ventas.add(0, new SimpleObjetoTrimestral(ventas.get(0))); //Paso censurable 1
	            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(ventas);

	            try {
	                if (isRep == null)
	                {
	                    System.out.println("isRep == null");
	                }
	                else
	                {
	                    if (!jalralio.seusuario.PUsuarios.fEMail.isVisible()){

	                        List<ArchivoAdjunto> lAdj = new ArrayList<>();
	                        lAdj.add(new ArchivoAdjunto("EstadisticaReporteTrimestral.pdf",isRep,hm,ds));
	                        jalralio.seusuario.PUsuarios.fEMail.abrir(HistorialAuxiliar.getUsuario(),null,lAdj,"Reporte Trimestral - Estadística","Por medio del presente le hacemos llegar nuestro reporte");
	                    }
	                    else{

	                        ArchivoAdjunto aa  = new ArchivoAdjunto("EstadisticaReporteTrimestral.pdf",isRep,hm,ds);
	                        jalralio.seusuario.PUsuarios.fEMail.agregarArchivoAdjunto(aa);
	                    }

	                }
	            } catch (NullPointerException ex) {
	                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	            }
				}
				catch(NullPointerException ex) {
	                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
				}

	        }
    }

    /**
     * Mails the half-year report from semestral.jasper as EstadisticaReporteSemestral.pdf. It
     * returns silently when the list is empty, and errors are only logged.
     */
    public void enviarReporteSemestral(ArrayList<SimpleObjetoSemestral> ventas, ByteArrayInputStream grafica, InputStream logo, int modo){
        if (!ventas.isEmpty() && !ventas.isEmpty()){

            	InputStream reporte = null;
	            InputStream imagen = null;
	            InputStream isRep = null;

	            try{
	            reporte = getClass().getResourceAsStream("/jalralio/seventase/rep/semestral.jasper");
	            imagen = getClass().getResourceAsStream("/jalralio/seventase/rep/grafica.jasper");
	            isRep = getClass().getResourceAsStream("/jalralio/seventase/rep/ReporteSemanal.jasper");
	            }
	            catch(NullPointerException ex) {
            	Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	            }

	            try{
	            HashMap hm = new HashMap();
	            hm.put("LOGO", logo);
	            hm.put("NOMBRE_EMPRESA", titulo);
	            hm.put("TIPO_REPORTE", sheets[modo]);
	            hm.put("GRAFICA", grafica);
	            hm.put("FECHAINICIAL",toUtilDate(ventas.get(0).getFechaInicial()));
	            hm.put("FECHAFINAL", toUtilDate(ventas.get(ventas.size()-1).getFechaFinal()));
	            hm.put("REPORTE", reporte);
	            hm.put("REPORTEGRAFICA", imagen);
	            hm.put("PATTERN", new DecimalFormat(format));

	            // As in the other send methods, the copy of the first half-year stays in ventas
	            // after the call.
	            ventas.add(0, new SimpleObjetoSemestral(ventas.get(0))); //Paso censurable 1
	            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(ventas);

	            try {
	                if (isRep == null)
	                {
	                    System.out.println("isRep == null");
	                }
	                else
	                {
	                    if (!jalralio.seusuario.PUsuarios.fEMail.isVisible()){

	                        List<ArchivoAdjunto> lAdj = new ArrayList<>();
	                        lAdj.add(new ArchivoAdjunto("EstadisticaReporteSemestral.pdf",isRep,hm,ds));
	                        jalralio.seusuario.PUsuarios.fEMail.abrir(HistorialAuxiliar.getUsuario(),null,lAdj,"Reporte Semestral - Estadística","Por medio del presente le hacemos llegar nuestro reporte");
	                    }
	                    else{

	                        ArchivoAdjunto aa  = new ArchivoAdjunto("EstadisticaReporteSemestral.pdf",isRep,hm,ds);
	                        jalralio.seusuario.PUsuarios.fEMail.agregarArchivoAdjunto(aa);
	                    }

	                }
	            } catch (NullPointerException ex) {
	                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	            }
	        }
	    catch(NullPointerException ex) {
	        Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	        }
	      }
    		}

   /**
    * Named half-year report for mailing, using semestralNombre.jasper with TITULO. It follows the
    * same open-or-append mail logic as every send method.
    */
   public void enviarReporteSemestralConNombre(ArrayList<SimpleObjetoSemestral> ventas, ByteArrayInputStream grafica, InputStream logo, int modo){
        if (!ventas.isEmpty() && !ventas.isEmpty()){

            	InputStream reporte = null;
	            InputStream imagen = null;
	            InputStream isRep = null;

	            try{
	            reporte = getClass().getResourceAsStream("/jalralio/seventase/rep/semestralNombre.jasper");
	            imagen = getClass().getResourceAsStream("/jalralio/seventase/rep/grafica.jasper");
	            isRep = getClass().getResourceAsStream("/jalralio/seventase/rep/ReporteSemanal.jasper");
	            }
	            catch(NullPointerException ex) {
	            	Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	            }

	            try{
	            HashMap hm = new HashMap();
	            hm.put("LOGO", logo);
	            hm.put("NOMBRE_EMPRESA", titulo);
	            hm.put("TIPO_REPORTE", sheets[modo]);
	            hm.put("TITULO", columna[modo]);
	            hm.put("GRAFICA", grafica);
	            hm.put("FECHAINICIAL",toUtilDate(ventas.get(0).getFechaInicial()));
	            hm.put("FECHAFINAL", toUtilDate(ventas.get(ventas.size()-1).getFechaFinal()));
	            hm.put("REPORTE", reporte);
	            hm.put("REPORTEGRAFICA", imagen);
	            hm.put("PATTERN", new DecimalFormat(format));

	            // Leading duplicate inserted into the caller's list and left there when the method
	            // returns.
	            ventas.add(0, new SimpleObjetoSemestral(ventas.get(0))); //Paso censurable 1
	            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(ventas);

	            try {
	                if (isRep == null)
	                {
	                    System.out.println("isRep == null");
	                }
	                else
	                {
	                    if (!jalralio.seusuario.PUsuarios.fEMail.isVisible()){

	                        List<ArchivoAdjunto> lAdj = new ArrayList<>();
	                        lAdj.add(new ArchivoAdjunto("EstadisticaReporteSemestral.pdf",isRep,hm,ds));
	                        jalralio.seusuario.PUsuarios.fEMail.abrir(HistorialAuxiliar.getUsuario(),null,lAdj,"Reporte Semestral - Estadística","Por medio del presente le hacemos llegar nuestro reporte");
	                    }
	                    else{

	                        ArchivoAdjunto aa  = new ArchivoAdjunto("EstadisticaReporteSemestral.pdf",isRep,hm,ds);
	                        jalralio.seusuario.PUsuarios.fEMail.agregarArchivoAdjunto(aa);
	                    }

	                }
	            } catch (NullPointerException ex) {
	                Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	            }
	        }
	    catch(NullPointerException ex) {
	        Logger.getLogger(PDFBuilder.class.getName()).log(Level.SEVERE, null, ex);
	        }
	      }
    		}
}
