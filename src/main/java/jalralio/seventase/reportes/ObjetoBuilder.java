/*
 * Turns flat lists of dated money amounts from EstadisticaController into report rows. There are
 * weekly rows with one amount per weekday, and yearly rows split into months, two-month,
 * three-month or six-month periods. Each builder groups items in HashMaps by year and then by
 * period key, sums each group with BigDecimal addition, and takes a row's start and end dates from
 * the first and last item of its group in list order. The ConNombre builders sort the caller's
 * list by name, group by id before year, and order their rows with ordenarPorFechas; the others
 * sort rows by start date. Small helpers map months to period numbers, convert lists one to one,
 * or collapse each map entry to a single summed item.
 */
package jalralio.seventase.reportes;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.Month;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.stream.Collectors;

import jalralio.smodulos.controller.EstadisticaController;

/**
 * All members are static and the class keeps no per-call state. The one shared field is
 * weekFields, which getSemanas and getSemanasConNombre read. It is public and not final, so a
 * reassignment changes the week numbers of every later call.
 */
public class ObjetoBuilder {

    /**
     * Week numbering follows the default locale read when the class is loaded, because the locale
     * sets the first day of week and the minimal days of the first week. Under Monday-start,
     * four-minimal-day rules, the first days of January can get week 0. Late-December days keep
     * high numbers in their own year instead of rolling into week 1.
     */
    public static WeekFields weekFields = WeekFields.of(Locale.getDefault());

    /**
     * Sorts the named results by start date and moves the last row that ends latest to the end,
     * so the first row starts and the last row ends the whole range, unless one row alone holds
     * both. The periods of each id stay in date order: the row that ends latest is the last period
     * of its id.
     */
    static <T extends SimpleInterface> void ordenarPorFechas(ArrayList<T> objetos) {
        // List.sort is stable, so rows with equal start dates keep the order the builder added
        // them in, which comes from HashMap iteration.
        objetos.sort(Comparator.comparing(SimpleInterface::getFechaInicial));
        // On an empty list max yields an empty Optional, so ifPresent skips the move and the list
        // is left as is.
        objetos.stream().map(SimpleInterface::getFechaFinal).max(Comparator.naturalOrder()).ifPresent(fin -> {
            // Scanning from the end picks the last row that has the maximum end date. Example:
            // rows starting on days 1, 3, 5 and ending on days 4, 10, 6 sort to (1,4), (3,10),
            // (5,6). Max end 10 sits at index 1, so the result is (1,4), (5,6), (3,10).
            for (int i = objetos.size() - 1; i >= 0; i--) {
                if (objetos.get(i).getFechaFinal().equals(fin)) {
                    // remove returns the element it takes out, and add appends it, so the list
                    // size is unchanged and only that one row moves; break stops after the first
                    // match.
                    objetos.add(objetos.remove(i));
                    break;
                }
            }
        });
    }

