/*
 * Validates input for registering a municipality's responsible. Localidade and profissional must
 * both be filled. Only then is the service asked whether that locality already has an active
 * responsible, and a clash is reported on the localidade field. Callers inspect the returned
 * Validator for errors.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipioresponsavel.validator;

import static br.ufsc.bridge.platform.validation.rules.Rules.required;

import br.ufsc.bridge.pec.backend.module.configuracao.municipioresponsavel.model.MMunicipioResponsavelInputDto;
import br.ufsc.bridge.pec.backend.module.configuracao.municipioresponsavel.model.MunicipioResponsavelInputDto;
import br.ufsc.bridge.pec.backend.module.configuracao.municipioresponsavel.service.MunicipioResponsavelService;
import br.ufsc.bridge.pec.backend.validation.Validator;

import org.springframework.stereotype.Component;

import lombok.AllArgsConstructor;

@Component
@AllArgsConstructor
public class MunicipioResponsavelInputValidator {

    private final MunicipioResponsavelService service;

    /**
     * Errors collect on a Validator bound to form. The required checks run first, so the service
     * lookup below never gets a form that is missing either field.
     */
    public Validator<MunicipioResponsavelInputDto> validate(MunicipioResponsavelInputDto form) {
        Validator<MunicipioResponsavelInputDto> errors = Validator.of(form);

        errors.check(MMunicipioResponsavelInputDto.meta.localidade, required);
        errors.check(MMunicipioResponsavelInputDto.meta.profissional, required);

        // o serviço só é consultado caso todos os outros campos estejam válidos
        if (errors.isValid() && service.existeResponsavelAtivo(form.getLocalidade()))
            errors.fieldError(MMunicipioResponsavelInputDto.meta.localidade, "O município já possui um responsável cadastrado.");

        // The Validator is returned whether or not it holds errors; the caller decides how to
        // react.
        return errors;
    }

}
