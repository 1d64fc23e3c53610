/*
 * Holds the criteria for a query of scheduled records: an optional date range, identifiers,
 * situation list, flags, CBO codes and paging. Every field has a default, so a caller passes only
 * the criteria it needs.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.model

import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum
import java.time.LocalDate
import org.springframework.data.domain.Pageable

data class AgendadosQueryInput(
    val dataAgendadoInicio: LocalDate? = null,
    val dataAgendadoFim: LocalDate? = null,
    val cidadaoId: Long? = null,
    val unidadeSaudeId: Long? = null,
    val lotacaoId: Long? = null,
    val situacao: List<SituacaoAgendamentoEnum> = emptyList(),
    val isForaDaUbs: Boolean? = null,
    val isOrigemAtencaoDomiciliar: Boolean? = null,
    val prontuarioId: Long? = null,
    val nomeProfissional: String? = null,
    val profissionalId: Long? = null,
    val pageParams: Pageable? = Pageable.unpaged(),
    val maisNovosPrimeiro: Boolean? = false,
    val cbosToFilter: List<String> = emptyList()
)
