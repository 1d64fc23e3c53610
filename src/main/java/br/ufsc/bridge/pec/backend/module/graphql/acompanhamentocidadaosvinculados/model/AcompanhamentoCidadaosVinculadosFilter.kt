/*
 * Builds the query filter for the linked-citizens follow-up listing from the client's filter input
 * and the logged-in user's current access. The input has no unit fields, so the unit CNES and id
 * always come from userPrincipal.acesso. The other fields are copied from the input, and
 * microareas first pass through the converter's undoConvertMicroareas.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocidadaosvinculados.model

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.common.AcompanhamentoCidadaosVinculadosConverter
import br.ufsc.bridge.pec.backend.module.acompanhamento.common.model.AuditorCommonFilter
import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.enums.IdentidadeGeneroDbEnum
import br.ufsc.bridge.pec.model.enums.Sexo
import org.springframework.data.domain.Pageable

/**
 * Implements AuditorCommonFilter through the overridden unit, team, microarea, sex, gender
 * identity and age range fields. The defaults here are empty lists, but from() passes the input's
 * values explicitly, so a null list in the input stays null.
 */
data class AcompanhamentoCidadaosVinculadosFilter(
    val unidadeResponsavelCnes: String,
    override val unidadeResponsavelId: Long,
    override val equipeResponsavelId: Long? = null,

    override val microareas: List<String>? = listOf(),
    override val sexo: List<Sexo>? = listOf(),
    override val identidadeGenero: List<IdentidadeGeneroDbEnum>? = listOf(),
    override val faixaEtaria: FaixaEtariaAcompanhamentoInput? = null,

    val pageParams: Pageable = PageParams.DEFAULT,
    val periodoSemAtualizacaoCadastroIndividual: AcompanhamentoCidadaosVinculadosPeriodoBoasPraticasInput? = null,
    val periodoSemAtualizacaoCadastroDomiciliar: AcompanhamentoCidadaosVinculadosPeriodoBoasPraticasInput? = null,
    val periodoMenosDoisAcompanhamentos: AcompanhamentoCidadaosVinculadosPeriodoBoasPraticasInput? = null,
) : AuditorCommonFilter {
    companion object {
        /**
         * Arguments are positional and follow the constructor order. The three periodo fields
         * share one type, so swapping two of them would still compile but would filter by the
         * wrong period.
         */
        fun from(
            userPrincipal: UserPrincipal,
            filterInput: AcompanhamentoCidadaosVinculadosFilterInput
        ): AcompanhamentoCidadaosVinculadosFilter {
            // Taking the unit from the access ties every query to the unit the user is currently
            // working in.
            val unidadeSaudeCnes = userPrincipal.acesso.unidadeSaudeCnes
            val unidadeSaudeId = userPrincipal.acesso.unidadeSaudeId

            return AcompanhamentoCidadaosVinculadosFilter(
                unidadeSaudeCnes,
                unidadeSaudeId,
                filterInput.equipeResponsavelId,
                AcompanhamentoCidadaosVinculadosConverter.undoConvertMicroareas(
                    filterInput.microareas,
                ),
                filterInput.sexo,
                filterInput.identidadeGenero,
                filterInput.faixaEtaria,
                filterInput.pageParams,
                filterInput.periodoSemAtualizacaoCadastroIndividual,
                filterInput.periodoSemAtualizacaoCadastroDomiciliar,
                filterInput.periodoMenosDoisAcompanhamentos,
            )
        }
    }
}
