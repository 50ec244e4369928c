/*
 * Fills an in-memory H2 database through JPA once, then checks each EstadisticaController query by
 * rendering the returned rows as one string. The rows cover the day, month, year and hour
 * groupings of sales, department, article, quantity, seller, quote, income and client totals. The
 * data straddles the range FI..FF, with entries just before the start, at its first minute, at the
 * last minute of the end day and just after it, so the strings show both which bounds are
 * inclusive and how each period bucket is dated. Every test reads the shared factory, and the
 * static entity fields are set only in llenar.
 */
package jalralio.smodulos.controller;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalralio.smodulos.controller.EstadisticaController.*;
import jalralio.smodulos.jpa.*;

/**
 * Consultas del controlador sobre una base H2 en memoria llenada por JPA. Rango de consulta
 * 2024-01-15 a 2025-02-10; hay ventas, cotizaciones e ingresos justo fuera de él.
 */
class EstadisticaControllerTest {

    static final LocalDate FI = LocalDate.of(2024, 1, 15), FF = LocalDate.of(2025, 2, 10);
    static EntityManagerFactory emf;
    static EntityManager em;
    static EstadisticaController controller = new EstadisticaController();
    static Departamento abarrotes, bebidas;
    static Articulo arroz, frijol, refresco;
    static Vendedor rosa, luis;
    static Cliente carla, dario;

    @BeforeAll
    static void llenar() {
        // The JDBC URL override names a private in-memory database. DB_CLOSE_DELAY=-1 keeps it
        // alive between connections until the JVM ends, and create-drop builds the schema when the
        // factory opens and drops it when the factory closes.
        emf = Persistence.createEntityManagerFactory(EstadisticaController.PERSISTENCE_UNIT, Map.of(
                "javax.persistence.jdbc.url", "jdbc:h2:mem:estadisticas;DB_CLOSE_DELAY=-1",
                "hibernate.hbm2ddl.auto", "create-drop"));
        controller.setEntityManagerFactory(emf);
        em = emf.createEntityManager();
        // Everything is persisted in one transaction. Departments and articles come before the
        // sales that reference them, and sellers and clients are persisted before any sale.
        em.getTransaction().begin();
        abarrotes = departamento("Abarrotes");
        bebidas = departamento("Bebidas");
        arroz = articulo("Arroz", abarrotes);
        frijol = articulo("Frijol", abarrotes);
        refresco = articulo("Refresco", bebidas);
        rosa = new Vendedor();
        rosa.setNombre("Rosa");
        luis = new Vendedor();
        luis.setNombre("Luis");
        carla = new Cliente();
        carla.setNombre("Carla");
        dario = new Cliente();
        dario.setNombre("Dario");
        List.of(rosa, luis, carla, dario).forEach(em::persist);
        // This sale on 2024-01-10 is before FI and must never be counted.
        venta("2024-01-10T09:15", 50, rosa, carla, arroz, 1, 50);
        // A sale at 00:00 on FI is counted, which shows the start day is inclusive from its first
        // minute. Its two lines split the total 60 + 40 across two departments.
        venta("2024-01-15T00:00", 100, rosa, carla, arroz, 2, 60, refresco, 1, 40);
        venta("2024-01-15T09:30", 30, luis, dario, frijol, 1.5, 30);
        // This sale has no client, so it appears in seller reports but never in client reports.
        venta("2024-01-20T09:45", 20, rosa, null, arroz, 1, 20);
        venta("2024-03-05T18:00", 70, luis, carla, refresco, 3, 70);
        // A sale at 23:59 on FF is counted and has no seller, so it appears only in non-seller
        // reports.
        venta("2025-02-10T23:59", 10, null, dario, frijol, 0.5, 10);
        // This sale, one minute after FF ends, is excluded, and its large amount would be obvious
        // in any total it leaked into.
        venta("2025-02-11T00:00", 1000, rosa, carla, arroz, 100, 1000);
        // This quote at 23:59 the day before FI must be excluded.
        cotizacion("2024-01-14T23:59", 999, rosa);
        cotizacion("2024-01-16T10:00", 200, rosa);
        cotizacion("2024-01-16T10:30", 150, luis);
        cotizacion("2024-01-16T11:00", 50, rosa);
        cotizacion("2024-12-31T10:15", 80, luis);
        cotizacion("2025-01-05T08:00", 60, rosa);
        ingreso("2024-01-15T00:00", 100);
        ingreso("2024-01-15T09:30", 30);
        ingreso("2024-02-01T12:00", 20);
        ingreso("2024-02-20T12:40", 25);
        // This income the day after FF is excluded from every income result.
        ingreso("2025-02-11T08:00", 500);
        em.getTransaction().commit();
    }

