/*
 * Bundles one exam with its required header and footer and an optional exam type, and exposes
 * header and footer as single-item lists.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao

import br.ufsc.bridge.pec.model.enums.TipoExameDbEnum

data class SolicitacaoExameAltoCustoSubreportDto(
    val headerDto: SolicitacaoExameHeaderDto,
    val exame: SolicitacaoExameProcedimentoDto,
    val tipoExame: TipoExameDbEnum? = null,
    val footerDto: SolicitacaoExameFooterDto
) {
    val procedimentoFormatadoImpressao get() = exame.procedimentoFormatadoImpressao

    val headerAsList: List<SolicitacaoExameHeaderDto> get() = listOf(headerDto)

    val footerAsList: List<SolicitacaoExameFooterDto> get() = listOf(footerDto)

    /**
     * False when tipoExame is null, because null never equals ALTO_CUSTO.
     */
    val isAltoCusto: Boolean get() = TipoExameDbEnum.ALTO_CUSTO == tipoExame
}
