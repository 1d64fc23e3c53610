/*
 * Both conversions lower-case the whole text first and then raise chosen first letters; titleCase
 * runs capitalize on each space-separated word.
 */
package br.ufsc.bridge.pec.backend.common.util;

import java.util.Locale;
import java.util.Set;

/**
 * Case conversions for texts that arrive in upper case (CADSUS, CNES): names, places, addresses.
 * A null text stays null.
 */
public final class ConverterStringUtils {

    /**
     * Case mapping uses pt-BR rather than the server's default locale, so the result does not vary
     * between servers.
     */
    private static final Locale PT_BR = Locale.forLanguageTag("pt-BR");

    private static final Set<String> CONECTIVOS = Set.of("a", "as", "o", "os", "da", "das", "de", "do", "dos", "e", "em", "na", "no");

    private ConverterStringUtils() {
    }

    /**
     * First letter upper case, the rest lower case: "RUA DAS FLORES" gives "Rua das flores".
     */
    public static String capitalize(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        String lower = value.toLowerCase(PT_BR);
        // E.g. "rUA" becomes "rua" and then "Rua".
        return lower.substring(0, 1).toUpperCase(PT_BR) + lower.substring(1);
    }

    /**
     * Each word capitalized, the connectives after the first word in lower case: "MARIA DA SILVA"
     * gives "Maria da Silva". Spacing is kept as given.
     */
    public static String titleCase(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        // The -1 limit keeps the empty pieces left by repeated or trailing spaces, so "A  B "
        // rejoins with the same spaces. Only plain spaces split words.
        String[] palavras = value.toLowerCase(PT_BR).split(" ", -1);
        StringBuilder result = new StringBuilder();
        boolean primeira = true;
        for (int i = 0; i < palavras.length; i++) {
            String palavra = palavras[i];
            if (i > 0) {
                result.append(' ');
            }
            if (palavra.isEmpty()) {
                continue;
            }
            // primeira turns false only at the first non-empty word, so a leading connective is
            // capitalized: "DE SOUZA E SILVA" gives "De Souza e Silva".
            result.append(!primeira && CONECTIVOS.contains(palavra) ? palavra : capitalize(palavra));
            primeira = false;
        }
        return result.toString();
    }
}