    @AfterAll
    static void cerrar() {
        em.close();
        emf.close();
    }

    static Departamento departamento(String nombre) {
        Departamento d = new Departamento();
        d.setNombre(nombre);
        em.persist(d);
        return d;
    }

    static Articulo articulo(String descripcion, Departamento departamento) {
        Articulo a = new Articulo();
        a.setDescripcion(descripcion);
        a.setDepartamento(departamento);
        em.persist(a);
        return a;
    }

    /** Una venta con sus renglones dados como (artículo, cantidad, importe). */
    static void venta(String fechaHora, double total, Vendedor vendedor, Cliente cliente, Object... renglones) {
        Venta v = new Venta();
        v.setFechaHora(LocalDateTime.parse(fechaHora));
        v.setTotal(BigDecimal.valueOf(total));
        v.setVendedor(vendedor);
        v.setCliente(cliente);
        em.persist(v);
        // The arguments are read in steps of three as (article, amount sold, line amount). Each
        // amount goes through toString, so a Double 1.5 becomes BigDecimal "1.5" and an Integer 2
        // becomes "2".
        for (int i = 0; i < renglones.length; i += 3) {
            VentaDetalle l = new VentaDetalle();
            l.setVenta(v);
            l.setArticulo((Articulo) renglones[i]);
            l.setCantidad(new BigDecimal(renglones[i + 1].toString()));
            l.setImporte(new BigDecimal(renglones[i + 2].toString()));
            em.persist(l);
        }
    }

    static void cotizacion(String fechaHora, double total, Vendedor vendedor) {
        Cotizacion c = new Cotizacion();
        c.setFechaHora(LocalDateTime.parse(fechaHora));
        c.setTotal(BigDecimal.valueOf(total));
        c.setVendedor(vendedor);
        em.persist(c);
    }

    static void ingreso(String fechaHora, double monto) {
        Ingreso i = new Ingreso();
        i.setFechaHora(LocalDateTime.parse(fechaHora));
        i.setMonto(BigDecimal.valueOf(monto));
        em.persist(i);
    }

    /** Las filas como texto "fecha-u-hora [nombre]=valor", en el orden recibido. */
    static String texto(List<?> filas) {
        return filas.stream().map(f -> {
            // The most specific row shapes are tested first. Anything that matches none of the
            // checks is cast to Data, so any other type fails with ClassCastException.
            if (f instanceof DataNameTime t) {
                return t.getTime() + " " + t.getName() + "=" + n(t.getMoney());
            } else if (f instanceof DataTime t) {
                return t.getTime() + "=" + n(t.getMoney());
            } else if (f instanceof DataName d) {
                return d.getDate() + " " + d.getName() + "=" + n(d.getMoney());
            }
            Data d = (Data) f;
            return d.getDate() + "=" + n(d.getMoney());
        }).collect(Collectors.joining(", "));
    }

    static String n(BigDecimal valor) {
        // Trailing zeros are stripped so that scale does not affect comparisons, and toPlainString
        // avoids exponent notation. For example, 100.00 strips to 1E+2, which prints as "100", and
        // 1.50 prints as "1.5".
        return valor.stripTrailingZeros().toPlainString();
    }

    @Test
    void ventasTotales() {
        // On 2024-01-15 the totals 100 and 30 give 130. The 2024-01-10 and 2025-02-11 sales are
        // left out.
        assertEquals("2024-01-15=130, 2024-01-20=20, 2024-03-05=70, 2025-02-10=10", texto(controller.getVentasTotalesDia(FI, FF)));
        // The first bucket is dated FI, not 2024-01-01, and holds 130 + 20 = 150. Later months are
        // dated on their first day.
        assertEquals("2024-01-15=150, 2024-03-01=70, 2025-02-01=10", texto(controller.getVentasTotalesMes(FI, FF)));
        // The 2024 bucket, also dated FI, holds 150 + 70 = 220, and 2025 is dated 2025-01-01.
        assertEquals("2024-01-15=220, 2025-01-01=10", texto(controller.getVentasTotalesAnio(FI, FF)));
        List<DataTime> horas = controller.getVentasTotalesTime(FI, FF);
        // Hour buckets merge across days: 09:00 = 30 (09:30 on Jan 15) + 20 (09:45 on Jan 20) =
        // 50.
        assertEquals("00:00=100, 09:00=50, 18:00=70, 23:00=10", texto(horas));
        // Every hourly row carries the queried range rather than the sale's own date.
        assertTrue(horas.stream().allMatch(t -> t.getFechaInicial().equals(FI) && t.getFechaFinal().equals(FF)));
        // A one-day range still includes that whole day.
        assertEquals("09:00=20", texto(controller.getVentasTotalesTime(LocalDate.of(2024, 1, 20), LocalDate.of(2024, 1, 20))));
    }

