/*
 * Checks a weekly schedule day by day in two passes: first each filled period on its own, then,
 * while no error has been recorded, every pair of that day's filled periods for overlap through
 * ConfiguracaoAgendaHelper. Every message starts with the day and, for the first pass, the period
 * name.
 */
package br.ufsc.bridge.pec.backend.module.agenda.validator.lotacao

import br.ufsc.bridge.pec.backend.module.agenda.helper.ConfiguracaoAgendaHelper
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoHorarioAgendaInput
import br.ufsc.bridge.pec.backend.validation.Validator

import java.time.format.DateTimeParseException

import org.springframework.stereotype.Component

/**
 * A weekly agenda: each period is either left empty or has both times ("HH:mm"), the start before the end; and the
 * periods of a day don't overlap.
 */
@Component
class ConfiguracaoHorariosAgendaInputValidator {

    fun validate(input: ConfiguracaoHorarioAgendaInput): Validator<ConfiguracaoHorarioAgendaInput> {
        val errors = Validator.of(input)
        input.configuracaoDiasSemana.forEach { dia ->
            val preenchidos = dia.periodos.filter { !it.horarioInicial.isNullOrBlank() || !it.horarioFinal.isNullOrBlank() }
            // A period counts as filled when either time is non-blank; periods with both times
            // blank are ignored by both passes.
            preenchidos.forEach { periodo ->
                val descricao = "${dia.diaSemana?.descricao}, ${periodo.periodo?.descricao?.lowercase()}"
                if (periodo.horarioInicial.isNullOrBlank() || periodo.horarioFinal.isNullOrBlank()) {
                    errors.error("$descricao: preencha o horário inicial e o final.")
                    return@forEach
                }
                try {
                    val inicial = ConfiguracaoAgendaHelper.getLocalTimeFromString(periodo.horarioInicial)
                    val final = ConfiguracaoAgendaHelper.getLocalTimeFromString(periodo.horarioFinal)
                    // Equal times fail too, e.g. 08:00 to 08:00; a time that can't be parsed lands
                    // in the catch below instead.
                    if (!inicial.isBefore(final)) {
                        errors.error("$descricao: o horário inicial deve ser anterior ao horário final.")
                    }
                } catch (e: DateTimeParseException) {
                    errors.error("$descricao: horário inválido.")
                }
            }
            // isValid looks at every error so far, not just this day's, so after an error on an
            // earlier day no later day gets its overlap check.
            if (errors.isValid) {
                // drop(i + 1) compares each pair once, with one message per conflicting pair, so
                // three mutually overlapping periods give the same message three times.
                preenchidos.forEachIndexed { i, periodo ->
                    preenchidos.drop(i + 1).filter { ConfiguracaoAgendaHelper.hasConflitoEntrePeriodos(periodo, it) }.forEach { _ ->
                        errors.error("${dia.diaSemana?.descricao}: os períodos não podem ter horários em conflito.")
                    }
                }
            }
        }
        return errors
    }
}
