/*
 * Holds the data for a printed mammography exam request: optional header, footer and professional
 * data, plus question-and-answer lines grouped by section. Header and footer are offered as lists
 * of zero or one item, and one method reports whether any findings section has lines.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao

data class RequisicaoExameMamografiaComDadosDto(
    var headerDto: SolicitacaoExameHeaderDto? = null,
    var footerDto: SolicitacaoExameFooterDto? = null,
    var anamnese: List<PerguntaRespostaLinhaDto> = emptyList(),
    var cirurgias: List<CirurgiaMamaLinhaDto> = emptyList(),
    var indicacaoClinicaTopo: List<PerguntaRespostaLinhaDto> = emptyList(),
    var achadosMamaDireita: List<PerguntaRespostaLinhaDto> = emptyList(),
    var achadosMamaEsquerda: List<PerguntaRespostaLinhaDto> = emptyList(),
    var controleRadiologicoBiRads3: List<PerguntaRespostaLinhaDto> = emptyList(),
    var lesaoDiagnosticoCancer: List<PerguntaRespostaLinhaDto> = emptyList(),
    var avaliacaoQuimioterapia: List<PerguntaRespostaLinhaDto> = emptyList(),
    var revisaoMamografiaOutraInstituicao: List<PerguntaRespostaLinhaDto> = emptyList(),
    var controleLesaoBiopsiaBenigno: List<PerguntaRespostaLinhaDto> = emptyList(),
    var dadosExame: DadosResponsavelConselhoDto? = null,
) {
    /**
     * Gives an empty list when headerDto is null and a one-item list otherwise. The footer getter
     * below follows the same rule.
     */
    fun getHeaderAsList(): List<SolicitacaoExameHeaderDto> {
        return headerDto?.let { listOf(it) } ?: emptyList()
    }

    fun getFooterAsList(): List<SolicitacaoExameFooterDto> {
        return footerDto?.let { listOf(it) } ?: emptyList()
    }

    /**
     * True if at least one of the seven findings lists has a line. The anamnese, cirurgias and
     * indicacaoClinicaTopo lists are not checked, so filling only those still gives false.
     */
    fun getTemAchadosDiagnosticos(): Boolean {
        return listOf(
            achadosMamaDireita, achadosMamaEsquerda, controleRadiologicoBiRads3,
            lesaoDiagnosticoCancer, avaliacaoQuimioterapia, revisaoMamografiaOutraInstituicao,
            controleLesaoBiopsiaBenigno
        ).any { it.isNotEmpty() }
    }
}
