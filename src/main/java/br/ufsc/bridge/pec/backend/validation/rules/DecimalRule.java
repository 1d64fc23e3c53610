/*
 * A Rule on the count of decimal places of a number. It answers with a Portuguese message in the
 * singular or plural form.
 */
package br.ufsc.bridge.pec.backend.validation.rules;

import br.ufsc.bridge.platform.validation.engine.Rule;
import br.ufsc.bridge.platform.validation.util.Util;

import java.math.BigDecimal;

/**
 * A number with at most the given count of decimal places; trailing zeros don't count.
 */
public class DecimalRule implements Rule<Number> {

    private final int casasDecimais;

    public DecimalRule(int casasDecimais) {
        this.casasDecimais = casasDecimais;
    }

    @Override
    public String validate(Number value) {
        if (Util.isEmpty(value)) {
            return null;
        }
        // toString keeps the decimal text, so a double 0.1 has scale 1 rather than its binary
        // expansion. 1.50 strips to 1.5, which has scale 1 and passes for one place; 1.25 fails;
        // 100 strips to 1E+2, whose scale is -2, so whole numbers always pass.
        if (new BigDecimal(value.toString()).stripTrailingZeros().scale() <= this.casasDecimais) {
            return null;
        }
        return "Deve possuir no máximo " + this.casasDecimais + (this.casasDecimais == 1 ? " casa decimal." : " casas decimais.");
    }

}
