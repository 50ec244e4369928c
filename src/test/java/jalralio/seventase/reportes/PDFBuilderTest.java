/*
 * Tests the report builder end to end: each test groups controller rows with ObjetoBuilder, hands
 * them to one PDFBuilder build method with a null logo and a generated PNG chart, and inspects the
 * filled JasperPrint. The helpers texto, imagenes and recorrer walk every page depth-first through
 * nested frames, so text and images inside frames are counted too. verificar derives the expected
 * strings from the rows themselves, and the last test takes one print through PDF export, the
 * preview frame and a PostScript print service.
 */
package jalralio.seventase.reportes;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import javax.imageio.ImageIO;
import javax.print.DocFlavor;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jalralio.smodulos.controller.EstadisticaController.Data;
import jalralio.smodulos.controller.EstadisticaController.DataName;
import jalralio.smodulos.controller.EstadisticaController.DataNameTime;
import jalralio.smodulos.controller.EstadisticaController.DataTime;
import jalralio.sreporteslib.FReporte;
import jalralio.sreporteslib.JRPrinterAWTS;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;

/**
 * Llena cada plantilla a través de los métodos de PDFBuilder, con filas armadas como las arma
 * PVentasE, y revisa el texto impreso.
 */
class PDFBuilderTest {

    /**
     * This is the same pattern the builder receives below, so fmt formats expected amounts the way
     * the builder was told to, using the default locale's symbols.
     */
    static final String PATRON = "$ #,##0.00";
    /**
     * JUnit's default per-method lifecycle gives every test a fresh builder. The company name
     * given here is one of the strings verificar requires in the header.
     */
    final PDFBuilder builder = new PDFBuilder("Comercial del Norte", PDFBuilder.MODULO_VENTAS, PATRON);

    static String fmt(BigDecimal valor) {
        // For example, fmt(new BigDecimal("1500.25")) yields "$ 1,500.25" under a locale with
        // comma grouping and a period decimal separator.
        return new DecimalFormat(PATRON).format(valor);
    }

    /** Un PNG pequeño como el que da la captura de la gráfica. */
    static ByteArrayInputStream grafica() {
        // The image is left all black because only a valid PNG is needed, not any particular
        // content.
        BufferedImage imagen = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        try {
            ImageIO.write(imagen, "png", salida);
        } catch (java.io.IOException ex) {
            // The IOException is wrapped in an unchecked one so that grafica() can be called
            // inside the Function lambdas passed to verificar.
            throw new java.io.UncheckedIOException(ex);
        }
        // Each call returns a new stream because the builder reads it to the end and a stream
        // cannot be read twice.
        return new ByteArrayInputStream(salida.toByteArray());
    }

    /** Los textos de todas las páginas, marcos incluidos, uno por línea. */
    static String texto(JasperPrint print) {
        StringBuilder sb = new StringBuilder();
        for (JRPrintPage pagina : print.getPages()) {
            recorrer(pagina.getElements(), e -> {
                if (e instanceof JRPrintText) {
                    // Each text element adds one line, so contains() checks in verificar can match
                    // a value anywhere on any page.
                    sb.append(((JRPrintText) e).getFullText()).append('\n');
                }
            });
        }
        return sb.toString();
    }

    /** Las imágenes que se pintan (un logo nulo deja un elemento sin imagen). */
    static int imagenes(JasperPrint print) {
        // A one-element array is used because the lambda cannot assign to a captured local
        // variable.
        int[] n = {0};
        print.getPages().forEach(p -> recorrer(p.getElements(),
                e -> n[0] += e instanceof JRPrintImage && ((JRPrintImage) e).getRenderer() != null ? 1 : 0));
        return n[0];
    }

    /**
     * The walk is pre-order: the action sees each frame before its children, and frames nested at
     * any depth are visited.
     */
    static void recorrer(List<JRPrintElement> elementos, java.util.function.Consumer<JRPrintElement> accion) {
        for (JRPrintElement e : elementos) {
            accion.accept(e);
            if (e instanceof JRPrintFrame) {
                recorrer(((JRPrintFrame) e).getElements(), accion);
            }
        }
    }

    static int veces(String texto, String buscado) {
        // The -1 limit keeps trailing empty pieces, so a match at the very end still counts. For
        // example, "a X b X" split on "X" gives ["a ", " b ", ""], and 3 - 1 = 2; without the
        // limit the last piece is dropped and the result is 1.
        return texto.split(java.util.regex.Pattern.quote(buscado), -1).length - 1;
    }