    @Test
    void ventasDepartamento() {
        List<Integer> ids = List.of(abarrotes.getDepId(), bebidas.getDepId());
        // Department values sum line amounts, not sale totals. On Jan 15, Abarrotes = arroz 60 +
        // frijol 30 = 90, and Bebidas is the refresco line of 40.
        assertEquals("2024-01-15 Abarrotes=90, 2024-01-15 Bebidas=40, 2024-01-20 Abarrotes=20, 2024-03-05 Bebidas=70, 2025-02-10 Abarrotes=10",
                texto(controller.getVentasDepartamento(ids, FI, FF)));
        assertEquals("2024-01-15 Abarrotes=110, 2024-01-15 Bebidas=40, 2024-03-01 Bebidas=70, 2025-02-01 Abarrotes=10",
                texto(controller.getVentasDepartamentoMes(ids, FI, FF)));
        // Bebidas for 2024 is 40 + 70 = 110.
        assertEquals("2024-01-15 Abarrotes=110, 2024-01-15 Bebidas=110, 2025-01-01 Abarrotes=10",
                texto(controller.getVentasDepartamentoAnio(ids, FI, FF)));
        // At 00:00 the single sale splits into 60 for Abarrotes and 40 for Bebidas.
        assertEquals("00:00 Abarrotes=60, 00:00 Bebidas=40, 09:00 Abarrotes=50, 18:00 Bebidas=70, 23:00 Abarrotes=10",
                texto(controller.getVentasDepartamentoTime(ids, FI, FF)));
        // Restricting the ids to Bebidas drops every Abarrotes row.
        assertEquals("2024-01-15 Bebidas=40, 2024-03-05 Bebidas=70", texto(controller.getVentasDepartamento(List.of(bebidas.getDepId()), FI, FF)));
    }

    @Test
    void ventasArticulo() {
        List<Integer> ids = List.of(arroz.getArtId(), frijol.getArtId(), refresco.getArtId());
        assertEquals("2024-01-15 Arroz=60, 2024-01-15 Frijol=30, 2024-01-15 Refresco=40, 2024-01-20 Arroz=20, 2024-03-05 Refresco=70, 2025-02-10 Frijol=10",
                texto(controller.getVentasArticulo(ids, FI, FF)));
        // For Arroz in January 2024, 60 + 20 = 80.
        assertEquals("2024-01-15 Arroz=80, 2024-01-15 Frijol=30, 2024-01-15 Refresco=40, 2024-03-01 Refresco=70, 2025-02-01 Frijol=10",
                texto(controller.getVentasArticuloMes(ids, FI, FF)));
        assertEquals("2024-01-15 Arroz=80, 2024-01-15 Frijol=30, 2024-01-15 Refresco=110, 2025-01-01 Frijol=10",
                texto(controller.getVentasArticuloAnio(ids, FI, FF)));
        assertEquals("00:00 Arroz=60, 00:00 Refresco=40, 09:00 Arroz=20, 09:00 Frijol=30, 18:00 Refresco=70, 23:00 Frijol=10",
                texto(controller.getVentasArticuloTime(ids, FI, FF)));
        assertEquals("2024-01-15 Frijol=30, 2025-02-10 Frijol=10", texto(controller.getVentasArticulo(List.of(frijol.getArtId()), FI, FF)));
    }

