/*
 * Most overloads reduce their input to a LocalDate, Instant or LocalDateTime through the as*
 * conversions, then apply one of the shared formatters or a java.time calculation, so a null
 * passes through the chain and comes back null. The zone is read from the JVM default on every
 * call, so changing that default moves every conversion at once. Ages and spans count whole units
 * with ChronoUnit or Period, and the word forms join their non-zero parts with " e ". Time
 * dimension ids are yyyyMMdd dates written as numbers and are parsed back with the same pattern.
 */
package br.ufsc.bridge.pec.backend.common.util;

import br.ufsc.bridge.pec.backend.common.model.DimensaoTempoDto;

import java.time.DateTimeException;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Conversions between the date types the code mixes (Date, Instant, LocalDate, LocalDateTime) in
 * the server's zone, the pt-BR texts of dates, ages and durations, and the ids of the time
 * dimension (yyyyMMdd). A null value in gives null out.
 */
public final class DateUtils {

    private static final Locale PT_BR = Locale.forLanguageTag("pt-BR");

    /**
     * dd and MM pad to two digits: 5 March 2020 gives 05/03/2020.
     */
    public static final DateTimeFormatter PT_BR_DATE_FORMATTER = DateTimeFormatter.ofPattern("dd/MM/yyyy", PT_BR);

    public static final DateTimeFormatter MONTH_YEAR_FORMAT = DateTimeFormatter.ofPattern("MM/yyyy", PT_BR);

    private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormatter.ofPattern("HH:mm", PT_BR);

    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm", PT_BR);

    private static final DateTimeFormatter DATE_AND_TIME_FORMATTER = DateTimeFormatter.ofPattern("dd/MM/yyyy 'às' HH:mm", PT_BR);

    /**
     * MMMM writes the full month name in Portuguese.
     */
    private static final DateTimeFormatter DATA_POR_EXTENSO_FORMATTER = DateTimeFormatter.ofPattern("dd 'de' MMMM 'de' yyyy", PT_BR);

    private static final DateTimeFormatter DATA_POR_EXTENSO_COM_HORARIO_FORMATTER =
            DateTimeFormatter.ofPattern("dd 'de' MMMM 'de' yyyy 'às' HH:mm", PT_BR);

    /**
     * No locale is needed, since the pattern writes digits only.
     */
    private static final DateTimeFormatter ID_DIM_TEMPO_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMdd");

    /**
     * Indexed by DayOfWeek value minus one, with Monday as 1, so the array runs Monday to Sunday:
     * a Friday reads index 4, "Sexta-feira".
     */
    private static final String[] DIAS_DA_SEMANA = {
            "Segunda-feira", "Terça-feira", "Quarta-feira", "Quinta-feira", "Sexta-feira", "Sabado", "Domingo" };

    private DateUtils() {
    }

    private static ZoneId zone() {
        // Read on every call rather than cached, so every conversion follows the JVM default zone
        // at that moment.
        return ZoneId.systemDefault();
    }

    // Conversions

    public static LocalDate asLocalDate(Date date) {
        if (date == null) {
            return null;
        }
        // A java.sql.Date gives its day through its own toLocalDate.
        if (date instanceof java.sql.Date) {
            return ((java.sql.Date) date).toLocalDate();
        }
        // E.g. 2024-05-10T02:30Z reads as 2024-05-09 in a zone at UTC-03:00.
        return Instant.ofEpochMilli(date.getTime()).atZone(zone()).toLocalDate();
    }

    /**
     * A date in ISO form (2024-05-10), as outside services send it; null stays null.
     */
    public static LocalDate asLocalDate(String date) {
        // Text not in yyyy-MM-dd form throws DateTimeParseException.
        return date == null ? null : LocalDate.parse(date);
    }

    public static LocalDate asLocalDate(Instant instant) {
        return instant == null ? null : instant.atZone(zone()).toLocalDate();
    }

    public static LocalDate asLocalDate(LocalDateTime localDateTime) {
        return localDateTime == null ? null : localDateTime.toLocalDate();
    }

    public static Date asDate(LocalDate localDate) {
        // atStartOfDay with a zone gives the first valid instant of the day, even where a
        // daylight-saving change skips midnight.
        return localDate == null ? null : Date.from(localDate.atStartOfDay(zone()).toInstant());
    }

