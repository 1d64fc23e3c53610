/*
 * Holds the optional head and foot of a blank women's-health form, and exposes each one as a list
 * of zero or one element.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao

/**
 * A women's-health requisition form printed blank: only its head and foot are filled.
 */
data class RequisicaoExameSaudeMulherDto(
    val headerDto: SolicitacaoExameHeaderDto? = null,
    val footerDto: SolicitacaoExameFooterDto? = null,
) {
    /**
     * Empty when headerDto is null, otherwise a one-element list; footerAsList follows the same
     * rule for footerDto.
     */
    val headerAsList: List<SolicitacaoExameHeaderDto> get() = listOfNotNull(headerDto)

    val footerAsList: List<SolicitacaoExameFooterDto> get() = listOfNotNull(footerDto)
}
