/*
 * Holds the parameters for a clinical-history query on one citizen: the required citizen id,
 * optional CPF, CNES and INE identifiers, record types, advanced filters, the sort direction and
 * paging.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

import br.ufsc.bridge.pec.backend.module.historicoclinico.model.TipoRegistroHistoricoClinicoEnum
import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable
import org.springframework.data.domain.Sort

/**
 * Only cidadaoId, somenteMeusRegistros, filtrosAvancados and sortDirection must be given; all
 * other fields default to null, an empty list or PageParams.DEFAULT.
 */
data class HistoricoQueryInput(
    val cidadaoId: Long,
    val cidadaoCpf: String? = null,
    val profissionalCpf: String? = null,
    val unidadeSaudeCnes: String? = null,
    val equipeIne: String? = null,
    val tiposRegistro: List<TipoRegistroHistoricoClinicoEnum> = listOf(),
    val somenteMeusRegistros: Boolean,
    val filtrosAvancados: HistoricoFiltrosAvancadosQueryInput,
    val excludeEscutaOrPreAtendimentoFromAtendProf: Long? = null,
    val sortDirection: Sort.Direction,
    val pageParams: Pageable = PageParams.DEFAULT
)
