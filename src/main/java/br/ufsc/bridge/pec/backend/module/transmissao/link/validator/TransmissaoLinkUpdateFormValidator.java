/*
 * Checks an edit of an existing link, validating only the name and returning the Validator with at
 * most one error. It builds its own metadata instance for field handles. A missing name stops at
 * the required rule, and a repeated name gets a single field error.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.link.validator;

import br.ufsc.bridge.pec.backend.module.transmissao.link.model.MTransmissaoLinkUpdateDto;
import br.ufsc.bridge.pec.backend.module.transmissao.link.model.TransmissaoLinkUpdateDto;
import br.ufsc.bridge.pec.backend.module.transmissao.link.service.TransmissaoLinkService;
import br.ufsc.bridge.pec.backend.validation.Validator;
import br.ufsc.bridge.platform.validation.rules.Rules;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import lombok.extern.slf4j.Slf4j;

@Component
@Slf4j
public class TransmissaoLinkUpdateFormValidator {

  @Autowired
  private TransmissaoLinkService service;

  public Validator<TransmissaoLinkUpdateDto> validate(final TransmissaoLinkUpdateDto form){
    final Validator<TransmissaoLinkUpdateDto> errors = Validator.of(form);
    // A fresh instance is created here rather than the shared meta; the handles refer to the same
    // fields.
    final MTransmissaoLinkUpdateDto meta = new MTransmissaoLinkUpdateDto();

    // Only name is required here; id and hostname are not checked by this validator.
    if (form.getName() == null){
      errors.check(meta.name, Rules.required);
      return errors;
    }
    // Any other existing link with this name counts as repeated, ignoring case.
    if (this.service.nomeRepetido(form.getName(), form.getId())){
      errors.fieldError(meta.name, "Nome já cadastrado");
      return errors;
    }
    return errors;
  }

}
