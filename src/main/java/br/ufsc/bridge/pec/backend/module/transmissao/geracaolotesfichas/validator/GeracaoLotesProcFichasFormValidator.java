/*
 * Builds a validator over the time-setting form, applies the required rule to its time field, and
 * returns the validator holding any errors.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.geracaolotesfichas.validator;

import br.ufsc.bridge.pec.backend.module.transmissao.geracaolotesfichas.model.GeracaoLotesProcFichasDto;
import br.ufsc.bridge.pec.backend.module.transmissao.geracaolotesfichas.model.MGeracaoLotesProcFichasDto;
import br.ufsc.bridge.pec.backend.validation.Validator;
import br.ufsc.bridge.platform.validation.rules.Rules;

import org.springframework.stereotype.Component;

@Component
public class GeracaoLotesProcFichasFormValidator {

  public Validator<GeracaoLotesProcFichasDto> validate(final GeracaoLotesProcFichasDto form) {
    final Validator<GeracaoLotesProcFichasDto> errors = Validator.of(form);

    // Only presence is checked here; the time value itself is not range-checked.
    errors.check(MGeracaoLotesProcFichasDto.meta.horario, Rules.required);

    return errors;
  }

}
