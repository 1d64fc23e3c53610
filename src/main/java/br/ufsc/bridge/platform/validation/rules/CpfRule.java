/*
 * Rule for CPF text: validate skips empty values and delegates to isValid, which checks the format
 * first and then both check digits through checkDigit.
 */
package br.ufsc.bridge.platform.validation.rules;

import br.ufsc.bridge.platform.validation.engine.Rule;
import br.ufsc.bridge.platform.validation.util.Util;

/**
 * Fails on a text that is not a CPF: eleven digits whose two last are the check digits, not all
 * equal. An empty value passes.
 */
public class CpfRule implements Rule<String> {

    @Override
    public String validate(String value) {
        if (!Util.isEmpty(value) && !isValid(value)) {
            return "CPF inválido.";
        }
        return null;
    }

    public static boolean isValid(String cpf) {
        // Exactly eleven digits with no punctuation. 11111111111 is rejected here, because its
        // check digits would otherwise fit.
        if (cpf == null || !cpf.matches("\\d{11}") || cpf.chars().distinct().count() == 1) {
            return false;
        }
        // The second check digit is computed over ten digits, so it also covers the first check
        // digit.
        return checkDigit(cpf, 9) == cpf.charAt(9) - '0' && checkDigit(cpf, 10) == cpf.charAt(10) - '0';
    }

    /**
     * Check digit over the first length digits, weighted from length + 1 down to 2.
     */
    private static int checkDigit(String digits, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += (digits.charAt(i) - '0') * (length + 1 - i);
        }
        // Example: a sum of 162 leaves rest 8, giving 3. Rests 0 and 1 both give 0, so the result
        // is always a single digit.
        int rest = sum % 11;
        return rest < 2 ? 0 : 11 - rest;
    }
}
