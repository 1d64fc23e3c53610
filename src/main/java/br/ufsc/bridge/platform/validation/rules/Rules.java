/*
 * Holds the shared Rule instances and the factories for parameterised ones, to be passed to
 * FormError.check. Most rules run Util.isEmpty before their own test, so what that method counts
 * as empty decides which values reach the format checks. Each rule returns a fixed text as its
 * error. The private helpers compare numbers through BigDecimal, measure rich text through Jsoup
 * and move date-time values into the system zone.
 */
package br.ufsc.bridge.platform.validation.rules;

import br.ufsc.bridge.platform.validation.engine.Rule;
import br.ufsc.bridge.platform.validation.util.Util;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;

import org.jsoup.Jsoup;

/**
 * The common rules. Every rule but required lets an empty value pass, so it is combined with
 * required where the value must be given. The rules that apply to values of several types are
 * raw, so that they fit a field of any type.
 */
@SuppressWarnings("rawtypes")
public final class Rules {

    private Rules() {
    }

    /**
     * Raw, so it can be passed to check for a field of any type without casts.
     */
    public static final Rule required = new RequiredRule();

    /**
     * Inverse of required: only an empty value passes, so it demands that a field is left blank.
     */
    public static final Rule empty = value -> Util.isEmpty(value) ? null : "Não deve ser preenchido.";

    public static final Rule<String> cpf = new CpfRule();

    /**
     * isCns runs only on non-empty text, and it rejects anything that is not fifteen digits before
     * it reads any characters.
     */
    public static final Rule<String> cns = value -> Util.isEmpty(value) || isCns(value) ? null : "CNS inválido.";

    public static final Rule<String> cnpj = value -> Util.isEmpty(value) || isCnpj(value) ? null : "CNPJ inválido.";

    /**
     * Exactly eight digits with no separator.
     */
    public static final Rule<String> cep = value -> Util.isEmpty(value) || value.matches("\\d{8}") ? null : "CEP inválido.";

    /**
     * Area code (not starting with 0) and number: ten or eleven digits.
     */
    public static final Rule<String> phone =
            value -> Util.isEmpty(value) || value.matches("[1-9]\\d{9,10}") ? null : "Telefone inválido.";

    /**
     * Needs a dot-separated domain that ends in two or more letters; \w also admits digits and
     * underscores in each part.
     */
    public static final Rule<String> email =
            value -> Util.isEmpty(value) || value.matches("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}") ? null : "E-mail inválido.";

    /**
     * Only ASCII letters and digits pass; accented letters and spaces fail.
     */
    public static final Rule<String> alfaNumerico =
            value -> Util.isEmpty(value) || value.matches("[a-zA-Z0-9]*") ? null : "Deve conter apenas letras e números.";

    /**
     * Dates, date-times and instants up to the end of today, in the system time zone.
     */
    public static final Rule beforeEqualToday =
            value -> Util.isEmpty(value) || !toLocalDate(value).isAfter(LocalDate.now()) ? null : "Deve ser anterior ou igual à data atual.";

    public static Rule<String> match(String regex) {
        return new MatchRule(regex);
    }

    public static Rule<String> length(int length) {
        // Exact length in UTF-16 chars, so a value one char short or one char long fails.
        return value -> Util.isEmpty(value) || value.length() == length ? null : "Deve possuir " + length + " caracteres.";
    }

    public static Rule<String> minLength(int minLength) {
        return value -> Util.isEmpty(value) || value.length() >= minLength ? null : "Deve possuir ao menos " + minLength + " caracteres.";
    }

    public static Rule<String> maxLength(int maxLength) {
        return new MaxLengthRule(maxLength);
    }

    /**
     * Counts the text that a rich-text (HTML) value shows, without its tags.
     */
    public static Rule<String> richTextMaxLength(int maxLength) {
        return value -> Util.isEmpty(value) || richTextLength(value) <= maxLength ? null : "Deve possuir no máximo " + maxLength + " caracteres.";
    }

    public static Rule<String> richTextMinLength(int minLength) {
        return value -> Util.isEmpty(value) || richTextLength(value) >= minLength ? null : "Deve possuir ao menos " + minLength + " caracteres.";
    }

    /**
     * A number (or numeric text) from min to max, both included.
     */
    public static Rule range(Number min, Number max) {
        // isNumber is tested first, so non-numeric text fails with the range message instead of
        // making compare throw. Example: range(1, 10) passes "10.0" (equal by compareTo) and fails
        // "11" and "abc".
        return value -> Util.isEmpty(value) || (isNumber(value) && compare(value, min) >= 0 && compare(value, max) <= 0)
                ? null : "Deve ter valor entre " + min + " e " + max + ".";
    }

