/*
 * Checks that the inactivity period is present and is one of a fixed set of minute values.
 * Problems are recorded as field errors on the returned Validator rather than thrown.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.seguranca.validator;

import br.ufsc.bridge.pec.backend.module.configuracao.seguranca.model.ConfiguracaoSegurancaPeriodoInatividadeDto;
import br.ufsc.bridge.pec.backend.module.configuracao.seguranca.model.MConfiguracaoSegurancaPeriodoInatividadeDto;
import br.ufsc.bridge.pec.backend.validation.Validator;
import br.ufsc.bridge.platform.validation.rules.Rules;

import java.util.Arrays;

import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoSegurancaInatividadeFormValidator {

  /**
   * Accepted minutes range from 30 to 240. The array must stay in ascending order because the
   * lookup below uses binary search.
   */
  private Integer[] periodosAceitos = new Integer[]{30, 60, 120, 180, 240};

  public Validator<ConfiguracaoSegurancaPeriodoInatividadeDto> validate(
      ConfiguracaoSegurancaPeriodoInatividadeDto form) {
    final Validator<ConfiguracaoSegurancaPeriodoInatividadeDto> errors = Validator.of(form);
    final MConfiguracaoSegurancaPeriodoInatividadeDto meta = MConfiguracaoSegurancaPeriodoInatividadeDto.meta;

    errors.check(meta.periodoInatividade, Rules.required);

    // The lookup runs only after the required check passes, so a null period is never searched. A
    // negative binarySearch result, as for 90, means the value is not listed.
    if (errors.isValid(meta.periodoInatividade)) {
      final int posicao = Arrays.binarySearch(periodosAceitos, form.getPeriodoInatividade());

      if (posicao < 0) {
        errors.fieldError(meta.periodoInatividade, "Selecione um intervalo válido");
      }
    }

    return errors;
  }
}
