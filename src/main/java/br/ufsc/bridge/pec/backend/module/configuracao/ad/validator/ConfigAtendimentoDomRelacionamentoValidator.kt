/*
 * Checks a request to relate two home-care teams, with the parent and child team types fixed by
 * each subclass. Required ids are checked first. The teams are then loaded and matched by type and
 * municipality. Only when every field check passes are the existing-relationship and
 * relationship-limit queries run. All errors collect in one Validator that is returned to the
 * caller.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.ad.validator

import br.ufsc.bridge.pec.backend.module.configuracao.ad.command.EquipeLoadQuery
import br.ufsc.bridge.pec.backend.module.configuracao.ad.command.HasNumeroMaximoRelacionamentosQuery
import br.ufsc.bridge.pec.backend.module.configuracao.ad.command.RelacionamentoAtencaoDomExistQuery
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad.ConfigAtendimentoDomInput
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad.MConfigAtendimentoDomInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.enums.DescricaoTipoEquipeEnum
import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.platform.validation.engine.Rule
import br.ufsc.bridge.platform.validation.rules.Rules

/**
 * A relationship between two teams of the municipality's home care: both given, each of the expected type and of the
 * access's municipality, not related before, and the first team (pai) under its limit of relationships.
 */
abstract class ConfigAtendimentoDomRelacionamentoValidator(
    private val equipeLoadQuery: EquipeLoadQuery,
    private val relacionamentoExistQuery: RelacionamentoAtencaoDomExistQuery,
    private val hasNumeroMaximoRelacionamentosQuery: HasNumeroMaximoRelacionamentosQuery,
    private val tipoEquipePai: DescricaoTipoEquipeEnum,
    private val tipoEquipeFilho: DescricaoTipoEquipeEnum,
) {

    fun validate(input: ConfigAtendimentoDomInput, localidadeId: Long): Validator<ConfigAtendimentoDomInput> {
        val meta = MConfigAtendimentoDomInput.meta
        // The shared required rule is cast so it fits the Long-typed meta fields.
        @Suppress("UNCHECKED_CAST")
        val required = Rules.required as Rule<Long>
        val errors = Validator.of(input)
            .check(meta.idEquipePai, required)
            .check(meta.idEquipeFilho, required)
        // Missing ids stop here, before the team loads, which need both ids.
        if (!errors.isValid) return errors

        // Both teams are checked even when the first fails, so each field gets its own message.
        if (!isEquipe(equipeLoadQuery.execute(input.idEquipePai), tipoEquipePai, localidadeId)) {
            errors.fieldError(meta.idEquipePai, "Deve ser uma equipe ${tipoEquipePai.descricao} do município.")
        }
        if (!isEquipe(equipeLoadQuery.execute(input.idEquipeFilho), tipoEquipeFilho, localidadeId)) {
            errors.fieldError(meta.idEquipeFilho, "Deve ser uma equipe ${tipoEquipeFilho.descricao} do município.")
        }
        // Needed because a subclass may use the same type for both teams: ids 7 and 7 would pass
        // both type checks.
        if (input.idEquipePai == input.idEquipeFilho) {
            errors.fieldError(meta.idEquipeFilho, "Deve ser diferente da primeira equipe.")
        }
        // The database queries run only when no field error was recorded.
        if (errors.isValid && relacionamentoExistQuery.execute(input.idEquipePai, input.idEquipeFilho) != null) {
            errors.error("Relacionamento entre as equipes já cadastrado.")
        }
        if (errors.isValid && hasNumeroMaximoRelacionamentosQuery.execute(input.idEquipePai)) {
            errors.error("A equipe ${tipoEquipePai.descricao} já atingiu o número máximo de relacionamentos.")
        }
        return errors
    }

    /**
     * A missing team fails. Types match by their descricao text, and the municipality is read
     * through the team's health unit address.
     */
    private fun isEquipe(equipe: Equipe?, tipo: DescricaoTipoEquipeEnum, localidadeId: Long) =
        equipe != null && equipe.tipoEquipe.descricao == tipo.descricao &&
            equipe.unidadeSaude.endereco.municipio.id == localidadeId
}
