/*
 * Assembles the full request body for one SINAN notification by delegating each section to its own
 * converter. The notifier and location come from the stored notification entity. The
 * identification, patient and clinical sections come from the parsed content DTO.
 */
package br.ufsc.bridge.pec.backend.module.sinan.api.model

import br.ufsc.bridge.pec.backend.module.sinan.model.NotificacaoSinanConteudoDto
import br.ufsc.bridge.pec.model.sinan.NotificacaoSinan

data class NotificacaoSinanApiRequest(
    val identificadorOrigem: String,
    val notificador: NotificadorSinanApiDto,
    val notificacao: DadosNotificacaoSinanApiDto,
    val identificacao: IdentificacaoSinanApiDto,
    val paciente: PacienteSinanApiDto,
    val sinaisSintomas: SinaisSintomasSinanApiDto,
) {
    /**
     * Arguments are evaluated in the order written, and any converter that throws aborts the whole
     * build. For example, a health unit lacking CNES or an IBGE municipality makes
     * DadosNotificacaoSinanApiDto.of fail before identification is mapped.
     */
    companion object {
        fun of(
            notificacao: NotificacaoSinan,
            conteudo: NotificacaoSinanConteudoDto,
        ): NotificacaoSinanApiRequest =
            NotificacaoSinanApiRequest(
                identificadorOrigem = notificacao.identificadorOrigem,
                notificador = NotificadorSinanApiDto.of(notificacao),
                notificacao = DadosNotificacaoSinanApiDto.of(notificacao.atendimentoProfissional.atendimento.unidadeSaude),
                identificacao = IdentificacaoSinanApiDto.of(conteudo.dadosIdentificacao),
                paciente = PacienteSinanApiDto.of(conteudo.dadosIndividuo),
                sinaisSintomas = SinaisSintomasSinanApiDto.of(conteudo.dadosClinicos),
            )
    }
}