    public static Date asDate(LocalDateTime localDateTime) {
        // A local time inside a daylight-saving gap is pushed forward by the gap's length; in an
        // overlap the earlier offset is taken.
        return localDateTime == null ? null : Date.from(localDateTime.atZone(zone()).toInstant());
    }

    public static Date asDate(Instant instant) {
        return instant == null ? null : Date.from(instant);
    }

    public static Instant asInstant(Date date) {
        // Uses getTime rather than toInstant, so a java.sql.Date converts too;
        // java.sql.Date.toInstant throws UnsupportedOperationException.
        return date == null ? null : Instant.ofEpochMilli(date.getTime());
    }

    public static Instant asInstant(LocalDate localDate) {
        return localDate == null ? null : localDate.atStartOfDay(zone()).toInstant();
    }

    public static Instant asInstant(LocalDateTime localDateTime) {
        return localDateTime == null ? null : localDateTime.atZone(zone()).toInstant();
    }

    public static LocalDateTime asLocalDateTime(Date date) {
        return date == null ? null : LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), zone());
    }

    public static LocalDateTime asLocalDateTime(Instant instant) {
        return instant == null ? null : LocalDateTime.ofInstant(instant, zone());
    }

    public static LocalDateTime asLocalDateTime(LocalDate localDate) {
        // Midnight of that day, with no zone involved.
        return localDate == null ? null : localDate.atStartOfDay();
    }

    public static OffsetDateTime asOffsetDateTimeFromDate(Date date) {
        // The offset is the zone's offset at that instant, so dates on either side of a
        // daylight-saving change carry different offsets.
        return date == null ? null : Instant.ofEpochMilli(date.getTime()).atZone(zone()).toOffsetDateTime();
    }

    // Days and instants

    /**
     * The first instant of the day.
     */
    public static Date atStartOfDay(LocalDate localDate) {
        return localDate == null ? null : Date.from(localDate.atStartOfDay(zone()).toInstant());
    }

    public static Date atStartOfDay(Date date) {
        // The day is read in the server's zone before its first instant is taken.
        return atStartOfDay(asLocalDate(date));
    }

    /**
     * The last millisecond of the day (23:59:59.999).
     */
    public static Date atEndOfDay(LocalDate localDate) {
        // LocalTime.MAX ends in nanoseconds; truncating to milliseconds gives the last instant of
        // the day that a Date can hold.
        return localDate == null ? null : Date.from(localDate.atTime(LocalTime.MAX).atZone(zone()).toInstant().truncatedTo(ChronoUnit.MILLIS));
    }

    public static Date atEndOfDay(Date date) {
        return atEndOfDay(asLocalDate(date));
    }

    /**
     * The same day at 00:00.
     */
    public static Date cleanupTimeFromDate(Date date) {
        return atStartOfDay(date);
    }

    /**
     * Today at 12:00, in the server's zone.
     */
    public static Date todayAtNoon() {
        // LocalDate.now reads the same default zone, so the day and the zone agree.
        return Date.from(LocalDate.now().atTime(LocalTime.NOON).atZone(zone()).toInstant());
    }

    /**
     * The current instant less the given number of days.
     */
    public static Date subtractDays(int days) {
        // Days here are fixed 24-hour spans: subtractDays(1) is now less 86,400 seconds, so across
        // a daylight-saving change the local hour shifts. A negative count moves forward in time.
        return Date.from(Instant.now().minus(days, ChronoUnit.DAYS));
    }

    public static Instant startOfMinute(Instant instant) {
        // E.g. 10:15:42.5 becomes 10:15:00.
        return instant == null ? null : instant.truncatedTo(ChronoUnit.MINUTES);
    }

    public static Date startOfMinute(Date date) {
        return asDate(startOfMinute(asInstant(date)));
    }

    /**
     * The earlier instant; a null side gives the other one.
     */
    public static Instant min(Instant a, Instant b) {
        if (a == null || b == null) {
            // Two nulls give null.
            return a == null ? b : a;
        }
        return a.isBefore(b) ? a : b;
    }

    /**
     * The later instant; a null side gives the other one.
     */
    public static Instant max(Instant a, Instant b) {
        if (a == null || b == null) {
            return a == null ? b : a;
        }
        return a.isAfter(b) ? a : b;
    }

    // Differences

    public static Long daysBetweenLocalDates(LocalDate inicio, LocalDate fim) {
        // Negative when fim is before inicio. E.g. 2024-01-01 to 2024-03-01 gives 60, since
        // February 2024 has 29 days.
        return inicio == null || fim == null ? null : ChronoUnit.DAYS.between(inicio, fim);
    }

    public static Long daysBetweenDates(Date inicio, Date fim) {
        // Counts calendar days in the server's zone, so 23:00 to 01:00 of the next day counts 1.
        return daysBetweenLocalDates(asLocalDate(inicio), asLocalDate(fim));
    }

    public static Period getPeriodBetweenLocalDates(LocalDate inicio, LocalDate fim) {
        return inicio == null || fim == null ? null : Period.between(inicio, fim);
    }

    /**
     * Whole years from the birth date to the reference date (today when null).
     */
    public static Long getIdadeEmAnos(LocalDate dataNascimento, LocalDate dataReferencia) {
        if (dataNascimento == null) {
            return null;
        }
        // Only completed years count: for a birth on 2000-05-10, the reference 2024-05-09 gives 23
        // and 2024-05-10 gives 24. A null reference reads today in the server's zone.
        return ChronoUnit.YEARS.between(dataNascimento, dataReferencia != null ? dataReferencia : LocalDate.now());
    }

    public static Long getIdadeEmAnos(Date dataNascimento, Date dataReferencia) {
        return getIdadeEmAnos(asLocalDate(dataNascimento), asLocalDate(dataReferencia));
    }

    /**
     * Whole months from the birth date to the reference date (today when null).
     */
    public static Long getIdadeEmMeses(LocalDate dataNascimento, LocalDate dataReferencia) {
        if (dataNascimento == null) {
            return null;
        }
        // A month counts only once its day of month is reached: 2024-01-31 to 2024-02-29 gives 0.
        return ChronoUnit.MONTHS.between(dataNascimento, dataReferencia != null ? dataReferencia : LocalDate.now());
    }

    public static Long getIdadeEmMeses(Date dataNascimento, Date dataReferencia) {
        return getIdadeEmMeses(asLocalDate(dataNascimento), asLocalDate(dataReferencia));
    }

    /**
     * Whole months between the two dates.
     */
    public static Long calcularMesesEntreDatas(LocalDate inicio, LocalDate fim) {
        return inicio == null || fim == null ? null : ChronoUnit.MONTHS.between(inicio, fim);
    }

    /**
     * The days left over after the whole months between the two dates.
     */
    public static Long calcularDiasRestantesEntreDatas(LocalDate inicio, LocalDate fim) {
        Long meses = calcularMesesEntreDatas(inicio, fim);
        // E.g. 2024-01-15 to 2024-03-20 is 2 months, landing on 2024-03-15, then 5 days.
        // plusMonths clamps to the month's end, so 2024-01-31 to 2024-03-30 is 1 month, landing on
        // 2024-02-29, then 30 days. A null date returns null before inicio is used.
        return meses == null ? null : ChronoUnit.DAYS.between(inicio.plusMonths(meses), fim);
    }

    /**
     * True when the hours from inicio to fim, counting weekdays only (Saturdays and Sundays left
     * out), are more than maxHours.
     */
    public static boolean exceedsMaxBusinessHours(LocalDateTime inicio, LocalDateTime fim, long maxHours) {
        // An empty or reversed span never exceeds the limit.
        if (inicio == null || fim == null || !fim.isAfter(inicio)) {
            return false;
        }
        long minutos = 0;
        LocalDateTime cursor = inicio;
        while (cursor.isBefore(fim)) {
            // Each step runs from the cursor to the next midnight or to fim, whichever comes
            // first, and counts only on a weekday. E.g. Friday 20:00 to Monday 10:00 counts 4 + 10
            // = 14 hours: true for maxHours 12, false for 14.
            LocalDateTime fimDoDia = cursor.toLocalDate().plusDays(1).atStartOfDay();
            LocalDateTime ate = fimDoDia.isBefore(fim) ? fimDoDia : fim;
            DayOfWeek dia = cursor.getDayOfWeek();
            if (dia != DayOfWeek.SATURDAY && dia != DayOfWeek.SUNDAY) {
                // Duration on LocalDateTime follows the wall clock and ignores daylight-saving
                // shifts; the seconds of each step are dropped.
                minutos += Duration.between(cursor, ate).toMinutes();
            }
            cursor = ate;
        }
        // Strictly more: exactly maxHours gives false.
        return minutos > maxHours * 60;
    }

    // Texts

    /**
     * dd/MM/yyyy.
     */
    public static String parseDate(LocalDate localDate) {
        return localDate == null ? null : localDate.format(PT_BR_DATE_FORMATTER);
    }

    public static String parseDate(Date date) {
        return parseDate(asLocalDate(date));
    }

    public static String parseDate(Instant instant) {
        return parseDate(asLocalDate(instant));
    }

    public static String parseDate(LocalDateTime localDateTime) {
        return parseDate(asLocalDate(localDateTime));
    }

    public static String parseDate(OffsetDateTime offsetDateTime) {
        // Uses the value's own offset date, not the server's zone: 2024-05-10T23:30-03:00 gives
        // 10/05/2024 wherever the server runs.
        return offsetDateTime == null ? null : parseDate(offsetDateTime.toLocalDate());
    }

    /**
     * HH:mm.
     */
    public static String formatTime(Instant instant) {
        // The local time in the server's zone.
        return instant == null ? null : asLocalDateTime(instant).format(TIME_FORMATTER);
    }

    public static String formatTime(Date date) {
        return formatTime(asInstant(date));
    }

    /**
     * dd/MM/yyyy HH:mm.
     */
    public static String formatDateTime(Instant instant) {
        return instant == null ? null : asLocalDateTime(instant).format(DATE_TIME_FORMATTER);
    }

    public static String formatDateTime(Date date) {
        return formatDateTime(asInstant(date));
    }

    /**
     * dd/MM/yyyy às HH:mm.
     */
    public static String formatDateAndTime(Instant instant) {
        return instant == null ? null : asLocalDateTime(instant).format(DATE_AND_TIME_FORMATTER);
    }

    public static String formatDateAndTime(Date date) {
        return formatDateAndTime(asInstant(date));
    }

    /**
     * yyyy-MM-dd.
     */
    public static String formatIso8601Date(LocalDate localDate) {
        return localDate == null ? null : localDate.format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    public static String formatIso8601Date(Date date) {
        return formatIso8601Date(asLocalDate(date));
    }

    /**
     * yyyyMMdd, in the server's zone.
     */
    public static String formatInstantToYYYYMMDD(Instant instant) {
        // E.g. 2024-05-10T02:30Z gives 20240509 in a zone at UTC-03:00.
        return instant == null ? null : asLocalDate(instant).format(ID_DIM_TEMPO_FORMATTER);
    }

    /**
     * "05 de março de 2020".
     */
    public static String getDataPorExtenso(LocalDate localDate) {
        return localDate == null ? null : localDate.format(DATA_POR_EXTENSO_FORMATTER);
    }

    public static String getDataPorExtenso(Instant instant) {
        return getDataPorExtenso(asLocalDate(instant));
    }

    public static String getDataPorExtenso(Date date) {
        return getDataPorExtenso(asLocalDate(date));
    }

    /**
     * "05 de março de 2020 às 10:15".
     */
    public static String getDataPorExtensoComHorario(Instant instant) {
        return instant == null ? null : asLocalDateTime(instant).format(DATA_POR_EXTENSO_COM_HORARIO_FORMATTER);
    }

    public static String getDataPorExtensoComHorario(Date date) {
        return getDataPorExtensoComHorario(asInstant(date));
    }

    /**
     * The age at the reference date (today when null) in words, its non-zero parts joined by " e ":
     * "70 anos e 3 meses e 2 dias", "1 ano e 1 mês", "0 dias".
     */
    public static String getIdadePorExtenso(LocalDate dataNascimento, LocalDate dataReferencia) {
        if (dataNascimento == null) {
            return null;
        }
        // Period.between splits the age into years, months and days. For a birth on 2020-01-15 and
        // the reference 2021-02-14 that is 1 year, 0 months and 30 days, shown as "1 ano e 30
        // dias". A birth date after the reference gives negative parts, e.g. "-2 dias".
        Period idade = Period.between(dataNascimento, dataReferencia != null ? dataReferencia : LocalDate.now());
        List<String> partes = new ArrayList<>();
        if (idade.getYears() != 0) {
            partes.add(pluralize(idade.getYears(), "ano", "anos"));
        }
        if (idade.getMonths() != 0) {
            partes.add(pluralize(idade.getMonths(), "mês", "meses"));
        }
        // Days are added when non-zero or when no other part was, so equal dates give "0 dias".
        if (idade.getDays() != 0 || partes.isEmpty()) {
            partes.add(pluralize(idade.getDays(), "dia", "dias"));
        }
        return String.join(" e ", partes);
    }

    public static String getIdadePorExtenso(LocalDate dataNascimento) {
        return getIdadePorExtenso(dataNascimento, null);
    }

    public static String getIdadePorExtenso(Date dataNascimento, Date dataReferencia) {
        return getIdadePorExtenso(asLocalDate(dataNascimento), asLocalDate(dataReferencia));
    }

    public static String getIdadePorExtenso(Date dataNascimento) {
        return getIdadePorExtenso(asLocalDate(dataNascimento), null);
    }

    /**
     * "1 mês", "3 meses".
     */
    public static String pluralizeAndConcatMeses(Number meses) {
        // longValue drops any fraction: 2.7 gives "2 meses".
        return meses == null ? null : pluralize(meses.longValue(), "mês", "meses");
    }

    /**
     * The duration in words, its non-zero parts joined by " e ": "1 hora e 30 minutos", "45 minutos".
     */
    public static String getDuracaoPorExtenso(Duration duracao) {
        if (duracao == null) {
            return null;
        }
        // toHours is the total with days folded in, so 26 hours reads "26 horas". toMinutesPart
        // runs 0 to 59 and seconds are dropped, so 90 seconds reads "1 minuto" and 30 seconds
        // reads "0 minutos".
        long horas = duracao.toHours();
        long minutos = duracao.toMinutesPart();
        List<String> partes = new ArrayList<>();
        if (horas != 0) {
            partes.add(pluralize(horas, "hora", "horas"));
        }
        if (minutos != 0 || partes.isEmpty()) {
            partes.add(pluralize(minutos, "minuto", "minutos"));
        }
        return String.join(" e ", partes);
    }

    private static String pluralize(long value, String singular, String plural) {
        // Singular only for 1 and -1; zero takes the plural, as in "0 dias".
        return value + " " + (Math.abs(value) == 1 ? singular : plural);
    }

    // Time dimension ids (yyyyMMdd)

    public static Long parseLocalDateToIdDimTempo(LocalDate localDate) {
        // E.g. 2024-05-10 gives 20240510.
        return localDate == null ? null : Long.valueOf(localDate.format(ID_DIM_TEMPO_FORMATTER));
    }

    /**
     * The day of a time dimension id. Throws DateTimeException for an id that is no yyyyMMdd day.
     */
    public static LocalDate parseIdDimTempoToLocalDate(Long idDimTempo) {
        // The formatter resolves in smart mode: 20240230 becomes 2024-02-29, while month 13 or a
        // wrong digit count throws.
        return idDimTempo == null ? null : LocalDate.parse(String.valueOf(idDimTempo), ID_DIM_TEMPO_FORMATTER);
    }

    /**
     * The start of the day of a time dimension id; null when the id is no yyyyMMdd day.
     */
    public static Instant parseIdDimTempoToInstant(Long idDimTempo) {
        try {
            return asInstant(parseIdDimTempoToLocalDate(idDimTempo));
        } catch (DateTimeException e) {
            return null;
        }
    }

    /**
     * The start of the day of a time dimension id; null when the id is no yyyyMMdd day.
     */
    public static Date parseIdDimTempoToDate(Long idDimTempo) {
        // A null from the instant step stays null.
        return asDate(parseIdDimTempoToInstant(idDimTempo));
    }

    /**
     * Year, month, day and weekday name of a time dimension id. Throws DateTimeException for an id
     * that is no yyyyMMdd day.
     */
    public static DimensaoTempoDto parseIdDimTempo(Long idDimTempo) {
        LocalDate data = parseIdDimTempoToLocalDate(idDimTempo);
        // Reached only for a null id; a malformed id has already thrown.
        if (data == null) {
            return null;
        }
        // E.g. 20240510 gives 2024, 5, 10 and "Sexta-feira".
        return new DimensaoTempoDto(data.getYear(), data.getMonthValue(), data.getDayOfMonth(),
                DIAS_DA_SEMANA[data.getDayOfWeek().getValue() - 1]);
    }
}