    /**
     * Cada fila aparece con su nombre y su total, la suma de los totales aparece (ni falta ni se
     * duplica la fila de cabeza), la gráfica es la única imagen y el encabezado lleva empresa,
     * título, rango y los textos dados. La lista del llamador queda como estaba.
     */
    static <T extends SimpleInterface> void verificar(Function<ArrayList<T>, JasperPrint> build, ArrayList<T> filas,
            String... textos) {
        // A snapshot is taken before building, so the expected values come from the rows as given.
        // The final assertEquals compares element by element, so the builder must not add, remove
        // or reorder entries in the caller's list.
        List<T> antes = new ArrayList<>(filas);
        JasperPrint print = build.apply(filas);
        assertNotNull(print);
        String texto = texto(print);
        List<String> esperados = new ArrayList<>(Arrays.asList(textos));
        esperados.add("Comercial del Norte");
        // The expected range runs from the first row's start date to the last row's end date, each
        // formatted by the row's own getDate. This assumes the rows arrive in date order.
        esperados.add("Del " + antes.get(0).getDate(antes.get(0).getFechaInicial()) + " al "
                + antes.get(antes.size() - 1).getDate(antes.get(antes.size() - 1).getFechaFinal()));
        BigDecimal suma = BigDecimal.ZERO;
        for (T fila : antes) {
            esperados.add(fmt(fila.getTotal()));
            // Rows without a name, as in the general reports, contribute only their formatted
            // total.
            if (fila.getNombre() != null) {
                esperados.add(fila.getNombre());
            }
            suma = suma.add(fila.getTotal());
        }
        // The grand total is the sum of every row total. contains() only proves the value appears
        // somewhere, not that it appears once.
        esperados.add(fmt(suma));
        for (String esperado : esperados) {
            assertTrue(texto.contains(esperado), () -> "Falta «" + esperado + "» en:\n" + texto);
        }
        // Exactly one rendered image is expected, since every caller passes a null logo.
        assertEquals(1, imagenes(print), "la gráfica");
        assertEquals(antes, filas);
    }

    static ArrayList<Data> ventas() {
        // The four sales span January 2023 to February 2024. Two of them fall on consecutive
        // January days, so they share every period bucket coarser than a day.
        return new ArrayList<>(List.of(new Data(LocalDate.of(2023, 1, 10), new BigDecimal("1500.25")),
                new Data(LocalDate.of(2023, 1, 11), new BigDecimal("20")),
                new Data(LocalDate.of(2023, 8, 3), new BigDecimal("300")),
                new Data(LocalDate.of(2024, 2, 7), new BigDecimal("80.5"))));
    }

    static ArrayList<DataName> ventasPorNombre() {
        // The two names alternate with ids 1 and 2, and each name occurs twice, so grouped reports
        // must merge each name's rows per period.
        return new ArrayList<>(List.of(new DataName(1, "Ferretería", new BigDecimal("1500.25"), LocalDate.of(2023, 1, 10)),
                new DataName(2, "Papelería", new BigDecimal("77.10"), LocalDate.of(2023, 1, 11)),
                new DataName(1, "Ferretería", new BigDecimal("300"), LocalDate.of(2023, 8, 3)),
                new DataName(2, "Papelería", new BigDecimal("80.5"), LocalDate.of(2024, 2, 7))));
    }

    @Test
    void reportePorHoras() throws Exception {
        LocalDate dia = LocalDate.of(2023, 3, 15);
        ArrayList<DataTime> horas = new ArrayList<>(List.of(new DataTime(dia, dia, LocalTime.of(9, 0), new BigDecimal("100.5")),
                new DataTime(dia, dia, LocalTime.of(13, 0), new BigDecimal("20"))));
        // The expected "23:00" must appear even though neither row falls in that hour.
        verificar(l -> builder.buildJasperPrintHoras(null, grafica(), "Ventas", "Ventas Generales", l),
                ObjetoBuilder.toSimpleObjetoTiempo(horas), "Reporte Ventas Por Horas", "09:00", "23:00", fmt(new BigDecimal("100.5")));

        ArrayList<DataNameTime> nombres = new ArrayList<>(List.of(
                new DataNameTime(1, "Ferretería", dia, dia, LocalTime.of(9, 0), new BigDecimal("100.5")),
                new DataNameTime(2, "Papelería", dia, dia, LocalTime.of(13, 0), new BigDecimal("20"))));
        verificar(l -> builder.buildJasperPrintHoras(null, grafica(), "Departamentos", "Departamento", l),
                ObjetoBuilder.toSimpleObjetoTiempoName(nombres), "Departamento", "Hora", "13:00");
    }