    @Test
    void cantidadArticulo() {
        List<Integer> ids = List.of(arroz.getArtId(), frijol.getArtId(), refresco.getArtId());
        // These values sum the amounts sold rather than money. Frijol 1.5 and 0.5 show fractional
        // amounts surviving.
        assertEquals("2024-01-15 Arroz=2, 2024-01-15 Frijol=1.5, 2024-01-15 Refresco=1, 2024-01-20 Arroz=1, 2024-03-05 Refresco=3, 2025-02-10 Frijol=0.5",
                texto(controller.getNumeroVentasArticulo(ids, FI, FF)));
        assertEquals("2024-01-15 Arroz=3, 2024-01-15 Frijol=1.5, 2024-01-15 Refresco=1, 2024-03-01 Refresco=3, 2025-02-01 Frijol=0.5",
                texto(controller.getNumeroVentasArticuloMes(ids, FI, FF)));
        // Refresco for 2024 is 1 + 3 = 4.
        assertEquals("2024-01-15 Arroz=3, 2024-01-15 Frijol=1.5, 2024-01-15 Refresco=4, 2025-01-01 Frijol=0.5",
                texto(controller.getNumeroVentasArticuloAnio(ids, FI, FF)));
        assertEquals("00:00 Arroz=2, 00:00 Refresco=1, 09:00 Arroz=1, 09:00 Frijol=1.5, 18:00 Refresco=3, 23:00 Frijol=0.5",
                texto(controller.getNumeroVentasArticuloTime(ids, FI, FF)));
        assertEquals("2024-01-15 Arroz=3", texto(controller.getNumeroVentasArticuloAnio(List.of(arroz.getArtId()), FI, FF)));
    }

    @Test
    void ventasVendedor() {
        List<Integer> ids = List.of(rosa.getVndId(), luis.getVndId());
        // The sale on FF has no seller, so it does not appear in either seller's rows.
        assertEquals("2024-01-15 Luis=30, 2024-01-15 Rosa=100, 2024-01-20 Rosa=20, 2024-03-05 Luis=70",
                texto(controller.getVentasVendedores(ids, FI, FF)));
        assertEquals("00:00 Rosa=100, 09:00 Luis=30, 09:00 Rosa=20, 18:00 Luis=70", texto(controller.getVentasVendedorTime(ids, FI, FF)));
        List<DataName> luisDias = controller.getVentasVendedores(List.of(luis.getVndId()), FI, FF);
        assertEquals("2024-01-15 Luis=30, 2024-03-05 Luis=70", texto(luisDias));
        // The id of each row is the seller's id.
        assertEquals(luis.getVndId(), luisDias.get(0).getId());
    }

    @Test
    void cotizacionesVendedor() {
        List<Integer> ids = List.of(rosa.getVndId(), luis.getVndId());
        // The 999 quote on the day before FI is excluded. Rosa's two quotes on 2024-01-16 merge as
        // 200 + 50 = 250.
        assertEquals("2024-01-16 Luis=150, 2024-01-16 Rosa=250, 2024-12-31 Luis=80, 2025-01-05 Rosa=60",
                texto(controller.getCotizacionesVendedor(ids, FI, FF)));
        assertEquals("2024-01-15 Luis=150, 2024-01-15 Rosa=250, 2024-12-01 Luis=80, 2025-01-01 Rosa=60",
                texto(controller.getCotizacionesVendedorMes(ids, FI, FF)));
        assertEquals("2024-01-15 Luis=230, 2024-01-15 Rosa=250, 2025-01-01 Rosa=60",
                texto(controller.getCotizacionesVendedorAnio(ids, FI, FF)));
        // The 10:00 bucket merges Luis's 10:30 quote of 150 with his 10:15 quote of 80 on another
        // day, giving 230.
        assertEquals("08:00 Rosa=60, 10:00 Luis=230, 10:00 Rosa=200, 11:00 Rosa=50",
                texto(controller.getCotizacionesVendedorTime(ids, FI, FF)));
        assertEquals("2024-01-15 Rosa=250, 2025-01-01 Rosa=60", texto(controller.getCotizacionesVendedorAnio(List.of(rosa.getVndId()), FI, FF)));
    }

    @Test
    void ventasSobreIngreso() {
        // The values follow the Ingreso rows: 2024-02-01 and 2024-02-20 have income but no sales.
        assertEquals("2024-01-15=130, 2024-02-01=20, 2024-02-20=25", texto(controller.getVentasSobreIngreso(FI, FF)));
        assertEquals("2024-01-15=130, 2024-02-01=45", texto(controller.getVentasSobreIngresoMes(FI, FF)));
        assertEquals("2024-01-15=175", texto(controller.getVentasSobreIngresoAnio(FI, FF)));
        // At 12:00, the 12:00 and 12:40 incomes merge as 20 + 25 = 45.
        assertEquals("00:00=100, 09:00=30, 12:00=45", texto(controller.getVentasSobreIngresoTime(FI, FF)));
    }

