/*
 * Builds the HTML body of a shared-consultation e-mail. It picks a title from the status and
 * assembles the lines, then passes both to htmlEmail, which escapes each piece and wraps it in
 * tags.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoCompartilhadoHtmlEmailInput
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoEmailStatusEnum

import org.springframework.stereotype.Component

/**
 * The HTML body of the e-mail to a professional about a consultation shared with another: what happened to it, when
 * (the previous and the new time after an edit), with whom, the video call's link, and who did it.
 */
@Component
class AgendamentoCompartilhadoCreateHtmlEmail {

    /**
     * with(input) exposes the input's fields as plain names; nullable ones drop out through
     * listOfNotNull or let.
     */
    fun create(input: AgendamentoCompartilhadoHtmlEmailInput): String = with(input) {
        // The when is an expression over every status, so a new status value will not compile here
        // until it gets a title.
        val titulo = when (status) {
            AgendamentoEmailStatusEnum.CRIADO -> "Agendamento entre profissionais"
            AgendamentoEmailStatusEnum.ATUALIZADO -> "Agendamento entre profissionais alterado"
            AgendamentoEmailStatusEnum.CANCELADO -> "Agendamento entre profissionais cancelado"
            AgendamentoEmailStatusEnum.RECUSADO -> "Agendamento entre profissionais recusado"
        }
        // Icons lead the title only when present: with both a danger and a warning icon, the title
        // is their two symbols then the text, joined by spaces. The video-call line is trimmed, so
        // a missing icon leaves no leading space. Professional parts join with " - ": a name and
        // CBO with no team give "name - CBO".
        htmlEmail(
            listOfNotNull(dangerIcon?.simbolo, warningIcon?.simbolo, titulo).joinToString(" "),
            listOfNotNull(
                "Profissional anfitrião: ${listOfNotNull(nomeProfPrincipal, cboProfPrincipal, equipeProfPrincipal).joinToString(" - ")}",
                "Profissional convidado: ${listOfNotNull(nomeProfParticipante, cboProfParticipante, equipeProfParticipante).joinToString(" - ")}",
                nomeCidadao?.let { "Cidadão: $it" },
                "Data: $diaDaSemana, $data, $horarioInicial às $horarioFinal",
                novaData?.let { "Nova data: $novoDiaDaSemana, $it, $novoHorarioInicial às $novoHorarioFinal" },
                "Local: $nomeUnidadeSaude",
                linkVideochamada?.let { "${videoIcon?.simbolo ?: ""} Videochamada: $it".trim() },
                novoLinkVideochamada?.let { "Nova videochamada: $it" },
                "Registrado em $dataAcao às $horarioAcao por ${listOfNotNull(nomeProfissionalAtor, cboProfissionalAtor).joinToString(" - ")}",
            ),
        )
    }
}
