/*
 * Bundles search filters and paging settings, and isAgendaAd is the only property without a
 * default.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.model

import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth
import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

/**
 * pageParams is the only mutable property: it starts as PageParams.DEFAULT and can be reassigned
 * or set to null after construction.
 */
data class LotacoesAgendaInput(
    val query: String? = null,
    val isAgendaAd: Boolean,
    val somenteCadastrarAgendamento: Boolean = false,
    val incluirInativasComAgendamentosFuturos: Boolean = false,
    val cbosAcesso: List<AcessoCboAuth.AcessoCbo>? = null,
    val excludeProfissionaisIds: Set<Long> = emptySet(),
    val includeEquipesComVinculo: Boolean = false,
    var pageParams: Pageable? = PageParams.DEFAULT
)
