/*
 * Builds the HTML fragments used to print one agenda entry: its description, time, address, phones
 * and observation, for an appointment or a reservation. Most free text is passed through Spring's
 * HtmlUtils.htmlEscape before being joined with fixed markup tags. Citizen details come from the
 * optional cidadao, and the getters fall back to "--" or an empty string when it is absent.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.impressao

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.util.notBlank
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.enums.MotivoAgendamentoReservaEnum
import br.ufsc.bridge.pec.model.enums.TipoAgendamento
import java.util.Date
import org.apache.commons.lang3.StringUtils.isNotBlank
import org.springframework.web.util.HtmlUtils

data class AgendaImpressaoDto(
    val data: Date,
    val horarioAgendamento: Date,
    val motivo: String?= null,
    val outroMotivoReserva: String?= null,
    val nomeProfissionalAnfitriao: String?= null,
    val nomeProfissionalParticipante: String?= null,
    val tipoAgendamento: TipoAgendamento,
    val observacao: String?= null,
    val cidadao: AgendaImpressaoCidadaoDto?= null
) {
    /**
     * Computed once at construction by comparing the raw motivo text with the enum's toString; a
     * null motivo gives false.
     */
    private val isMotivoOutro = motivo == MotivoAgendamentoReservaEnum.OUTRO.toString()

    fun getObservacaoAgendamento() =
        observacao.notBlank { "<b>Observação:</b> " + HtmlUtils.htmlEscape(it, "UTF-8") }.orEmpty()

    /**
     * Without this, Kotlin would name the getter isConsulta(); callers that expect getIsConsulta()
     * need the explicit JVM name.
     */
    @get:JvmName("getIsConsulta")
    val isConsulta: Boolean
        get() = tipoAgendamento == TipoAgendamento.CONSULTA

    val horario: String
        get() = DateUtils.formatTime(horarioAgendamento.toInstant())

    fun hasCidadao() = cidadao != null

    val descricao: String
        get() = motivo.notBlank {
            // If the motivo branch yields null, the citizen's own descricao is used instead, or an
            // empty string when there is no cidadao.
            when {
                isMotivoOutro -> formatarMotivoOutro(nomeProfissionalParticipante, nomeProfissionalAnfitriao, outroMotivoReserva)
                else -> "<b>$it</b>"
            }
        } ?: cidadao?.descricao.orEmpty()

    fun getEndereco(): String {
        val logradouro =
            if (cidadao != null && isNotBlank(cidadao.logradouro)) {
                // A blank numero is left out, so "Rua A" with no number gives "Rua A, <br>"
                // followed by the neighbourhood and locality.
                escapeHtml(cidadao.logradouro) + ", " + cidadao.numero.notBlank { "${escapeHtml(it)} " }.orEmpty() + "<br>" + escapeHtml(cidadao.nomeBairro) + "<br>" + escapeHtml(cidadao.localidade)
            } else {
                "--"
            }
        return logradouro
    }

    val telefones: String
        get() = cidadao.notNull {
            // Null formatted numbers are dropped, and an empty join goes through notBlank before
            // the "--" fallback.
            listOf(
                it.getTelefoneResidencialFormatado(),
                it.getTelefoneCelularFormatado(),
                it.getTelefoneContatoFormatado()
            )
                .filterNotNull()
                .joinToString("<br>")
                .notBlank { it }
        } ?: "--"


    private fun formatarMotivoOutro(nomeProfissionalParticipante: String?, nomeProfissionalAnfitriao: String?,
                                    outroMotivoReserva: String? ) =
        when {
            // Checked in order, so when both names are set only the host professional is shown.
            isNotBlank(nomeProfissionalAnfitriao) -> "<b> RESERVA </b><b> : Profissional ${escapeHtml(nomeProfissionalAnfitriao)}</b>"
            isNotBlank(nomeProfissionalParticipante) -> "<b> RESERVA </b><b> : Profissional ${escapeHtml(nomeProfissionalParticipante)}</b>"
            isNotBlank(outroMotivoReserva) -> "<b> ${escapeHtml(outroMotivoReserva)}</b>"
            else -> "<b> Outros </b>"
        }

    /**
     * Returns null for null input rather than an escaped empty string.
     */
    private fun escapeHtml(value: String?): String? =
        value?.let { HtmlUtils.htmlEscape(it, "UTF-8") }
}
