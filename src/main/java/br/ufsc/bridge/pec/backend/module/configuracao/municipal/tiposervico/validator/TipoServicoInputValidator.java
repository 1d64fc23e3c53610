/*
 * Validates a new service type. The name must be present and 3 to 30 characters long, and the
 * establishment types must be present. TipoServicoExistsQuery is then asked about the name within
 * the given municipality, and a true answer becomes a duplicate-name error on nome.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.validator;

import br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.command.TipoServicoExistsQuery;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.model.MTipoServicoInputDto;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.model.TipoServicoInputDto;
import br.ufsc.bridge.pec.backend.validation.Validator;
import br.ufsc.bridge.platform.validation.rules.Rules;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class TipoServicoInputValidator {
    private final TipoServicoExistsQuery existsQuery;

    public Validator<TipoServicoInputDto> validate(TipoServicoInputDto form, Long municipioSessaoId) {
        Validator<TipoServicoInputDto> errors = Validator.of(form);

        errors.check(MTipoServicoInputDto.meta.nome, Rules.required);
        errors.check(MTipoServicoInputDto.meta.nome, Rules.minLength(3));
        errors.check(MTipoServicoInputDto.meta.nome, Rules.maxLength(30));

        errors.check(MTipoServicoInputDto.meta.tiposEstabelecimento, Rules.required);

        // The database lookup runs only when no error has been recorded so far. A blank or
        // overlong name, or missing establishment types, therefore never reaches the query.
        if (errors.isValid() && errors.isValid(MTipoServicoInputDto.meta.nome) &&
                existsQuery.execute(form.getNome(), municipioSessaoId)) {
            errors.fieldError(MTipoServicoInputDto.meta.nome, "Já existe um tipo de serviço com este nome.");
        }

        return errors;
    }
}
