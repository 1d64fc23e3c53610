/*
 * Builds one lotacao/horario/isForaUbs record per appointment type from the input and reports an
 * error when two complete records share a lotacao and horario.
 */
@file:JvmName("AgendamentoConsultasAtendimentoInputValidatorExt")

package br.ufsc.bridge.pec.backend.module.agenda.validator

import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoConsultasAtendimentoInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.agenda.TipoConsultaAgendamento

internal fun AgendamentoConsultasAtendimentoInput.createAgendamentoValuesValidatorDtoByTipoConsultaAgendamento(): Map<TipoConsultaAgendamento, AgendamentoValuesValidatorDto> {
    // Destructuring takes component1 as avulsa and component2 as planejadas. When either part is
    // null, its records hold only nulls.
    val (avulsa, planejadas) = this
    return mutableMapOf(
        TipoConsultaAgendamento.AVULSO to AgendamentoValuesValidatorDto(avulsa?.lotacao, avulsa?.horario, avulsa?.isForaUbs),
        TipoConsultaAgendamento.PLANEJADO_PRE_NATAL to AgendamentoValuesValidatorDto(
            planejadas?.preNatal?.lotacao,
            planejadas?.preNatal?.horario,
            planejadas?.preNatal?.isForaUbs
        ),
        TipoConsultaAgendamento.PLANEJADO_ODONTOLOGICA to AgendamentoValuesValidatorDto(
            planejadas?.odontologica?.lotacao,
            planejadas?.odontologica?.horario,
            planejadas?.odontologica?.isForaUbs
        )
    )
}

/**
 * Records missing lotacao or horario are dropped before the comparison.
 */
private fun validateHorarioAgendamentoLotacao(
    agendamentos: List<AgendamentoValuesValidatorDto>,
    errors: Validator<AgendamentoConsultasAtendimentoInput>
) = agendamentos
                .filter { it.lotacao != null && it.horario !=null }
                .map { it.lotacao to it.horario }
                .run {
                // Pairs compare by equality. Two records with the same lotacao and horario give a
                // list size of 2 but a set size of 1.
                val hasDuplicatas = size != this.toSet().size
                if (hasDuplicatas) errors.error("Horário possui agendamento ou reserva")
            }
