/*
 * Carries a list of exams with an optional header, footer and type. Header and footer are each
 * exposed as a list of zero or one element, and two flags test the type.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao

import br.ufsc.bridge.pec.model.enums.TipoExameDbEnum

data class SolicitacaoExameDto(
    var headerDto: SolicitacaoExameHeaderDto? = null,
    var exames: List<SolicitacaoExameProcedimentoDto> = listOf(),
    val tipoExame: TipoExameDbEnum? = null,
    var footerDto: SolicitacaoExameFooterDto? = null
) {

    val headerAsList: List<SolicitacaoExameHeaderDto> get() = if (headerDto != null) listOf(headerDto!!) else emptyList()

    val footerAsList: List<SolicitacaoExameFooterDto> get() = if (footerDto != null) listOf(footerDto!!) else emptyList()

    val isAltoCusto: Boolean get() = TipoExameDbEnum.ALTO_CUSTO == tipoExame

    /**
     * A null tipoExame makes both this flag and isAltoCusto false.
     */
    val isProcedOci: Boolean get() = TipoExameDbEnum.OCI == tipoExame
}
