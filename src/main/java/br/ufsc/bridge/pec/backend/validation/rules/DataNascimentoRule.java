/*
 * Rejects birth dates lying 130 or more years before today, and lets empty values pass.
 */
package br.ufsc.bridge.pec.backend.validation.rules;

import br.ufsc.bridge.platform.validation.engine.Rule;
import br.ufsc.bridge.platform.validation.util.Util;

import java.time.LocalDate;

public class DataNascimentoRule implements Rule<LocalDate> {

    @Override
    public String validate(LocalDate value) {
        if (!Util.isEmpty(value) && !isValid(value)) {
            return "Idade máxima permitida é 130 anos";
        }
        return null;
    }

    private boolean isValid(LocalDate value) {
        // isBefore is strict, so a date exactly 130 years ago fails, while any later date passes,
        // future ones included.
        return LocalDate.now().minusYears(130).isBefore(value);
    }
    
}
