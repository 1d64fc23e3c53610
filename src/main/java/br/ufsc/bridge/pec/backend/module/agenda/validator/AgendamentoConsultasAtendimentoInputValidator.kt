/*
 * Checks the consultations booked at the end of an attendance: one single consultation and planned
 * pre-natal and dental ones. Each part is validated on its own first, and its errors are nested
 * under the matching field. Only if every part is valid are the parts flattened into lotação and
 * time pairs and compared for clashes.
 */
package br.ufsc.bridge.pec.backend.module.agenda.validator

import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoConsultasAtendimentoInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.agenda.TipoConsultaAgendamento
import org.springframework.stereotype.Component

/**
 * Raises one form error when two bookings share a lotação and start time, leaving out any booking
 * missing either value. For example, single and pre-natal both at lotação 5 and 10:00 give two
 * pairs but a set of one.
 */
private fun validateHorarioAgendamentoLotacao(
    agendamentos: List<AgendamentoValuesValidatorDto>,
    errors: Validator<AgendamentoConsultasAtendimentoInput>,
) {
    val mapLotacaoHorario = agendamentos
        .filter { it.lotacao != null && it.horario != null }
        .map { it.lotacao to it.horario }

    val hasDuplicatas = mapLotacaoHorario.size != mapLotacaoHorario.toSet().size

    if (hasDuplicatas) {
        errors.error("Horário possui agendamento ou reserva")
    }
}

private fun createAgendamentoValuesValidatorDtoByTipoConsultaAgendamento(
    input: AgendamentoConsultasAtendimentoInput,
): Map<TipoConsultaAgendamento, AgendamentoValuesValidatorDto> {
    // A missing part yields a DTO of nulls, which the clash check filters out.
    val (avulsa, planejadas) = input
    return mutableMapOf(
        TipoConsultaAgendamento.AVULSO to AgendamentoValuesValidatorDto(
            avulsa?.lotacao,
            avulsa?.horario,
            avulsa?.isForaUbs,
        ),
        TipoConsultaAgendamento.PLANEJADO_PRE_NATAL to AgendamentoValuesValidatorDto(
            planejadas?.preNatal?.lotacao,
            planejadas?.preNatal?.horario,
            planejadas?.preNatal?.isForaUbs,
        ),
        TipoConsultaAgendamento.PLANEJADO_ODONTOLOGICA to AgendamentoValuesValidatorDto(
            planejadas?.odontologica?.lotacao,
            planejadas?.odontologica?.horario,
            planejadas?.odontologica?.isForaUbs,
        ),
    )
}

/**
 * The consultations booked when an attendance ends: each one as a consultation of the attended citizen, the planned
 * ones only where the attendance allows them, and no two of them at the same time in the same agenda.
 */
@Component
class AgendamentoConsultasAtendimentoInputValidator(
    private val agendamentoConsultaInputValidator: AgendamentoConsultaInputValidator,
    private val agendamentoConsultasPlanejadasAtendimentoInputValidator: AgendamentoConsultasPlanejadasAtendimentoInputValidator,
) {

    fun validate(
        input: AgendamentoConsultasAtendimentoInput,
        cidadaoId: Long,
        podeTerConsultasPlanejadas: Boolean = true,
    ): Validator<AgendamentoConsultasAtendimentoInput> {
        val errors = Validator.of(input)
        input.avulsa?.let {
            errors.formError(AgendamentoConsultasAtendimentoInput::avulsa, agendamentoConsultaInputValidator.validate(it, cidadaoId))
        }
        input.planejadas?.let {
            // When planned consultations are not allowed, sending any is a field error and their
            // content is not checked.
            if (podeTerConsultasPlanejadas) {
                errors.formError(AgendamentoConsultasAtendimentoInput::planejadas, agendamentoConsultasPlanejadasAtendimentoInputValidator.validate(it, cidadaoId))
            } else {
                errors.fieldError(AgendamentoConsultasAtendimentoInput::planejadas, "Este atendimento não permite agendar consultas planejadas.")
            }
        }
        // The clash between bookings is checked only after every part is valid on its own.
        if (errors.isValid) {
            validateHorarioAgendamentoLotacao(createAgendamentoValuesValidatorDtoByTipoConsultaAgendamento(input).values.toList(), errors)
        }
        return errors
    }
}
