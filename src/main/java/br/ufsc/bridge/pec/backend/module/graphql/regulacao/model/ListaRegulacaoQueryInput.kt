/*
 * Carries the text filter, type and status sets, team, unit, period, lotacao ids, unread flag,
 * sort order and paging for a regulation list query.
 */
package br.ufsc.bridge.pec.backend.module.graphql.regulacao.model

import br.ufsc.bridge.pec.backend.common.model.Period
import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.regulacao.OrdemRegulacaoEnum
import br.ufsc.bridge.pec.model.regulacao.StatusRegulacaoEnum
import br.ufsc.bridge.pec.model.regulacao.TipoRegulacaoEnum
import org.springframework.data.domain.Pageable

/**
 * Every field has a default, so callers may omit any of them: the set filters default to empty
 * sets, the other optional fields to null, and pageParams to PageParams.DEFAULT.
 */
data class ListaRegulacaoQueryInput(
    val filtro: String? = null,
    val tipoRegulacao: Set<TipoRegulacaoEnum> = setOf(),
    val statusRegulacao: Set<StatusRegulacaoEnum> = setOf(),
    val equipeIne: String? = null,
    val unidadeSaudeCnes: String? = null,
    val ordem: OrdemRegulacaoEnum? = null,
    val periodo: Period? = null,
    val lotacoesIds: List<Long>? = null,
    val somenteNaoLidos: Boolean? = null,
    val pageParams: Pageable = PageParams.DEFAULT,
)
