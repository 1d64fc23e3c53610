/*
 * Validates the CADSUS connection settings form and returns the collected field errors. The
 * enabled flag is always required. When it is false, an interval must be present and must be one
 * of the accepted values. Otherwise, including when the flag is null, the interval must be left
 * empty.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.conexao.validator;

import static br.ufsc.bridge.platform.validation.rules.Rules.empty;
import static br.ufsc.bridge.platform.validation.rules.Rules.required;
import static java.lang.Boolean.FALSE;

import br.ufsc.bridge.pec.backend.module.configuracao.conexao.model.ConfiguracaoCadsusFormDto;
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model.MAlterarCadsusInput;
import br.ufsc.bridge.pec.backend.validation.Validator;

import java.util.Arrays;

import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoCadsusFormValidator {

    /**
     * Accepted interval values, kept in ascending order because Arrays.binarySearch only gives
     * correct answers on a sorted array.
     */
    private Integer[] intervalosAceitos = {30, 60, 120, 240, 480, 10080, 43200};

    public Validator<ConfiguracaoCadsusFormDto> validate(ConfiguracaoCadsusFormDto form) {
        Validator<ConfiguracaoCadsusFormDto> errors = Validator.of(form);
        errors.check(MAlterarCadsusInput.meta.habilitado, required);

        if (FALSE.equals(form.getHabilitado())) {
            errors.check(MAlterarCadsusInput.meta.intervalo, required);

            Integer intervalo = form.getIntervalo();

            // The isValid guard skips the membership check when the required rule already flagged
            // the field. For example, 90 is not in the array, so binarySearch returns a negative
            // index and the error is added.
            if (errors.isValid(MAlterarCadsusInput.meta.intervalo) && Arrays.binarySearch(intervalosAceitos, intervalo) < 0) {
                errors.fieldError(MAlterarCadsusInput.meta.intervalo, "Selecione um intervalo válido");
            }
        } else {
            errors.check(MAlterarCadsusInput.meta.intervalo, empty);
        }

        return errors;
    }
}
