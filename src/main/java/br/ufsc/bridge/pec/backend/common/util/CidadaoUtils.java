/*
 * Static checks on citizen data; the private constructor keeps the class from being instantiated.
 */
package br.ufsc.bridge.pec.backend.common.util;

/**
 * Checks on a citizen's data.
 */
public final class CidadaoUtils {

    private CidadaoUtils() {
    }

    /**
     * A definitive CNS starts with 1 or 2 (provisional ones start with 7, 8 or 9). A training
     * installation holds no real numbers, so there any CNS given counts as definitive. No CNS is
     * never definitive.
     */
    public static boolean isCnsDefinitivo(String cns, boolean treinamento) {
        if (cns == null || cns.isBlank()) {
            return false;
        }
        // Surrounding spaces are dropped before the first digit is read, so a padded number is
        // judged by its real first digit.
        String numero = cns.trim();
        return treinamento || numero.startsWith("1") || numero.startsWith("2");
    }
}
