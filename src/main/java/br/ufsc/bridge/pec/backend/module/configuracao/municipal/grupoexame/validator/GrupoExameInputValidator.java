/*
 * Validates a GrupoExameInput before saving and collects every problem in the one Validator that
 * validate returns. The field rules on nome and procedimentos run first. The helper methods then
 * add, in a fixed order, the exam-count, duplicate, name-uniqueness and group-limit checks. The
 * last two query the database only when errors.isValid() still holds after everything recorded
 * before them.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.validator;

import static br.ufsc.bridge.pec.backend.validation.Validator.of;
import static br.ufsc.bridge.platform.validation.rules.Rules.maxLength;
import static br.ufsc.bridge.platform.validation.rules.Rules.required;

import br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.command.GrupoExameCountQuery;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.command.GrupoExameNomeExistsQuery;
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.municipal.grupoexame.model.GrupoExameInput;
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.municipal.grupoexame.model.MGrupoExameInput;
import br.ufsc.bridge.pec.backend.validation.Validator;

import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class GrupoExameInputValidator {
    /**
     * Both limits also appear as the literal 20 inside the error messages below, so changing a
     * constant means editing its message too.
     */
    private static final long PROCEDIMENTOS_MAXIMO = 20;
    private static final long GRUPOS_EXAME_MAXIMO = 20;

    private final GrupoExameNomeExistsQuery grupoExameNomeExistsQuery;
    private final GrupoExameCountQuery grupoExameCountQuery;

    public Validator<GrupoExameInput> validate(GrupoExameInput form, Long municipioSessaoId) {
        Validator<GrupoExameInput> errors = of(form);

        errors.check(MGrupoExameInput.meta.nome, required);
        errors.check(MGrupoExameInput.meta.nome, maxLength(30));
        errors.check(MGrupoExameInput.meta.procedimentos, required);
        validateNumeroMaximoExames(form, errors);
        validateProcedimentosDuplicados(form, errors);
        validateNomeGrupoExame(form, errors, municipioSessaoId);
        validateNumeroMaximoGruposExames(form, errors, municipioSessaoId);
        return errors;
    }

    private void validateNumeroMaximoExames(GrupoExameInput form, Validator<GrupoExameInput> errors) {
        if (errors.isValid(MGrupoExameInput.meta.procedimentos) && form.getProcedimentos().size() > PROCEDIMENTOS_MAXIMO) {
            errors.fieldError(MGrupoExameInput.meta.procedimentos, "Podem ser cadastrados no máximo 20 exames.");
        }
    }

    private void validateProcedimentosDuplicados(GrupoExameInput form, Validator<GrupoExameInput> errors) {
        if (errors.isValid(MGrupoExameInput.meta.procedimentos)) {
            // Keeps each id that occurs more than once in the list. For [5, 7, 5], 5 has frequency
            // 2, so the set is {5} and the message names [5]. Collecting into a Set reports each
            // repeated id once.
            Set<Long> duplicados = form.getProcedimentos().stream()
                    .filter(i -> Collections.frequency(form.getProcedimentos(), i) > 1)
                    .collect(Collectors.toSet());
            if (!duplicados.isEmpty()) {
                errors.fieldError(MGrupoExameInput.meta.procedimentos, "Os procedimentos da seguinte lista: " + duplicados + " estão repetidos.");
            }
        }
    }

    private void validateNomeGrupoExame(GrupoExameInput form, Validator<GrupoExameInput> errors, Long municipioSessaoId) {
        // The lookup is skipped unless both the whole form and nome are still valid, so a blank or
        // over-long name never reaches the database.
        if (errors.isValid() && errors.isValid(MGrupoExameInput.meta.nome)
                && grupoExameNomeExistsQuery.execute(form.getId(), form.getNome(), municipioSessaoId)) {
            errors.fieldError(MGrupoExameInput.meta.nome, "Já existe um grupo de exames com este nome.");
        }
    }

    private void validateNumeroMaximoGruposExames(GrupoExameInput form, Validator<GrupoExameInput> errors, Long municipioSessaoId) {
        // Applies only to new groups, whose id is null, so edits are never blocked here. With 20
        // groups already in the municipality, the count equals the limit and creation is refused.
        // The error is form-level, not tied to a field.
        if (errors.isValid() && form.getId() == null && grupoExameCountQuery.execute(municipioSessaoId) >= GRUPOS_EXAME_MAXIMO) {
            errors.error("É permitido cadastrar no máximo 20 grupos de exames.");
        }
    }
}
