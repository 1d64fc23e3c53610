/*
 * Holds a consultation booking for a known citizen and agenda, and builds one from the part of an
 * attendance's closing form that books a consultation. That form carries no citizen, so the
 * citizen, the consultation type and the e-mail choice come in as arguments.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model

import br.ufsc.bridge.pec.model.agenda.TipoConsultaAgendamento
import java.time.Instant

/**
 * A consultation of the citizen [cidadao] in the agenda of [lotacao].
 */
data class CriarAgendamentoConsultaInput(
    val lotacao: Long,
    val cidadao: Long,
    override val horario: Instant,
    override val horarioFinal: Instant? = null,
    override val isForaUbs: Boolean? = false,
    override val localAtendimento: Long? = null,
    override val observacoes: String? = null,
    val tipoConsultaAgendamento: TipoConsultaAgendamento? = null,
    val enviarEmailCidadao: Boolean = false,
) : AgendamentoConsultaInput {

    /**
     * Builds from attendance input rather than from a form of this type, so it lives here as a
     * factory.
     */
    companion object {
        /**
         * The booking made when an attendance ends; none when that part of the form was left empty. The end time is
         * kept only when [mustSaveHorarioFinal].
         */
        fun fromFinalizacaoAtendimentoInput(
            input: AgendamentoConsultaAtendimentoInput?,
            cidadaoId: Long,
            type: TipoConsultaAgendamento,
            enviarEmailCidadao: Boolean,
            mustSaveHorarioFinal: Boolean,
        ): CriarAgendamentoConsultaInput? = input?.let {
            // For example, an input ending at 10:30 with mustSaveHorarioFinal false gives a
            // booking whose horarioFinal is null; the lotação, start, place and notes are copied
            // as given.
            CriarAgendamentoConsultaInput(
                lotacao = it.lotacao,
                cidadao = cidadaoId,
                horario = it.horario,
                horarioFinal = if (mustSaveHorarioFinal) it.horarioFinal else null,
                isForaUbs = it.isForaUbs,
                localAtendimento = it.localAtendimento,
                observacoes = it.observacoes,
                tipoConsultaAgendamento = type,
                enviarEmailCidadao = enviarEmailCidadao,
            )
        }
    }
}
