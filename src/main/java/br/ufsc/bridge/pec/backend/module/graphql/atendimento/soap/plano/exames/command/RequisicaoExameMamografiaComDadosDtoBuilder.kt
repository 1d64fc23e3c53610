/*
 * Builds the printable mammography requisition. The header and footer come from the caller, and
 * the screening answers become the anamnesis lines.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command

import br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao.DadosResponsavelConselhoDto
import br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao.RequisicaoExameMamografiaComDadosDto
import br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao.SolicitacaoExameFooterDto
import br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao.SolicitacaoExameHeaderDto
import br.ufsc.bridge.pec.backend.module.atendimento.model.ImpressaoRequisicaoRastreioCancerInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.util.RastreioCancerImpressaoUtils
import org.springframework.stereotype.Component

/**
 * The filled mammography requisition: its head and foot, the answers of the anamnesis two to a line in the order
 * asked, and the professional responsible with his class council.
 */
@Component
class RequisicaoExameMamografiaComDadosDtoBuilder {

    /**
     * The responsible professional's name and council are taken from the footer, so they match
     * what the footer prints.
     */
    fun build(
        header: SolicitacaoExameHeaderDto,
        footer: SolicitacaoExameFooterDto,
        input: ImpressaoRequisicaoRastreioCancerInput,
    ) = RequisicaoExameMamografiaComDadosDto(
        headerDto = header,
        footerDto = footer,
        anamnese = RastreioCancerImpressaoUtils.toPares(input.rastreioCancer.sortedBy { it.pergunta.ordinal }),
        dadosExame = DadosResponsavelConselhoDto(
            nomeResponsavel = footer.nomeProfissional,
            conselhoClasse = listOfNotNull(footer.conselhoClasseSigla, footer.conselhoClasseNumero, footer.conselhoClasseUfSigla)
                .joinToString(" ")
                .takeIf { it.isNotEmpty() },
        ),
    )
}
