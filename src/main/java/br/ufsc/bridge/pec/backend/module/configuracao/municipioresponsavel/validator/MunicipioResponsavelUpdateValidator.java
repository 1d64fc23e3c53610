/*
 * Validates an update to a municipality's responsible. Both id and ativo are required. When the
 * record is being set active, the service is asked whether another active responsible exists for
 * the same municipality, and a clash adds a form-level error rather than a field error.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipioresponsavel.validator;

import static br.ufsc.bridge.platform.validation.rules.Rules.required;

import br.ufsc.bridge.pec.backend.module.configuracao.municipioresponsavel.model.MMunicipioResponsavelUpdateDto;
import br.ufsc.bridge.pec.backend.module.configuracao.municipioresponsavel.model.MunicipioResponsavelUpdateDto;
import br.ufsc.bridge.pec.backend.module.configuracao.municipioresponsavel.service.MunicipioResponsavelService;
import br.ufsc.bridge.pec.backend.validation.Validator;

import org.springframework.stereotype.Component;

import lombok.AllArgsConstructor;

@Component
@AllArgsConstructor
public class MunicipioResponsavelUpdateValidator {

    private final MunicipioResponsavelService service;

    public Validator<MunicipioResponsavelUpdateDto> validate(MunicipioResponsavelUpdateDto form) {
        Validator<MunicipioResponsavelUpdateDto> errors = Validator.of(form);

        errors.check(MMunicipioResponsavelUpdateDto.meta.id, required)
            .check(MMunicipioResponsavelUpdateDto.meta.ativo, required);

        // When ativo is false the service lookup is skipped. The Boolean is unboxed only after
        // isValid confirms the required checks passed.
        if (errors.isValid() && form.getAtivo() && service.existeResponsavelAtivoMesmoMunicipio(form.getId()))
            errors.error("O município já possui um responsável cadastrado.");

        return errors;
    }

}
