/*
 * Inserts punctuation at fixed positions in digit-only strings, and checks the digit count with a
 * regular expression before slicing.
 */
package br.ufsc.bridge.pec.backend.common.util;

/**
 * Masks for documents and phone numbers stored as digits. A value that doesn't have the expected
 * count of digits is returned as given; null stays null.
 */
public final class MaskUtils {

    private MaskUtils() {
    }

    /**
     * "12345678901" gives "123.456.789-01".
     */
    public static String maskCpf(String cpf) {
        // Text that already has a mask, such as "123.456.789-01", fails the match and comes back
        // unchanged.
        if (cpf == null || !cpf.matches("\\d{11}")) {
            return cpf;
        }
        return cpf.substring(0, 3) + "." + cpf.substring(3, 6) + "." + cpf.substring(6, 9) + "-" + cpf.substring(9);
    }

    /**
     * Area code and number: "4833334444" gives "(48) 3333-4444", "48999998888" gives
     * "(48) 99999-8888".
     */
    public static String maskTelefone(String telefone) {
        if (telefone == null || !telefone.matches("\\d{10,11}")) {
            return telefone;
        }
        String numero = telefone.substring(2);
        // The last four digits always follow the hyphen, so the part before it has 4 digits for
        // 10-digit input and 5 for 11-digit input.
        int separador = numero.length() - 4;
        return "(" + telefone.substring(0, 2) + ") " + numero.substring(0, separador) + "-" + numero.substring(separador);
    }
}
