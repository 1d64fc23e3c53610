/*
 * Holds the filter, sort and paging criteria of an atendimento list query as one immutable value:
 * statuses, time window, service type, team and responsible ids, flags, free text, ordering and
 * page.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.model

import br.gov.bradebex.esus.enums.StatusAtendimentoDbEnum
import br.ufsc.bridge.pec.backend.module.atendimento.model.OrdemListaAtendimentoEnum
import br.ufsc.bridge.pec.data.model.PageParams
import java.time.Instant
import org.springframework.data.domain.Pageable

/**
 * Every filter defaults to null, so a caller sets only those it needs; pageParams is the only
 * non-null field and falls back to PageParams.DEFAULT.
 */
data class AtendimentoQueryInput(
    val statusAtendimento: List<StatusAtendimentoDbEnum>? = null,
    val dataInicio: Instant? = null,
    val dataFim: Instant? = null,
    val tiposServicoIds: List<Long>? = null,
    val equipesIds: List<Long>? = null,
    val responsaveisIds: List<Long>? = null,
    val somenteMeusAtendimentos: Boolean? = null,
    val ordem: OrdemListaAtendimentoEnum? = null,
    val isRegistroTardio: Boolean? = null,
    val query: String? = null,
    val pageParams: Pageable = PageParams.DEFAULT,
)
