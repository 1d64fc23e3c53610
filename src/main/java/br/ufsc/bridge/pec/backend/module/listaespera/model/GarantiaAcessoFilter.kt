/*
 * Data holder of search criteria in which every field has a default, so a no-argument instance
 * sets no text or periodo, empty collections, both boolean flags true, CLASSIFICACAO_DE_PRIORIDADE
 * ordering and PageParams.DEFAULT paging.
 */
package br.ufsc.bridge.pec.backend.module.listaespera.model

import br.ufsc.bridge.pec.backend.common.model.Period
import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.enums.GarantiaAcessoSortEnum
import br.ufsc.bridge.pec.model.enums.ListaEsperaTipoAtendimentoEnum
import org.springframework.data.domain.Pageable

data class GarantiaAcessoFilter(
    val nomeCpfCns: String? = null,

    val lotacoesIds: Set<Long> = emptySet(),

    val equipes: List<Long> = emptyList(),

    val tiposAtendimento: List<ListaEsperaTipoAtendimentoEnum> = emptyList(),

    val tiposServicoIds: List<Long> = emptyList(),

    val isCuidadoCompartilhado: Boolean = true,

    val isGarantiaAcesso: Boolean = true,

    val ordenacao: GarantiaAcessoSortEnum = GarantiaAcessoSortEnum.CLASSIFICACAO_DE_PRIORIDADE,

    val periodo: Period? = null,

    val pageParams: Pageable = PageParams.DEFAULT
)