    @Test
    void ventasCliente() {
        List<Integer> ids = List.of(carla.getCliId(), dario.getCliId());
        // Sales outside the range and the Jan 20 sale with no client are left out.
        assertEquals("2024-01-15 Carla=100, 2024-01-15 Dario=30, 2024-03-05 Carla=70, 2025-02-10 Dario=10",
                texto(controller.getVentasACliente(ids, FI, FF)));
        assertEquals("2024-01-15 Carla=100, 2024-01-15 Dario=30, 2024-03-01 Carla=70, 2025-02-01 Dario=10",
                texto(controller.getVentasAClienteMes(ids, FI, FF)));
        // For Carla in 2024, 100 + 70 = 170.
        assertEquals("2024-01-15 Carla=170, 2024-01-15 Dario=30, 2025-01-01 Dario=10",
                texto(controller.getVentasAClientesAnio(ids, FI, FF)));
        assertEquals("00:00 Carla=100, 09:00 Dario=30, 18:00 Carla=70, 23:00 Dario=10",
                texto(controller.getVentasAClienteTime(ids, FI, FF)));
        assertEquals("2024-01-15 Dario=30, 2025-02-10 Dario=10", texto(controller.getVentasACliente(List.of(dario.getCliId()), FI, FF)));
    }

    @Test
    void sinResultados() {
        LocalDate dia = LocalDate.of(2023, 6, 1);
        List<Integer> todos = List.of(rosa.getVndId(), luis.getVndId());
        // No data falls in 2023, so a six-month range returns an empty list.
        assertTrue(controller.getVentasTotalesMes(dia, dia.plusMonths(6)).isEmpty());
        assertTrue(controller.getVentasSobreIngresoTime(dia, dia).isEmpty());
        assertTrue(controller.getCotizacionesVendedorTime(todos, dia, dia).isEmpty());
        // An empty id list, a null id list and an unknown id all yield empty lists rather than
        // exceptions.
        assertTrue(controller.getVentasVendedores(List.of(), FI, FF).isEmpty());
        assertTrue(controller.getVentasAClienteTime(null, FI, FF).isEmpty());
        assertTrue(controller.getVentasArticulo(List.of(-1), FI, FF).isEmpty());
        // A controller without a factory returns empty lists instead of failing.
        EstadisticaController sinFabrica = new EstadisticaController();
        assertTrue(sinFabrica.getVentasTotalesDia(FI, FF).isEmpty());
        assertTrue(sinFabrica.getVentasDepartamentoTime(List.of(abarrotes.getDepId()), FI, FF).isEmpty());
    }

    @Test
    void datosEmpresa() throws Exception {
        for (EstadisticaController c : List.of(new EstadisticaController(), controller)) {
            // Without a stored Empresa, both controllers fall back to an empty name, "$" and a
            // null logo. This relies on no other test persisting an Empresa.
            assertEquals("", c.getNombreEmpresa());
            assertEquals("$", c.getPattern());
            assertNull(c.getLogo());
        }
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        Empresa empresa = new Empresa();
        empresa.setNombre("Abarrotes Lupita");
        empresa.setSimboloMoneda("€");
        empresa.setLogo(new byte[]{1, 2, 3});
        em.persist(empresa);
        em.getTransaction().commit();
        // The controller must see the row committed through a separate EntityManager.
        assertEquals("Abarrotes Lupita", controller.getNombreEmpresa());
        assertEquals("€", controller.getPattern());
        // Each call must return a new stream over the logo bytes, so two open streams both read
        // all three bytes.
        try (InputStream uno = controller.getLogo(); InputStream dos = controller.getLogo()) {
            assertArrayEquals(new byte[]{1, 2, 3}, uno.readAllBytes());
            assertArrayEquals(new byte[]{1, 2, 3}, dos.readAllBytes());
        }
        em.getTransaction().begin();
        // The change to the managed entity is written by this commit, and getPattern must return
        // the new symbol afterwards.
        empresa.setSimboloMoneda("S/.");
        em.getTransaction().commit();
        em.close();
        // The symbol is prefixed to the numeric pattern and formatted with US symbols, so 1234.5
        // becomes "S/. 1,234.50".
        DecimalFormat formato = new DecimalFormat(controller.getPattern() + " #,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        assertEquals("S/. 1,234.50", formato.format(1234.5));
    }
}
