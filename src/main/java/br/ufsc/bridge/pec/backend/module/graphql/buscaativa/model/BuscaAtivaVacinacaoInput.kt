/*
 * Holds the filters for an active vaccination search. The target group, status and team INE are
 * required. Age range, microareas and advanced filters are optional and may be null. The view
 * defaults to the vaccination calendar, and paging defaults to PageParams.DEFAULT.
 */
package br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model

import br.gov.bradebex.esus.enums.StatusVacinacaoEnum
import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.enums.GrupoAlvoBuscaAtivaVacinacaoEnum
import org.springframework.data.domain.Pageable

data class BuscaAtivaVacinacaoInput(
    val grupoAlvo: GrupoAlvoBuscaAtivaVacinacaoEnum,
    val faixaEtaria: FaixaEtariaInput? = null,
    val status: StatusVacinacaoEnum,
    val equipeVinculadaIne: String,
    val microareas: List<String>? = null,
    val filtrosAvancados: BuscaAtivaVacinacaoFiltrosAvancadosInput? = null,
    val tipoVisualizacao: TipoVisualizacaoBuscaAtivaVacinacaoEnum = TipoVisualizacaoBuscaAtivaVacinacaoEnum.CALENDARIO_VACINAL,
    val pageParams: Pageable = PageParams.DEFAULT
)
