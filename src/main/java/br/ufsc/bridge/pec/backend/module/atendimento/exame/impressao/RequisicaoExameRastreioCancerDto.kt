/*
 * Holds an optional, reassignable header and footer and exposes each as a list of zero or one
 * element.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao

data class  RequisicaoExameRastreioCancerDto(
    var headerDto: SolicitacaoExameHeaderDto? = null, var footerDto: SolicitacaoExameFooterDto? = null
) {
    /**
     * Empty when headerDto is null, otherwise a single-item list.
     */
    val headerAsList: List<SolicitacaoExameHeaderDto> get() = if (headerDto != null) listOf(headerDto!!) else emptyList()

    val footerAsList: List<SolicitacaoExameFooterDto> get() = if (footerDto != null) listOf(footerDto!!) else emptyList()
}
