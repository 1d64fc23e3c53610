/*
 * Checks the data sent with a request to unify installation bases and collects every problem in
 * one Validator instead of stopping at the first. Field rules run first, then two checks of
 * installation-wide state, each read through an injected service.
 */
package br.ufsc.bridge.pec.backend.module.unificacaobase.validators;

import br.ufsc.bridge.pec.backend.module.configuracao.anexoarquivos.service.ConfiguracaoAnexoArquivosService;
import br.ufsc.bridge.pec.backend.module.credencialintegracao.service.CredencialIntegracaoService;
import br.ufsc.bridge.pec.backend.module.graphql.unificacaobase.model.InfoCadastroEnvioInput;
import br.ufsc.bridge.pec.backend.module.graphql.unificacaobase.model.MInfoCadastroEnvioInput;
import br.ufsc.bridge.pec.backend.validation.PecRules;
import br.ufsc.bridge.pec.backend.validation.Validator;
import br.ufsc.bridge.platform.validation.rules.Rules;

import org.springframework.stereotype.Component;

import lombok.AllArgsConstructor;

@Component
@AllArgsConstructor
public class InfoCadastroEnvioInputValidator {

  private final ConfiguracaoAnexoArquivosService configuracaoAnexoArquivosService;
  private final CredencialIntegracaoService credencialIntegracaoService;

  public Validator<InfoCadastroEnvioInput> validate(InfoCadastroEnvioInput input) {
    // The validator is returned with all errors gathered, so the caller decides what to do when it
    // is not empty.
    Validator<InfoCadastroEnvioInput> errors = Validator.of(input);

    // The link is checked both for presence and for the HTTPS URL rule; the name and password only
    // need to be present.
    errors
        .check(MInfoCadastroEnvioInput.meta.linkInstalacao, Rules.required)
        .check(MInfoCadastroEnvioInput.meta.linkInstalacao, PecRules.urlHttps)
        .check(MInfoCadastroEnvioInput.meta.nomeInstalacao, Rules.required)
        .check(MInfoCadastroEnvioInput.meta.senhaInstalacao, Rules.required);

    // Refused if file attachments were ever turned on, even if they are off now; this error is
    // general and not tied to an input field.
    if (configuracaoAnexoArquivosService.isAnexoArquivoEverEnabled()){
      errors.error("Não é possível solicitar unificação de bases caso o anexo de arquivos tenha sido habilitado em algum momento na instalação.");
    }

    // Likewise refused once any regulation integration credential has been created, whatever the
    // form holds.
    if(credencialIntegracaoService.isCredencialIntegracaoRegulacaoJaCriada()) {
      errors.error("Não é possível solicitar unificação de bases caso alguma credencial de integração com regulação tenha sido habilitada em algum momento nas instalações.");
    }

    return errors;
  }
}
