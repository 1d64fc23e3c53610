/*
 * Validates the Horus connection settings form with the same rules as the CADSUS validator. The
 * enabled flag is required, and a false flag requires an interval from the accepted list. A true
 * or null flag requires the interval to be empty. The only difference is that zero is an accepted
 * interval here.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.conexao.validator;

import static br.ufsc.bridge.platform.validation.rules.Rules.empty;
import static br.ufsc.bridge.platform.validation.rules.Rules.required;
import static java.lang.Boolean.FALSE;

import br.ufsc.bridge.pec.backend.module.configuracao.conexao.model.ConfiguracaoHorusFormDto;
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model.MAlterarHorusInput;
import br.ufsc.bridge.pec.backend.validation.Validator;

import java.util.Arrays;

import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoHorusFormValidator {

    /**
     * Must stay sorted ascending for binarySearch. The leading 0 is the one value absent from the
     * CADSUS list.
     */
    private Integer[] intervalosAceitos = {0, 30, 60, 120, 240, 480, 10080, 43200};

    public Validator<ConfiguracaoHorusFormDto> validate(ConfiguracaoHorusFormDto form) {
        Validator<ConfiguracaoHorusFormDto> errors = Validator.of(form);
        errors.check(MAlterarHorusInput.meta.habilitado, required);

        if (FALSE.equals(form.getHabilitado())) {
            errors.check(MAlterarHorusInput.meta.intervalo, required);

            Integer intervalo = form.getIntervalo();

            // Runs only after the required check passed. A value such as 15 gives a negative
            // search result and adds the field error.
            if (errors.isValid(MAlterarHorusInput.meta.intervalo) && Arrays.binarySearch(intervalosAceitos, intervalo) < 0) {
                errors.fieldError(MAlterarHorusInput.meta.intervalo, "Selecione um intervalo válido");
            }
        } else {
            errors.check(MAlterarHorusInput.meta.intervalo, empty);
        }

        return errors;
    }
}
