/*
 * Builds the HTML body of a consultation e-mail, and holds htmlEmail, the page builder that the
 * shared-consultation e-mail also uses. create picks a title by status and formats the time ranges
 * and the address from whichever parts exist. It then hands the title and lines to htmlEmail,
 * which escapes each one.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoConsultaHtmlEmailInput
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoEmailStatusEnum

import org.apache.commons.text.StringEscapeUtils
import org.springframework.stereotype.Component

/**
 * The HTML body of the e-mail about a consultation: what happened to it, when and where it is (the previous and the
 * new time after an edit), with whom, and who did it.
 */
@Component
class AgendamentoConsultaCreateHtmlEmail {

    fun create(input: AgendamentoConsultaHtmlEmailInput): String = with(input) {
        val titulo = when (status) {
            AgendamentoEmailStatusEnum.CRIADO -> "Consulta agendada"
            AgendamentoEmailStatusEnum.ATUALIZADO -> "Consulta alterada"
            // CANCELADO and RECUSADO share one title, so a refused consultation is reported as
            // cancelled.
            AgendamentoEmailStatusEnum.CANCELADO, AgendamentoEmailStatusEnum.RECUSADO -> "Consulta cancelada"
        }
        // Missing ends drop out: a start of 08:00 with no end gives "08:00", and with both ends it
        // gives "08:00 às 08:30".
        val horario = listOfNotNull(horarioInicial, horarioFinal).joinToString(" às ")
        val novoHorario = listOfNotNull(novoHorarioInicial, novoHorarioFinal).joinToString(" às ")
        // Without an image, trim removes the leading space from the title. The guest line appears
        // only when the guest's name is known, and the address skips any null part.
        htmlEmail(
            "${image?.simbolo ?: ""} $titulo".trim(),
            listOfNotNull(
                nomeCidadao?.let { "Cidadão: $it" },
                "Data: $diaDaSemana, $data, $horario",
                novaData?.let { "Nova data: $novoDiaDaSemana, $it, $novoHorario" },
                "Local: ${listOfNotNull(nomeUnidadeSaude, logradouro, numero, bairro, municipio).joinToString(", ")}",
                "Profissional: ${listOfNotNull(nomeProfAnfitriao, cboProfAnfitriao, equipeProfAnfitriao).joinToString(" - ")}",
                nomeProfParticipante?.let {
                    "Profissional convidado: ${listOfNotNull(it, cboProfParticipante, equipeProfParticipante).joinToString(" - ")}"
                },
                "Registrado em $dia às $hora por ${listOfNotNull(nomeProfCriador, cboProfCriador).joinToString(" - ")}",
            ),
        )
    }
}

/**
 * A plain HTML page: the title, then one paragraph a line, each line escaped.
 */
internal fun htmlEmail(titulo: String, linhas: List<String>): String =
    "<html><body><h2>${StringEscapeUtils.escapeHtml4(titulo)}</h2>" +
        linhas.joinToString("") { "<p>${StringEscapeUtils.escapeHtml4(it)}</p>" } +
        "</body></html>"
