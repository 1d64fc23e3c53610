package br.ufsc.bridge.pec.backend.module.fechamento.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

/**
 * A page of the closures of a lotação's agenda.
 */
data class FechamentoAgendaQueryInput(
    val lotacaoId: Long,
    val pageParams: Pageable = PageParams.DEFAULT,
)
