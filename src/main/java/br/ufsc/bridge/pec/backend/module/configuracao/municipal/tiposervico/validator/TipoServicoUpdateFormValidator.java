/*
 * Validates an edited service type. Only nome is checked (required, 3 to 30 characters);
 * tiposEstabelecimento gets no rule here. A valid name is then passed with the form id to
 * TipoServicoExistsQuery, and a true answer adds a duplicate-name error.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.validator;

import br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.command.TipoServicoExistsQuery;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.model.MTipoServicoUpdateFormDto;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.model.TipoServicoUpdateFormDto;
import br.ufsc.bridge.pec.backend.validation.Validator;
import br.ufsc.bridge.platform.validation.rules.Rules;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class TipoServicoUpdateFormValidator {
    private final TipoServicoExistsQuery existsQuery;

    public Validator<TipoServicoUpdateFormDto> validate(TipoServicoUpdateFormDto form) {
        Validator<TipoServicoUpdateFormDto> errors = Validator.of(form);

        errors.check(MTipoServicoUpdateFormDto.meta.nome, Rules.required);
        errors.check(MTipoServicoUpdateFormDto.meta.nome, Rules.minLength(3));
        errors.check(MTipoServicoUpdateFormDto.meta.nome, Rules.maxLength(30));

        // Only errors on nome gate the lookup. The query receives the form id instead of a
        // municipality id, which is the overload distinct from the insert validator.
        if (errors.isValid(MTipoServicoUpdateFormDto.meta.nome) && existsQuery.execute(form.getId(), form.getNome())) {
            errors.fieldError(MTipoServicoUpdateFormDto.meta.nome, "Já existe um tipo de serviço com este nome.");
        }

        return errors;
    }
}
