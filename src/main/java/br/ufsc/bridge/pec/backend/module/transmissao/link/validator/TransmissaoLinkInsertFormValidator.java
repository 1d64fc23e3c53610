/*
 * Checks a new link form before insertion and returns a Validator holding any field errors. The
 * required checks come first. The uniqueness checks query the service only while no error has been
 * recorded, and the name check runs before the hostname check, so at most one uniqueness error is
 * reported.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.link.validator;

import br.ufsc.bridge.pec.backend.module.transmissao.link.model.MTransmissaoLinkInsertDto;
import br.ufsc.bridge.pec.backend.module.transmissao.link.model.TransmissaoLinkInsertDto;
import br.ufsc.bridge.pec.backend.module.transmissao.link.service.TransmissaoLinkService;
import br.ufsc.bridge.pec.backend.transport.TransmissaoLinkConnectionValidator;
import br.ufsc.bridge.pec.backend.validation.Validator;
import br.ufsc.bridge.platform.validation.rules.Rules;

import org.springframework.stereotype.Component;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;
import lombok.extern.slf4j.Slf4j;

@Component
@Slf4j
@RequiredArgsConstructor
@FieldDefaults(makeFinal = true, level = AccessLevel.PRIVATE)
public class TransmissaoLinkInsertFormValidator {

    private final TransmissaoLinkService service;

    private final TransmissaoLinkConnectionValidator connectionValidator;

    public Validator<TransmissaoLinkInsertDto> validate(final TransmissaoLinkInsertDto form){
        final Validator<TransmissaoLinkInsertDto> errors = Validator.of(form);

        // If either field is null, both required rules run, so every missing field gets its own
        // error.
        if(form.getName() == null || form.getHostname() == null){
            errors.check(MTransmissaoLinkInsertDto.meta.name, Rules.required);
            errors.check(MTransmissaoLinkInsertDto.meta.hostname, Rules.required);
        }
        // Passing null as ignoreId compares the name against all existing links; the isValid guard
        // avoids querying with a null name.
        if(errors.isValid() && this.service.nomeRepetido(form.getName(), null)){
            errors.fieldError(MTransmissaoLinkInsertDto.meta.name, "Já existe uma instalação de destino cadastrada com o mesmo nome");
            return errors;
        }

        // This check is only reached when the name is free, so a form repeating both values
        // reports only the name.
        if(errors.isValid() && this.service.hostnameRepetido(form.getHostname())){
            errors.fieldError(MTransmissaoLinkInsertDto.meta.hostname, "Já existe uma instalação de destino cadastrada com o mesmo endereço de servidor");
            return errors;
        }

        return errors;
    }
}
