/*
 * Checks that the password-reset period is present and is a whole number of months from 1 to 6.
 * Problems are recorded as field errors on the returned Validator instead of being thrown.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.seguranca.validator;

import br.ufsc.bridge.pec.backend.module.configuracao.seguranca.model.ConfiguracaoSegurancaRedefinicaoSenhaDto;
import br.ufsc.bridge.pec.backend.module.configuracao.seguranca.model.MConfiguracaoSegurancaRedefinicaoSenhaDto;
import br.ufsc.bridge.pec.backend.validation.Validator;
import br.ufsc.bridge.platform.validation.rules.Rules;

import java.util.Arrays;

import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoSegurancaRedefinicaoSenhaFormValidator {

  /**
   * The array is kept in ascending order because Arrays.binarySearch needs a sorted array to find
   * a value.
   */
  private Integer[] periodosAceitos = new Integer[]{1, 2, 3, 4, 5, 6};

  public Validator<ConfiguracaoSegurancaRedefinicaoSenhaDto> validate(
      ConfiguracaoSegurancaRedefinicaoSenhaDto form) {
    final Validator<ConfiguracaoSegurancaRedefinicaoSenhaDto> errors = Validator.of(form);
    final MConfiguracaoSegurancaRedefinicaoSenhaDto meta = MConfiguracaoSegurancaRedefinicaoSenhaDto.meta;

    errors.check(meta.redefinicaoSenha, Rules.required);

    // Skipped when the field is missing, so null never reaches binarySearch. A negative result,
    // for example for 0 or 7, adds the error.
    if (errors.isValid(meta.redefinicaoSenha)) {
      final int posicao = Arrays.binarySearch(periodosAceitos, form.getRedefinicaoSenha());

      if (posicao < 0) {
        errors.fieldError(meta.redefinicaoSenha, "Selecione um intervalo válido");
      }
    }

    return errors;
  }
}
