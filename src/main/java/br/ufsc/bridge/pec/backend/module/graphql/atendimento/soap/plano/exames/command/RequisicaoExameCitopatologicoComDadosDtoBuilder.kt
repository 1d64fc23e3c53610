/*
 * Builds the printable cytopathology requisition from a header, a footer and the screening
 * answers.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command

import br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao.PerguntaRespostaLinhaDto
import br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao.SolicitacaoExameFooterDto
import br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao.SolicitacaoExameHeaderDto
import br.ufsc.bridge.pec.backend.module.atendimento.model.ImpressaoRequisicaoRastreioCancerInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.util.RastreioCancerImpressaoUtils
import org.springframework.stereotype.Component

/**
 * The filled cervical cytology requisition: its head and foot and the answers, two to a line, in the order asked.
 */
@Component
class RequisicaoExameCitopatologicoComDadosDtoBuilder {

    /**
     * The answers are sorted by the declaration order of their question enum, because ordinal
     * follows that order. RastreioCancerImpressaoUtils.toPares then lays them out. The input list
     * is not changed, since sortedBy returns a new list.
     */
    fun build(
        header: SolicitacaoExameHeaderDto,
        footer: SolicitacaoExameFooterDto,
        input: ImpressaoRequisicaoRastreioCancerInput,
    ) = RequisicaoExameCitopatologicoComDadosDto(
        headerDto = header,
        footerDto = footer,
        respostas = RastreioCancerImpressaoUtils.toPares(input.rastreioCancer.sortedBy { it.pergunta.ordinal }),
    )
}

/**
 * Carries the header, the footer and the answer lines that the printed cytopathology requisition
 * is built from.
 */
data class RequisicaoExameCitopatologicoComDadosDto(
    val headerDto: SolicitacaoExameHeaderDto,
    val footerDto: SolicitacaoExameFooterDto,
    val respostas: List<PerguntaRespostaLinhaDto>,
)