    @Test
    void reportesPorPeriodo() throws Exception {
        // The integer argument is checked against the heading each call must print: 0 for general
        // sales, 1 Departamento, 4 Articulo, 5 Cliente, 3 Vendedor and 8 Reporte De Cotizaciones.
        verificar(l -> builder.buildJasperPrintSemanal(null, grafica(), 0, l), ObjetoBuilder.getSemanas(ventas()),
                "Reporte De Ventas General", "Semana", "Miércoles", fmt(new BigDecimal("1500.25")));
        verificar(l -> builder.buildJasperPrintSemanalConNombre(null, grafica(), 1, l),
                ObjetoBuilder.getSemanasConNombre(ventasPorNombre()), "Reporte De Ventas Por Departamento", "Departamento", "Domingo");
        verificar(l -> builder.buildJasperPrintMensualConNombre(null, grafica(), 4, l),
                ObjetoBuilder.getMesesConNombre(ventasPorNombre()), "Articulo", "Agosto", "2024");
        verificar(l -> builder.buildJasperPrintBimestral(null, grafica(), 0, l), ObjetoBuilder.getBimestres(ventas()), "6to Bimestre");
        verificar(l -> builder.buildJasperPrintBimestralConNombre(null, grafica(), 5, l),
                ObjetoBuilder.getBimestresConNombre(ventasPorNombre()), "Cliente", "1er Bimestre");
        verificar(l -> builder.buildJasperPrintTrimestral(null, grafica(), 0, l), ObjetoBuilder.getTrimestres(ventas()), "4to Trimestre");
        verificar(l -> builder.buildJasperPrintTrimestralConNombre(null, grafica(), 3, l),
                ObjetoBuilder.getTrimestresConNombre(ventasPorNombre()), "Vendedor", "3er Trimestre");
        verificar(l -> builder.buildJasperPrintSemestral(null, grafica(), 0, l), ObjetoBuilder.getSemestres(ventas()), "Segundo Semestre");
        verificar(l -> builder.buildJasperPrintSemestralConNombre(null, grafica(), 8, l),
                ObjetoBuilder.getSemestresConNombre(ventasPorNombre()), "Reporte De Cotizaciones", "Primer Semestre");
    }

    /**
     * El mensual sin nombres imprime las filas ObjetoMes que arma el builder, con su renglón de
     * totales, y deja la lista del llamador como estaba.
     */
    @Test
    void reporteMensualSinNombres() throws Exception {
        // With ventas(), January 2023 is 1500.25 + 20 = 1520.25. Adding August's 300 gives 1820.25
        // for 2023, February 2024 is 80.50, and 1820.25 + 80.50 = 1900.75.
        ArrayList<SimpleObjetoMensual> meses = ObjetoBuilder.getMeses(ventas());
        List<SimpleObjetoMensual> antes = new ArrayList<>(meses);
        JasperPrint print = builder.buildJasperPrintMensual(null, grafica(), 0, meses);
        assertEquals(antes, meses);
        String texto = texto(print);
        for (String esperado : List.of("Enero", "Diciembre", "2023", "2024", "Total", fmt(new BigDecimal("1520.25")),
                fmt(new BigDecimal("1820.25")), fmt(new BigDecimal("80.50")), fmt(new BigDecimal("1900.75")))) {
            assertTrue(texto.contains(esperado), () -> "Falta «" + esperado + "» en:\n" + texto);
        }
        // enero 2023 en su fila y en la de totales, una sola vez cada una
        assertEquals(2, veces(texto, fmt(new BigDecimal("1520.25"))));
        assertEquals(1, imagenes(print));
    }

    @Test
    void exportarVerEImprimir(@TempDir Path dir) throws Exception {
        JasperPrint print = builder.buildJasperPrintSemestral(null, grafica(), 0, ObjetoBuilder.getSemestres(ventas()));

        // The PDF is written to the given directory as the given name plus ".pdf", and the
        // returned File must point at it.
        File pdf = PDFBuilder.exportToPDF(print, dir.toFile(), "semestral");
        assertEquals(dir.resolve("semestral.pdf").toFile(), pdf);
        // Every PDF file begins with the "%PDF" header bytes.
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4));

        PDFBuilder.vistaPrevia(print, null);
        // An empty task queued with invokeAndWait flushes pending EDT events, so the preview frame
        // is already visible when the search below runs.
        SwingUtilities.invokeAndWait(() -> { });
        // If no visible FReporte exists, orElseThrow fails the test.
        FReporte visor = (FReporte) Arrays.stream(Frame.getFrames()).filter(f -> f instanceof FReporte && f.isVisible())
                .findFirst().orElseThrow();
        assertTrue(visor.getContentPane().getComponent(0) instanceof JRViewer);
        // The frame is disposed on the EDT so it does not outlive the test.
        SwingUtilities.invokeAndWait(visor::dispose);

        // Impresión en un servicio que escribe PostScript a memoria, con dos copias.
        ByteArrayOutputStream postscript = new ByteArrayOutputStream();
        // Index [0] takes the first factory that renders pageable documents to PostScript, and its
        // service writes into the in-memory buffer.
        StreamPrintService servicio = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0].getPrintService(postscript);
        JRPrinterAWTS.imprimirReporte(print, servicio, 2);
        String ps = postscript.toString("ISO-8859-1");
        // Every PostScript document starts with "%!PS". On failure, the message shows at most the
        // first 200 characters of the output.
        assertTrue(ps.startsWith("%!PS"), ps.substring(0, Math.min(200, ps.length())));
        // Passing a null service must raise PrinterException rather than print.
        assertThrows(java.awt.print.PrinterException.class, () -> JRPrinterAWTS.imprimirReporte(print, null, 1));
    }
}
