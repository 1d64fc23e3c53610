/*
 * Checks that the maximum number of login attempts is present and lies between 1 and 10. Problems
 * are recorded as field errors on the returned Validator instead of being thrown.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.seguranca.validator;

import br.ufsc.bridge.pec.backend.module.configuracao.seguranca.model.ConfiguracaoSegurancaTentativasLoginDto;
import br.ufsc.bridge.pec.backend.module.configuracao.seguranca.model.MConfiguracaoSegurancaTentativasLoginDto;
import br.ufsc.bridge.pec.backend.validation.Validator;
import br.ufsc.bridge.platform.validation.rules.Rules;

import java.util.Arrays;

import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoSegurancaTentativasLoginFormValidator {

  /**
   * The entries set the accepted range and must stay in ascending order, since the lookup uses
   * binary search.
   */
  private Integer[] qtdTentativasAceitas = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

  public Validator<ConfiguracaoSegurancaTentativasLoginDto> validate(
      ConfiguracaoSegurancaTentativasLoginDto form) {
    final Validator<ConfiguracaoSegurancaTentativasLoginDto> errors = Validator.of(form);
    final MConfiguracaoSegurancaTentativasLoginDto meta = MConfiguracaoSegurancaTentativasLoginDto.meta;

    errors.check(meta.tentativasLogin, Rules.required);

    // Only a present value is looked up. A negative binarySearch result, as for 0 or 11, means the
    // value is outside the list and adds the error.
    if (errors.isValid(meta.tentativasLogin)) {
      final int posicao = Arrays.binarySearch(qtdTentativasAceitas, form.getTentativasLogin());

      if (posicao < 0) {
        errors.fieldError(meta.tentativasLogin, "Selecione um valor válido");
      }
    }

    return errors;
  }
}
