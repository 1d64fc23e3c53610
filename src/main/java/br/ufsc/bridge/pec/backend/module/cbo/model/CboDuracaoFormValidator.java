/*
 * Spring component that limits the duracao field of a CBO duration form to the range 5 to 90.
 */
package br.ufsc.bridge.pec.backend.module.cbo.model;

import br.ufsc.bridge.platform.validation.form.FormValidator;
import br.ufsc.bridge.platform.validation.form.errors.FormError;
import br.ufsc.bridge.platform.validation.rules.Rules;

import org.springframework.stereotype.Component;

@Component
public class CboDuracaoFormValidator implements FormValidator<CboDuracaoFormDto> {

    @Override
    public void validate(CboDuracaoFormDto form, FormError<CboDuracaoFormDto> errors) {
        if (MCboDuracaoFormDto.meta.duracao != null) {
            // Both range rules write into the same errors container, and ValidatorService throws a
            // ValidationException when that container ends up invalid.
            errors.check(MCboDuracaoFormDto.meta.duracao, Rules.minRange(5));
            errors.check(MCboDuracaoFormDto.meta.duracao, Rules.maxRange(90));
        }
    }
}