    /**
     * Converts each element in input order into a new list; the constructor gets false here and
     * true in toSimpleObjetoTiempoName.
     */
    public static ArrayList<SimpleObjetoTiempo> toSimpleObjetoTiempo(ArrayList<EstadisticaController.DataTime> time) {
        return time.stream().map(i -> new SimpleObjetoTiempo(i, false))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Same one-to-one conversion as toSimpleObjetoTiempo, but over DataNameTime and with the
     * constructor flag set to true.
     */
    public static ArrayList<SimpleObjetoTiempo> toSimpleObjetoTiempoName(
            ArrayList<EstadisticaController.DataNameTime> timeName) {
        return timeName.stream().map(i -> new SimpleObjetoTiempo(i, true))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Builds one weekly row per (year, week number) from all items, with no name or id grouping.
     * Returns an empty list for empty input and leaves the input list unchanged.
     */
    public static ArrayList<SimpleObjetoSemanal> getSemanas(ArrayList<EstadisticaController.Data> data) {
        ArrayList<SimpleObjetoSemanal> objetos = new ArrayList<>();
        // Each item lands in its year's list in input order, and that order later decides each
        // week's start and end dates.
        HashMap<Integer, ArrayList<EstadisticaController.Data>> hashAnios = new HashMap<>();
        data.stream().forEach(item -> {
            if (!hashAnios.containsKey(item.getDate().getYear())) {
                hashAnios.put(item.getDate().getYear(), new ArrayList<>());
            }
            hashAnios.get(item.getDate().getYear()).add(item);
        });

        hashAnios.keySet().stream().forEach(k -> {
            HashMap<Integer, ArrayList<EstadisticaController.Data>> hashSemanas = new HashMap<>();
            hashAnios.get(k).stream().forEach(item -> {
                // Grouping by year first keeps the same week number in two years apart. A calendar
                // week that crosses the new year therefore yields one row in each year.
                int semana = item.getDate().get(weekFields.weekOfYear());
                if (!hashSemanas.containsKey(semana)) {
                    hashSemanas.put(semana, new ArrayList<>());
                }
                hashSemanas.get(semana).add(item);
            });

            hashSemanas.keySet().stream().forEach(s -> {
                SimpleObjetoSemanal semana = new SimpleObjetoSemanal();
                objetos.add(semana);
                semana.setSemana(s);
                // These are the first and last items of the week in input order. They are the
                // earliest and latest dates only when the input is already in date order.
                LocalDate fechaInicial = hashSemanas.get(s).get(0).getDate();
                LocalDate fechaFinal = hashSemanas.get(s).get(hashSemanas.get(s).size() - 1).getDate();
                semana.setFechaInicial(fechaInicial);
                semana.setFechaFinal(fechaFinal);
                hashSemanas.get(s).stream().forEach(dia -> {
                    // Each item goes to the slot for its weekday. When two items share a weekday
                    // in the same week, the later item's setter call comes last, while the total
                    // below still counts both.
                    switch (dia.getDate().getDayOfWeek()) {
                        case MONDAY:
                            semana.setLunes(dia.getMoney());
                            semana.setFechaLunes(dia.getDate().toString());
                            break;
                        case TUESDAY:
                            semana.setMartes(dia.getMoney());
                            semana.setFechaMartes(dia.getDate().toString());
                            break;
                        case WEDNESDAY:
                            semana.setMiercoles(dia.getMoney());
                            semana.setFechaMiercoles(dia.getDate().toString());
                            break;
                        case THURSDAY:
                            semana.setJueves(dia.getMoney());
                            semana.setFechaJueves(dia.getDate().toString());
                            break;
                        case FRIDAY:
                            semana.setViernes(dia.getMoney());
                            semana.setFechaViernes(dia.getDate().toString());
                            break;
                        case SATURDAY:
                            semana.setSabado(dia.getMoney());
                            semana.setFechaSabado(dia.getDate().toString());
                            break;
                        case SUNDAY:
                            semana.setDomingo(dia.getMoney());
                            semana.setFechaDomingo(dia.getDate().toString());
                            break;
                    }
                });
                // The total sums every item of the week, including repeated weekdays. It starts
                // from BigDecimal.ZERO, so it is never computed from an empty stream.
                semana.setTotal(
                        hashSemanas.get(s).stream().map(i -> i.getMoney()).reduce(BigDecimal.ZERO, BigDecimal::add));

            });
        });
        // HashMap key order is not specified, so this sort by start date is what gives the output
        // its order.
        objetos.sort((A, B) -> A.getFechaInicial().compareTo(B.getFechaInicial()));
        return objetos;
    }

    /**
     * Builds one row per year with a sum for each month that has items and a yearly total. Rows
     * come back sorted by their start date.
     */
    public static ArrayList<SimpleObjetoMensual> getMeses(ArrayList<EstadisticaController.Data> data) {
        ArrayList<SimpleObjetoMensual> objetos = new ArrayList<>();
        HashMap<Integer, ArrayList<EstadisticaController.Data>> hashAnios = new HashMap<>();
        data.stream().forEach(item -> {
            if (!hashAnios.containsKey(item.getDate().getYear())) {
                hashAnios.put(item.getDate().getYear(), new ArrayList<>());
            }
            hashAnios.get(item.getDate().getYear()).add(item);
        });

        hashAnios.keySet().stream().forEach(anio -> {
            HashMap<Integer, ArrayList<EstadisticaController.Data>> hashMeses = new HashMap<>();
            hashAnios.get(anio).stream().forEach(item -> {
                if (!hashMeses.containsKey(item.getDate().getMonthValue())) {
                    hashMeses.put(item.getDate().getMonthValue(), new ArrayList<>());
                }
                hashMeses.get(item.getDate().getMonthValue()).add(item);
            });

            SimpleObjetoMensual meses = new SimpleObjetoMensual();
            meses.setAnio(anio);
            // The yearly total covers all items of that year, so it equals the sum of the monthly
            // amounts set below.
            meses.setTotal(hashAnios.get(anio).stream().map(i -> i.getMoney()).reduce(BigDecimal.ZERO, BigDecimal::add));
            // Start and end come from the year's first and last items in input order, not from a
            // min or max search.
            LocalDate fechaInicial = hashAnios.get(anio).get(0).getDate();
            LocalDate fechaFinal = hashAnios.get(anio).get(hashAnios.get(anio).size() - 1).getDate();
            meses.setFechaFinal(fechaFinal);
            meses.setFechaInicial(fechaInicial);
            objetos.add(meses);

            // Only months that have items get a setter call. A month with no data is left at
            // whatever SimpleObjetoMensual holds by default.
            hashMeses.keySet().stream().forEach(mes -> {
                BigDecimal money = hashMeses.get(mes).stream().map(i -> i.getMoney()).reduce(BigDecimal.ZERO,
                        BigDecimal::add);
                switch (mes) {
                    case 1:
                        meses.setEnero(money);
                        break;
                    case 2:
                        meses.setFebrero(money);
                        break;
                    case 3:
                        meses.setMarzo(money);
                        break;
                    case 4:
                        meses.setAbril(money);
                        break;
                    case 5:
                        meses.setMayo(money);
                        break;
                    case 6:
                        meses.setJunio(money);
                        break;
                    case 7:
                        meses.setJulio(money);
                        break;
                    case 8:
                        meses.setAgosto(money);
                        break;
                    case 9:
                        meses.setSeptiembre(money);
                        break;
                    case 10:
                        meses.setOctubre(money);
                        break;
                    case 11:
                        meses.setNoviembre(money);
                        break;
                    case 12:
                        meses.setDiciembre(money);
                        break;
                }
            });
        });
        // Sorting by start date orders the rows by year whenever each year's first item is in that
        // year, which the grouping guarantees.
        objetos.sort((A, B) -> A.getFechaInicial().compareTo(B.getFechaInicial()));
        return objetos;
    }

    /**
     * Builds one row per year with sums for each two-month period (January–February as 1, through
     * November–December as 6) and a yearly total.
     */
    public static ArrayList<SimpleObjetoBimestral> getBimestres(ArrayList<EstadisticaController.Data> data) {
        ArrayList<SimpleObjetoBimestral> objetos = new ArrayList<>();
        HashMap<Integer, ArrayList<EstadisticaController.Data>> hashAnios = new HashMap<>();
        data.stream().forEach(item -> {
            // putIfAbsent keeps an existing list, so a year's list is created only once. The later
            // get always finds a list because putIfAbsent ran just before.
            hashAnios.putIfAbsent(item.getDate().getYear(), new ArrayList<>());
            hashAnios.get(item.getDate().getYear()).add(item);
        });

        hashAnios.keySet().stream().forEach(anio -> {
            HashMap<Integer, ArrayList<EstadisticaController.Data>> hashMeses = new HashMap<>();
            hashAnios.get(anio).stream().forEach(item -> {
                // getBimestre is called twice per item with the same month, so the put and the get
                // use the same key. For example, August gives 4 both times.
                hashMeses.putIfAbsent(getBimestre(item.getDate().getMonth()), new ArrayList<>());
                hashMeses.get(getBimestre(item.getDate().getMonth())).add(item);
            });
            SimpleObjetoBimestral meses = new SimpleObjetoBimestral();
            meses.setAnio(anio);
            meses.setTotal(hashAnios.get(anio).stream().map(i -> i.getMoney()).reduce(BigDecimal.ZERO, BigDecimal::add));
            // The row is added before its dates are set. This is harmless because the list holds
            // the same object and is sorted only after every row is filled.
            objetos.add(meses);
            LocalDate fechaInicial = hashAnios.get(anio).get(0).getDate();
            LocalDate fechaFinal = hashAnios.get(anio).get(hashAnios.get(anio).size() - 1).getDate();
            meses.setFechaInicial(fechaInicial);
            meses.setFechaFinal(fechaFinal);

            hashMeses.keySet().stream().forEach(mes -> {
                BigDecimal money = hashMeses.get(mes).stream().map(i -> i.getMoney()).reduce(BigDecimal.ZERO,
                        BigDecimal::add);
                switch (mes) {
                    case 1:
                        meses.setPrimerBimestre(money);
                        break;
                    case 2:
                        meses.setSegundoBimestre(money);
                        break;
                    case 3:
                        meses.setTercerBimestre(money);
                        break;
                    case 4:
                        meses.setCuartoBimestre(money);
                        break;
                    case 5:
                        meses.setQuintoBimestre(money);
                        break;
                    case 6:
                        meses.setSextoBimestre(money);
                        break;
                    default:
                        System.out.println("getBimestre error: Index > 12 < 1");
                }
            });
        });

        // Rows are ordered by their start date, the first item of each year in input order.
        objetos.sort((A, B) -> A.getFechaInicial().compareTo(B.getFechaInicial()));

        return objetos;
    }

    /**
     * Builds one row per year with sums for each three-month period and a yearly total, sorted by
     * start date.
     */
    public static ArrayList<SimpleObjetoTrimestral> getTrimestres(ArrayList<EstadisticaController.Data> data) {
        ArrayList<SimpleObjetoTrimestral> objetos = new ArrayList<>();
        HashMap<Integer, ArrayList<EstadisticaController.Data>> hashAnios = new HashMap<>();

        data.stream().forEach(item -> {
            if (!hashAnios.containsKey(item.getDate().getYear())) {
                hashAnios.put(item.getDate().getYear(), new ArrayList<>());
            }
            hashAnios.get(item.getDate().getYear()).add(item);
        });
        hashAnios.keySet().stream().forEach(anio -> {
            HashMap<Integer, ArrayList<EstadisticaController.Data>> hashMeses = new HashMap<>();
            hashAnios.get(anio).stream().forEach(item -> {
                // getTrimestre turns the month number into a quarter key. For example, month 5
                // gives 2 and month 11 gives 4.
                if (!hashMeses.containsKey(getTrimestre(item.getDate().getMonthValue()))) {
                    hashMeses.put(getTrimestre(item.getDate().getMonthValue()), new ArrayList<>());
                }
                hashMeses.get(getTrimestre(item.getDate().getMonthValue())).add(item);
            });

            SimpleObjetoTrimestral meses = new SimpleObjetoTrimestral();
            meses.setAnio(anio);
            meses.setTotal(hashAnios.get(anio).stream().map(i -> i.getMoney()).reduce(BigDecimal.ZERO, BigDecimal::add));
            objetos.add(meses);
            LocalDate fechaInicial = hashAnios.get(anio).get(0).getDate();
            LocalDate fechaFinal = hashAnios.get(anio).get(hashAnios.get(anio).size() - 1).getDate();
            meses.setFechaInicial(fechaInicial);
            meses.setFechaFinal(fechaFinal);

            // Only quarters that have items get a setter call, and each call receives the sum of
            // that quarter's items.
            hashMeses.keySet().stream().forEach(mes -> {
                BigDecimal money = hashMeses.get(mes).stream().map(i -> i.getMoney()).reduce(BigDecimal.ZERO,
                        BigDecimal::add);
                switch (mes) {
                    case 1:
                        meses.setPrimerTrimestre(money);
                        break;
                    case 2:
                        meses.setSegundoTrimestre(money);
                        break;
                    case 3:
                        meses.setTercerTrimestre(money);
                        break;
                    case 4:
                        meses.setCuartoTrimestre(money);
                        break;
                }
            });
        });
        objetos.sort((A, B) -> A.getFechaInicial().compareTo(B.getFechaInicial()));
        return objetos;
    }

    /**
     * Builds one row per year with sums for the first and second half of the year and a yearly
     * total, sorted by start date.
     */
    public static ArrayList<SimpleObjetoSemestral> getSemestres(ArrayList<EstadisticaController.Data> data) {
        ArrayList<SimpleObjetoSemestral> objetos = new ArrayList<>();
        HashMap<Integer, ArrayList<EstadisticaController.Data>> hashAnios = new HashMap<>();

        data.stream().forEach(item -> {
            if (!hashAnios.containsKey(item.getDate().getYear())) {
                hashAnios.put(item.getDate().getYear(), new ArrayList<>());
            }
            hashAnios.get(item.getDate().getYear()).add(item);
        });
        hashAnios.keySet().stream().forEach(anio -> {
            HashMap<Integer, ArrayList<EstadisticaController.Data>> hashMeses = new HashMap<>();
            hashAnios.get(anio).stream().forEach(item -> {
                // getSemestre puts months 1–6 under key 1 and months 7–12 under key 2. For
                // example, month 7 gives 2.
                if (!hashMeses.containsKey(getSemestre(item.getDate().getMonthValue()))) {
                    hashMeses.put(getSemestre(item.getDate().getMonthValue()), new ArrayList<>());
                }
                hashMeses.get(getSemestre(item.getDate().getMonthValue())).add(item);
            });

            SimpleObjetoSemestral meses = new SimpleObjetoSemestral();
            meses.setAnio(anio);
            meses.setTotal(hashAnios.get(anio).stream().map(i -> i.getMoney()).reduce(BigDecimal.ZERO, BigDecimal::add));
            objetos.add(meses);
            LocalDate fechaInicial = hashAnios.get(anio).get(0).getDate();
            LocalDate fechaFinal = hashAnios.get(anio).get(hashAnios.get(anio).size() - 1).getDate();
            meses.setFechaInicial(fechaInicial);
            meses.setFechaFinal(fechaFinal);

            hashMeses.keySet().stream().forEach(mes -> {
                BigDecimal money = hashMeses.get(mes).stream().map(i -> i.getMoney()).reduce(BigDecimal.ZERO,
                        BigDecimal::add);
                switch (mes) {
                    case 1:
                        meses.setPrimerSemestre(money);
                        break;
                    case 2:
                        meses.setSegundoSemestre(money);
                        break;
                }
            });
        });
        objetos.sort((A, B) -> A.getFechaInicial().compareTo(B.getFechaInicial()));
        return objetos;
    }

    /**
     * Builds one weekly row per (id, year, week number), with the name of each id attached. The
     * caller's list is reordered by name as a side effect.
     */
    public static ArrayList<SimpleObjetoSemanal> getSemanasConNombre(ArrayList<EstadisticaController.DataName> data) {
        ArrayList<SimpleObjetoSemanal> objetos = new ArrayList<>();
        HashMap<Integer, ArrayList<EstadisticaController.DataName>> hashNombres = new HashMap<>();

        // Sorts the caller's list in place, so the caller sees the reordered list. Names are
        // compared char by char up to the shorter length, and a name that is a prefix of another,
        // such as "Ana" of "Anabel", sorts first. Equal names keep their relative order, because
        // List.sort is stable.
        data.sort((A, B) -> {
            // Characters compare by their UTF-16 values, so uppercase letters come before
            // lowercase. For example, "Zx" sorts before "ab". A null name would throw
            // NullPointerException from toCharArray.
            char[] a = A.getName().toCharArray();
            char[] b = B.getName().toCharArray();
            if (a.length < b.length) {
                for (int i = 0; i < a.length; i++) {
                    if (a[i] < b[i])
                        return -1;
                    if (a[i] > b[i])
                        return 1;
                }
                return -1;
            }
            for (int i = 0; i < b.length; i++) {
                if (a[i] < b[i])
                    return -1;
                if (a[i] > b[i])
                    return 1;
            }
            return a.length - b.length;
        });

        // Each id's list is filled in the name-sorted order, so within one id items with the same
        // name keep their input order.
        data.stream().forEach(item -> {
            if (!hashNombres.containsKey(item.getId())) {
                hashNombres.put(item.getId(), new ArrayList<>());
            }
            hashNombres.get(item.getId()).add(item);
        });

        // The ConNombre variants group by id, not by name. The name shown is taken from the first
        // item of that id after the sort. Their results are put in date order by ordenarPorFechas.
        hashNombres.keySet().stream().forEach(key -> {
            // Inside each id the items are split again by year, then by week below, so rows never
            // mix ids or years.
            HashMap<Integer, ArrayList<EstadisticaController.DataName>> hashAnios = new HashMap<>();
            hashNombres.get(key).stream().forEach(item -> {
                if (!hashAnios.containsKey(item.getDate().getYear())) {
                    hashAnios.put(item.getDate().getYear(), new ArrayList<>());
                }
                hashAnios.get(item.getDate().getYear()).add(item);
            });

            hashAnios.keySet().stream().forEach(k -> {
                HashMap<Integer, ArrayList<EstadisticaController.DataName>> hashSemanas = new HashMap<>();
                hashAnios.get(k).stream().forEach(item -> {
                    // Week numbers use the same locale rules as getSemanas.
                    int semana = item.getDate().get(weekFields.weekOfYear());
                    if (!hashSemanas.containsKey(semana)) {
                        hashSemanas.put(semana, new ArrayList<>());
                    }
                    hashSemanas.get(semana).add(item);
                });

                hashSemanas.keySet().stream().forEach(s -> {
                    SimpleObjetoSemanal semana = new SimpleObjetoSemanal();
                    objetos.add(semana);
                    semana.setSemana(s);
                    // When one id carries several names, this takes the smallest one in the
                    // comparator's order, because the id's list follows the name sort.
                    semana.setNombre(hashNombres.get(key).get(0).getName());
                    // Start and end are the first and last items of the week in the id's list
                    // order. That order is name-sorted and otherwise the input order.
                    LocalDate fechaInicial = hashSemanas.get(s).get(0).getDate();
                    LocalDate fechaFinal = hashSemanas.get(s).get(hashSemanas.get(s).size() - 1).getDate();
                    semana.setFechaInicial(fechaInicial);
                    semana.setFechaFinal(fechaFinal);
                    hashSemanas.get(s).stream().forEach(dia -> {
                        switch (dia.getDate().getDayOfWeek()) {
                            case MONDAY:
                                semana.setLunes(dia.getMoney());
                                semana.setFechaLunes(dia.getDate().toString());
                                break;
                            case TUESDAY:
                                semana.setMartes(dia.getMoney());
                                semana.setFechaMartes(dia.getDate().toString());
                                break;
                            case WEDNESDAY:
                                semana.setMiercoles(dia.getMoney());
                                semana.setFechaMiercoles(dia.getDate().toString());
                                break;
                            case THURSDAY:
                                semana.setJueves(dia.getMoney());
                                semana.setFechaJueves(dia.getDate().toString());
                                break;
                            case FRIDAY:
                                semana.setViernes(dia.getMoney());
                                semana.setFechaViernes(dia.getDate().toString());
                                break;
                            case SATURDAY:
                                semana.setSabado(dia.getMoney());
                                semana.setFechaSabado(dia.getDate().toString());
                                break;
                            case SUNDAY:
                                semana.setDomingo(dia.getMoney());
                                semana.setFechaDomingo(dia.getDate().toString());
                                break;
                        }
                    });
                    semana.setTotal(
                            hashSemanas.get(s).stream().map(i -> i.getMoney()).reduce(BigDecimal.ZERO, BigDecimal::add));

                });
            });
        });
        // The list is sorted by start date, and the row that ends latest is then moved to the end,
        // so the last row carries the final end date of the report.
        ordenarPorFechas(objetos);
        return objetos;
    }

    /**
     * Builds one monthly row per (id, year), with the id's name and a yearly total. The caller's
     * list is reordered by name in place.
     */
    public static ArrayList<SimpleObjetoMensual> getMesesConNombre(ArrayList<EstadisticaController.DataName> data) {
        ArrayList<SimpleObjetoMensual> objetos = new ArrayList<>();
        HashMap<Integer, ArrayList<EstadisticaController.DataName>> hashNombres = new HashMap<>();

        // This comparator matches the one in getSemanasConNombre: character-by-character order,
        // with shorter prefixes first.
        data.sort((A, B) -> {
            char[] a = A.getName().toCharArray();
            char[] b = B.getName().toCharArray();
            if (a.length < b.length) {
                for (int i = 0; i < a.length; i++) {
                    if (a[i] < b[i])
                        return -1;
                    if (a[i] > b[i])
                        return 1;
                }
                return -1;
            }
            for (int i = 0; i < b.length; i++) {
                if (a[i] < b[i])
                    return -1;
                if (a[i] > b[i])
                    return 1;
            }
            return a.length - b.length;
        });

        // Lists are keyed by the integer id, so two ids with the same name become separate rows.
        data.stream().forEach(item -> {
            if (!hashNombres.containsKey(item.getId())) {
                hashNombres.put(item.getId(), new ArrayList<>());
            }
            hashNombres.get(item.getId()).add(item);
        });

        hashNombres.keySet().stream().forEach(key -> {
            HashMap<Integer, ArrayList<EstadisticaController.DataName>> hashAnios = new HashMap<>();
            hashNombres.get(key).stream().forEach(item -> {
                if (!hashAnios.containsKey(item.getDate().getYear())) {
                    hashAnios.put(item.getDate().getYear(), new ArrayList<>());
                }
                hashAnios.get(item.getDate().getYear()).add(item);
            });

            // One SimpleObjetoMensual is made for each year of the current id.
            hashAnios.keySet().stream().forEach(anio -> {
                HashMap<Integer, ArrayList<EstadisticaController.DataName>> hashMeses = new HashMap<>();
                hashAnios.get(anio).stream().forEach(item -> {
                    if (!hashMeses.containsKey(item.getDate().getMonthValue())) {
                        hashMeses.put(item.getDate().getMonthValue(), new ArrayList<>());
                    }
                    hashMeses.get(item.getDate().getMonthValue()).add(item);
                });

                SimpleObjetoMensual meses = new SimpleObjetoMensual();
                meses.setAnio(anio);
                meses.setTotal(
                        hashAnios.get(anio).stream().map(i -> i.getMoney()).reduce(BigDecimal.ZERO, BigDecimal::add));
                objetos.add(meses);
                // This first call uses the first name in the year's list. The call after the dates
                // runs later with the id's first name.
                meses.setNombre(hashAnios.get(anio).get(0).getName());
                LocalDate fechaInicial = hashAnios.get(anio).get(0).getDate();
                LocalDate fechaFinal = hashAnios.get(anio).get(hashAnios.get(anio).size() - 1).getDate();
                meses.setFechaInicial(fechaInicial);
                meses.setFechaFinal(fechaFinal);
                // This call runs last, so the name passed to the row is the first one in the whole
                // id's name-sorted list, not just this year's.
                meses.setNombre(hashNombres.get(key).get(0).getName());

                // Only months present for this id and year get an amount. Each amount is the
                // BigDecimal sum of that month's items.
                hashMeses.keySet().stream().forEach(mes -> {
                    BigDecimal money = hashMeses.get(mes).stream().map(i -> i.getMoney()).reduce(BigDecimal.ZERO,
                            BigDecimal::add);
                    switch (mes) {
                        case 1:
                            meses.setEnero(money);
                            break;
                        case 2:
                            meses.setFebrero(money);
                            break;
                        case 3:
                            meses.setMarzo(money);
                            break;
                        case 4:
                            meses.setAbril(money);
                            break;
                        case 5:
                            meses.setMayo(money);
                            break;
                        case 6:
                            meses.setJunio(money);
                            break;
                        case 7:
                            meses.setJulio(money);
                            break;
                        case 8:
                            meses.setAgosto(money);
                            break;
                        case 9:
                            meses.setSeptiembre(money);
                            break;
                        case 10:
                            meses.setOctubre(money);
                            break;
                        case 11:
                            meses.setNoviembre(money);
                            break;
                        case 12:
                            meses.setDiciembre(money);
                            break;
                    }
                });
            });
        });
        // The ordering works as in getSemanasConNombre: sort by start date, then move the
        // latest-ending row to the end.
        ordenarPorFechas(objetos);
        return objetos;
    }

    /**
     * Builds one two-month-period row per (id, year), with the id's name and a yearly total. The
     * caller's list is sorted by name in place.
     */
    public static ArrayList<SimpleObjetoBimestral> getBimestresConNombre(ArrayList<EstadisticaController.DataName> data) {
        ArrayList<SimpleObjetoBimestral> objetos = new ArrayList<>();
        HashMap<Integer, ArrayList<EstadisticaController.DataName>> hashNombres = new HashMap<>();

        data.sort((A, B) -> {
            char[] a = A.getName().toCharArray();
            char[] b = B.getName().toCharArray();
            if (a.length < b.length) {
                for (int i = 0; i < a.length; i++) {
                    if (a[i] < b[i])
                        return -1;
                    if (a[i] > b[i])
                        return 1;
                }
                return -1;
            }
            for (int i = 0; i < b.length; i++) {
                if (a[i] < b[i])
                    return -1;
                if (a[i] > b[i])
                    return 1;
            }
            return a.length - b.length;
        });

        data.stream().forEach(item -> {
            if (!hashNombres.containsKey(item.getId())) {
                hashNombres.put(item.getId(), new ArrayList<>());
            }
            hashNombres.get(item.getId()).add(item);
        });

        hashNombres.keySet().stream().forEach(key -> {
            HashMap<Integer, ArrayList<EstadisticaController.DataName>> hashAnios = new HashMap<>();
            hashNombres.get(key).stream().forEach(item -> {
                if (!hashAnios.containsKey(item.getDate().getYear())) {
                    hashAnios.put(item.getDate().getYear(), new ArrayList<>());
                }
                hashAnios.get(item.getDate().getYear()).add(item);
            });

            hashAnios.keySet().stream().forEach(anio -> {
                HashMap<Integer, ArrayList<EstadisticaController.DataName>> hashMeses = new HashMap<>();
                hashAnios.get(anio).stream().forEach(item -> {
                    // The period key comes from getBimestre on the Month enum. For example, MARCH
                    // and APRIL both give 2.
                    if (!hashMeses.containsKey(getBimestre(item.getDate().getMonth()))) {
                        hashMeses.put(getBimestre(item.getDate().getMonth()), new ArrayList<>());
                    }
                    hashMeses.get(getBimestre(item.getDate().getMonth())).add(item);
                });

                SimpleObjetoBimestral meses = new SimpleObjetoBimestral();
                meses.setAnio(anio);
                meses.setTotal(
                        hashAnios.get(anio).stream().map(i -> i.getMoney()).reduce(BigDecimal.ZERO, BigDecimal::add));
                // This name comes from the year's first item. The setNombre call after the dates
                // runs later, using the id's first item.
                meses.setNombre(hashAnios.get(anio).get(0).getName());
                objetos.add(meses);
                LocalDate fechaInicial = hashAnios.get(anio).get(0).getDate();
                LocalDate fechaFinal = hashAnios.get(anio).get(hashAnios.get(anio).size() - 1).getDate();
                meses.setFechaInicial(fechaInicial);
                meses.setFechaFinal(fechaFinal);
                // The last setNombre call on the row passes the id-level first name, as in
                // getMesesConNombre.
                meses.setNombre(hashNombres.get(key).get(0).getName());

                hashMeses.keySet().stream().forEach(mes -> {
                    BigDecimal money = hashMeses.get(mes).stream().map(i -> i.getMoney()).reduce(BigDecimal.ZERO,
                            BigDecimal::add);
                    switch (mes) {
                        case 1:
                            meses.setPrimerBimestre(money);
                            break;
                        case 2:
                            meses.setSegundoBimestre(money);
                            break;
                        case 3:
                            meses.setTercerBimestre(money);
                            break;
                        case 4:
                            meses.setCuartoBimestre(money);
                            break;
                        case 5:
                            meses.setQuintoBimestre(money);
                            break;
                        case 6:
                            meses.setSextoBimestre(money);
                            break;
                    }
                });
            });
        });
        // The rows are ordered by start date, and the latest-ending row is then moved last.
        ordenarPorFechas(objetos);
        return objetos;
    }

    /**
     * Builds yearly quarterly breakdowns per id, sorted by date.
     */
    public static ArrayList<SimpleObjetoTrimestral> getTrimestresConNombre(
            ArrayList<EstadisticaController.DataName> data) {
        ArrayList<SimpleObjetoTrimestral> objetos = new ArrayList<>();
        HashMap<Integer, ArrayList<EstadisticaController.DataName>> hashNombres = new HashMap<>();

        // Same name ordering as the other ConNombre builders. It mutates the caller's list.
        data.sort((A, B) -> {
            char[] a = A.getName().toCharArray();
            char[] b = B.getName().toCharArray();
            if (a.length < b.length) {
                for (int i = 0; i < a.length; i++) {
                    if (a[i] < b[i])
                        return -1;
                    if (a[i] > b[i])
                        return 1;
                }
                return -1;
            }
            for (int i = 0; i < b.length; i++) {
                if (a[i] < b[i])
                    return -1;
                if (a[i] > b[i])
                    return 1;
            }
            return a.length - b.length;
        });

        data.stream().forEach(item -> {
            if (!hashNombres.containsKey(item.getId())) {
                hashNombres.put(item.getId(), new ArrayList<>());
            }
            hashNombres.get(item.getId()).add(item);
        });

        hashNombres.keySet().stream().forEach(key -> {
            HashMap<Integer, ArrayList<EstadisticaController.DataName>> hashAnios = new HashMap<>();
            hashNombres.get(key).stream().forEach(item -> {
                if (!hashAnios.containsKey(item.getDate().getYear())) {
                    hashAnios.put(item.getDate().getYear(), new ArrayList<>());
                }
                hashAnios.get(item.getDate().getYear()).add(item);
            });
            hashAnios.keySet().stream().forEach(anio -> {
                HashMap<Integer, ArrayList<EstadisticaController.DataName>> hashMeses = new HashMap<>();
                hashAnios.get(anio).stream().forEach(item -> {
                    // getTrimestre groups months 1–3, 4–6, 7–9 and 10–12 under keys 1 to 4.
                    if (!hashMeses.containsKey(getTrimestre(item.getDate().getMonthValue()))) {
                        hashMeses.put(getTrimestre(item.getDate().getMonthValue()), new ArrayList<>());
                    }
                    hashMeses.get(getTrimestre(item.getDate().getMonthValue())).add(item);
                });

                SimpleObjetoTrimestral meses = new SimpleObjetoTrimestral();
                meses.setAnio(anio);
                meses.setTotal(
                        hashAnios.get(anio).stream().map(i -> i.getMoney()).reduce(BigDecimal.ZERO, BigDecimal::add));
                objetos.add(meses);
                LocalDate fechaInicial = hashAnios.get(anio).get(0).getDate();
                LocalDate fechaFinal = hashAnios.get(anio).get(hashAnios.get(anio).size() - 1).getDate();
                meses.setFechaInicial(fechaInicial);
                meses.setFechaFinal(fechaFinal);
                // The name comes from the first item of the id's whole list, which follows the
                // name sort.
                meses.setNombre(hashNombres.get(key).get(0).getName());

                hashMeses.keySet().stream().forEach(mes -> {
                    BigDecimal money = hashMeses.get(mes).stream().map(i -> i.getMoney()).reduce(BigDecimal.ZERO,
                            BigDecimal::add);
                    switch (mes) {
                        case 1:
                            meses.setPrimerTrimestre(money);
                            break;
                        case 2:
                            meses.setSegundoTrimestre(money);
                            break;
                        case 3:
                            meses.setTercerTrimestre(money);
                            break;
                        case 4:
                            meses.setCuartoTrimestre(money);
                            break;
                    }
                });
            });
        });
        // ordenarPorFechas puts the rows in start-date order and then moves the row that ends
        // latest to the end.
        ordenarPorFechas(objetos);
        return objetos;
    }

    /**
     * Builds yearly half-year breakdowns per id, sorted by date.
     */
    public static ArrayList<SimpleObjetoSemestral> getSemestresConNombre(
            ArrayList<EstadisticaController.DataName> data) {
        ArrayList<SimpleObjetoSemestral> objetos = new ArrayList<>();
        HashMap<Integer, ArrayList<EstadisticaController.DataName>> hashNombres = new HashMap<>();

        // Same in-place name sort as the other ConNombre builders.
        data.sort((A, B) -> {
            char[] a = A.getName().toCharArray();
            char[] b = B.getName().toCharArray();
            if (a.length < b.length) {
                for (int i = 0; i < a.length; i++) {
                    if (a[i] < b[i])
                        return -1;
                    if (a[i] > b[i])
                        return 1;
                }
                return -1;
            }
            for (int i = 0; i < b.length; i++) {
                if (a[i] < b[i])
                    return -1;
                if (a[i] > b[i])
                    return 1;
            }
            return a.length - b.length;
        });

        data.stream().forEach(item -> {
            if (!hashNombres.containsKey(item.getId())) {
                hashNombres.put(item.getId(), new ArrayList<>());
            }
            hashNombres.get(item.getId()).add(item);
        });

        hashNombres.keySet().stream().forEach(key -> {
            HashMap<Integer, ArrayList<EstadisticaController.DataName>> hashAnios = new HashMap<>();
            hashNombres.get(key).stream().forEach(item -> {
                if (!hashAnios.containsKey(item.getDate().getYear())) {
                    hashAnios.put(item.getDate().getYear(), new ArrayList<>());
                }
                hashAnios.get(item.getDate().getYear()).add(item);
            });
            hashAnios.keySet().stream().forEach(anio -> {
                HashMap<Integer, ArrayList<EstadisticaController.DataName>> hashMeses = new HashMap<>();
                hashAnios.get(anio).stream().forEach(item -> {
                    // getSemestre splits months into key 1 (January–June) and key 2
                    // (July–December).
                    if (!hashMeses.containsKey(getSemestre(item.getDate().getMonthValue()))) {
                        hashMeses.put(getSemestre(item.getDate().getMonthValue()), new ArrayList<>());
                    }
                    hashMeses.get(getSemestre(item.getDate().getMonthValue())).add(item);
                });

                SimpleObjetoSemestral meses = new SimpleObjetoSemestral();
                meses.setAnio(anio);
                meses.setTotal(
                        hashAnios.get(anio).stream().map(i -> i.getMoney()).reduce(BigDecimal.ZERO, BigDecimal::add));
                objetos.add(meses);
                LocalDate fechaInicial = hashAnios.get(anio).get(0).getDate();
                LocalDate fechaFinal = hashAnios.get(anio).get(hashAnios.get(anio).size() - 1).getDate();
                // The name comes from the id's first item after the name sort, the same as in the
                // other ConNombre rows.
                meses.setNombre(hashNombres.get(key).get(0).getName());
                meses.setFechaInicial(fechaInicial);
                meses.setFechaFinal(fechaFinal);
                hashMeses.keySet().stream().forEach(mes -> {
                    BigDecimal money = hashMeses.get(mes).stream().map(i -> i.getMoney()).reduce(BigDecimal.ZERO,
                            BigDecimal::add);
                    switch (mes) {
                        case 1:
                            meses.setPrimerSemestre(money);
                            break;
                        case 2:
                            meses.setSegundoSemestre(money);
                            break;
                    }
                });
            });
        });
        // Rows are put in start-date order, and the latest-ending row is then moved to the end.
        ordenarPorFechas(objetos);
        return objetos;
    }

    /**
     * Maps each month to its two-month period: January and February give 1, and each later pair
     * adds one, up to 6 for November and December.
     */
    private static int getBimestre(Month m) {
        switch (m) {
            case JANUARY:
            case FEBRUARY:
                return 1;
            case MARCH:
            case APRIL:
                return 2;
            case MAY:
            case JUNE:
                return 3;
            case JULY:
            case AUGUST:
                return 4;
            case SEPTEMBER:
            case OCTOBER:
                return 5;
            case NOVEMBER:
            case DECEMBER:
                return 6;
            default:
                System.err.println("Bimestre erroneo");
                return -1;
        }
    }

    /**
     * Maps a month number 1–12 to its quarter, three months per quarter. For example, 9 gives 3.
     */
    private static int getTrimestre(int mes) {

        switch (mes) {
            case 1:
            case 2:
            case 3:
                return 1;
            case 4:
            case 5:
            case 6:
                return 2;
            case 7:
            case 8:
            case 9:
                return 3;
            case 10:
            case 11:
            case 12:
                return 4;
        }
        // Any number outside 1..12 reaches this line and gets -1. No quarter setter in the
        // builders handles that key.
        return -1;
    }

    /**
     * Maps a month number to its half of the year: 1 to 6 give 1, and 7 to 12 give 2.
     */
    private static int getSemestre(int mes) {
        switch (mes) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return 1;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                return 2;
        }
        // Numbers outside 1..12 fall through the switch and return -1.
        return -1;
    }

    /**
     * Collapses each key's list into a one-element list holding the sum of its amounts. Keys stay
     * the same, and the input map is only read.
     */
    public static HashMap<Integer, ArrayList<EstadisticaController.Data>> groupBy(
            HashMap<Integer, ArrayList<EstadisticaController.Data>> hash) {
        HashMap<Integer, ArrayList<EstadisticaController.Data>> hashMap = new HashMap<>();
        hash.keySet().stream().forEach(key -> {
            // Example: a list with amounts 10, 5 and 2.5 becomes one entry of 17.5; BigDecimal
            // addition keeps the scale of the largest operand.
            BigDecimal total = hash.get(key).stream().map(i -> i.getMoney()).reduce(BigDecimal.ZERO, BigDecimal::add);
            // The date is taken from the list's first element. An empty list for any key makes
            // get(0) throw IndexOutOfBoundsException.
            LocalDate fecha = hash.get(key).get(0).getDate();
            ArrayList<EstadisticaController.Data> da = new ArrayList<>();
            // A new list is built for each key, so the returned map shares no lists with the input
            // map.
            da.add(new EstadisticaController.Data(fecha, total));
            hashMap.put(key, da);
        });
        return hashMap;
    }

    /**
     * Works like groupBy but keeps the id and name as well, taking id, name and date from the
     * first item of each key's list.
     */
    public static HashMap<Integer, ArrayList<EstadisticaController.DataName>> groupByName(
            HashMap<Integer, ArrayList<EstadisticaController.DataName>> hash) {
        HashMap<Integer, ArrayList<EstadisticaController.DataName>> hashMap = new HashMap<>();
        hash.keySet().stream().forEach(key -> {
            BigDecimal total = hash.get(key).stream().map(i -> i.getMoney()).reduce(BigDecimal.ZERO, BigDecimal::add);
            LocalDate fecha = hash.get(key).get(0).getDate();
            ArrayList<EstadisticaController.DataName> da = new ArrayList<>();
            // If a list mixes names or ids, only the first item's values are kept, while the total
            // still covers every item.
            String nombre = hash.get(key).get(0).getName();
            int id = hash.get(key).get(0).getId();
            // The DataName constructor takes id, name, amount and date in that order, unlike Data,
            // which takes the date first.
            da.add(new EstadisticaController.DataName(id, nombre, total, fecha));
            hashMap.put(key, da);
        });
        return hashMap;
    }
}
