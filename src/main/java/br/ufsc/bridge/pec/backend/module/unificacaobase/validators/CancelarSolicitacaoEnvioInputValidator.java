/*
 * Builds the validator for a cancel-send request; the only rule applied is that solicitacaoId is
 * present.
 */
package br.ufsc.bridge.pec.backend.module.unificacaobase.validators;

import br.ufsc.bridge.pec.backend.module.graphql.unificacaobase.model.CancelarSolicitacaoEnvioInput;
import br.ufsc.bridge.pec.backend.module.graphql.unificacaobase.model.MCancelarSolicitacaoEnvioInput;
import br.ufsc.bridge.pec.backend.validation.Validator;
import br.ufsc.bridge.platform.validation.rules.Rules;

import org.springframework.stereotype.Component;

@Component
public class CancelarSolicitacaoEnvioInputValidator {

  /**
   * The validator is returned for the caller to inspect, and this method adds just the single
   * required check on the meta field.
   */
  public Validator<CancelarSolicitacaoEnvioInput> validate(CancelarSolicitacaoEnvioInput input) {
    Validator<CancelarSolicitacaoEnvioInput> errors = Validator.of(input);

    errors
        .check(
            MCancelarSolicitacaoEnvioInput.meta.solicitacaoId,
            Rules.required);

    return errors;
  }
}