    public static Rule minRange(Number min) {
        return value -> Util.isEmpty(value) || (isNumber(value) && compare(value, min) >= 0) ? null : "Deve ter valor maior ou igual a " + min + ".";
    }

    public static Rule maxRange(Number max) {
        return value -> Util.isEmpty(value) || (isNumber(value) && compare(value, max) <= 0) ? null : "Deve ter valor menor ou igual a " + max + ".";
    }

    private static boolean isNumber(Object value) {
        try {
            // Any value whose trimmed toString parses as a BigDecimal counts as a number, so
            // numeric text and Number types are both accepted.
            new BigDecimal(value.toString().trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static int compare(Object value, Number limit) {
        // compareTo ignores scale, so 5 and 5.00 compare equal; the limit is also parsed from its
        // toString.
        return new BigDecimal(value.toString().trim()).compareTo(new BigDecimal(limit.toString()));
    }

    private static int richTextLength(String html) {
        // Jsoup parses the HTML and returns its text content, so tags add nothing and an entity
        // such as &amp; counts as one character.
        return Jsoup.parse(html).text().length();
    }

    /**
     * Types are tried in order. Anything not listed, a String included, throws, so
     * beforeEqualToday fits only date-typed fields.
     */
    private static LocalDate toLocalDate(Object value) {
        if (value instanceof LocalDate) {
            return (LocalDate) value;
        }
        if (value instanceof LocalDateTime) {
            return ((LocalDateTime) value).toLocalDate();
        }
        if (value instanceof ZonedDateTime) {
            // Moves the value into the system zone before taking the date, so a late-evening time
            // in a zone behind the system zone can land on the next day.
            return ((ZonedDateTime) value).withZoneSameInstant(ZoneId.systemDefault()).toLocalDate();
        }
        if (value instanceof OffsetDateTime) {
            return ((OffsetDateTime) value).atZoneSameInstant(ZoneId.systemDefault()).toLocalDate();
        }
        if (value instanceof Instant) {
            return ((Instant) value).atZone(ZoneId.systemDefault()).toLocalDate();
        }
        if (value instanceof Date) {
            return ((Date) value).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        }
        if (value instanceof Long) {
            // A Long is read as epoch milliseconds in the system zone.
            return Instant.ofEpochMilli((Long) value).atZone(ZoneId.systemDefault()).toLocalDate();
        }
        throw new IllegalArgumentException("Tipo de data não suportado: " + value.getClass().getName());
    }

    /**
     * Fifteen digits, starting with 1, 2, 7, 8 or 9, whose digits weighted from 15 down to 1 sum to
     * a multiple of 11.
     */
    private static boolean isCns(String value) {
        if (!value.matches("[12789]\\d{14}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 15; i++) {
            // The regex above guarantees fifteen digits, so charAt stays in range and each char
            // minus '0' is the digit's value.
            sum += (value.charAt(i) - '0') * (15 - i);
        }
        return sum % 11 == 0;
    }

    /**
     * Fourteen digits, not all equal, whose two last are the check digits.
     */
    private static boolean isCnpj(String value) {
        // chars().distinct() counts the different characters; a count of one means a single
        // repeated digit, which is rejected before any check digit is computed.
        if (!value.matches("\\d{14}") || value.chars().distinct().count() == 1) {
            return false;
        }
        // Positions 12 and 13 hold the first and second check digits; the second is computed over
        // thirteen digits, so it includes the first.
        return cnpjCheckDigit(value, 12) == value.charAt(12) - '0' && cnpjCheckDigit(value, 13) == value.charAt(13) - '0';
    }

    /**
     * Weights run 2..9 repeatedly from the last of the first length digits to the first.
     */
    private static int cnpjCheckDigit(String digits, int length) {
        int sum = 0;
        int weight = 2;
        // Example for the first check digit (length 12): the twelfth digit gets weight 2 and the
        // fifth gets 9, then the weight restarts at 2 on the fourth digit, leaving 5 for the
        // first.
        for (int i = length - 1; i >= 0; i--) {
            sum += (digits.charAt(i) - '0') * weight;
            weight = weight == 9 ? 2 : weight + 1;
        }
        int rest = sum % 11;
        return rest < 2 ? 0 : 11 - rest;
    }
}
