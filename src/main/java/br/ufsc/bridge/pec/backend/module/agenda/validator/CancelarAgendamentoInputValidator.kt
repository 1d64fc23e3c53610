/*
 * Validates a request to cancel an appointment in two stages. First come the field rules, then,
 * only if they pass, checks against the stored appointment. An appointment outside the unit is
 * refused once its care record has started, and a local one is refused unless it is still
 * AGENDADO. A repeated cancellation and an appointment already in the past are refused too. Every
 * failure is collected in one validator, which is returned.
 */
package br.ufsc.bridge.pec.backend.module.agenda.validator

import br.ufsc.bridge.agendamento.api.envio.model.enums.JustificativaCancelamentoOption
import br.ufsc.bridge.pec.backend.module.agenda.command.AgendamentoValidationQuery
import br.ufsc.bridge.pec.backend.module.agenda.command.AtendimentoAgendadoJaIniciadoQuery
import br.ufsc.bridge.pec.backend.module.agenda.command.HasJustificativaAgendamentoQuery
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoValidationDto
import br.ufsc.bridge.pec.backend.module.agenda.model.lotacao.CancelarAgendamentoInput
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum.AGENDADO
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum.ATENDIMENTO_REALIZADO
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum.CIDADAO_PRESENTE_NA_UNIDADE
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum.NAO_AGUARDOU
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum.NAO_COMPARECEU
import br.ufsc.bridge.platform.validation.rules.Rules
import java.time.Clock
import java.util.Date
import org.springframework.stereotype.Component

@Component
class CancelarAgendamentoInputValidator(
        private val agendamentoValidationQuery: AgendamentoValidationQuery,
        private val atendimentoAgendadoJaIniciadoQuery: AtendimentoAgendadoJaIniciadoQuery,
        private val hasJustificativaAgendamentoQuery: HasJustificativaAgendamentoQuery,
        val clock: Clock
) {
    fun validate(input: CancelarAgendamentoInput): Validator<CancelarAgendamentoInput> {
        val errors = Validator.of(input)

        errors.check(CancelarAgendamentoInput::id, Rules.required)
        errors.check(CancelarAgendamentoInput::justificativa, Rules.required)
        (input.justificativa == JustificativaCancelamentoOption.OUTRA).isTrue {
            // Free text is required only for the OUTRA reason and is capped at 500 characters; any
            // other reason must leave it empty.
            errors.check(CancelarAgendamentoInput::justificativaOutra, Rules.required)
            errors.check(CancelarAgendamentoInput::justificativaOutra, Rules.maxLength(500))
        } ?: run {
            errors.check(CancelarAgendamentoInput::justificativaOutra, Rules.empty)
        }

        // Database checks run only after the field rules pass, so input.id is known to be present
        // here.
        errors.isValid().isTrue {
            // When no appointment is found, only the not-found error is added and the other checks
            // are skipped.
            agendamentoValidationQuery.execute(input.id).notNull { agendado ->
                if (agendado.isForaUbs) {
                    validateAgendadoForaUbs(input.id, errors)
                } else {
                    validateAgendadoLocal(agendado, errors)
                }

                // The duplicate-cancellation query is skipped when a status check has already
                // failed.
                if (errors.isValid()) {
                    if (hasJustificativaAgendamentoQuery.execute(input.id)) {
                        errors.error("Já foi registrado um cancelamento para este agendamento.")
                    }
                }

                // This date check runs whatever the earlier results, so a past appointment can
                // report it alongside a status error; "now" comes from the injected clock.
                if (agendado.inicio.before(Date(clock.millis()))) {
                    errors.error("Não é possível cancelar agendamentos passados.")
                }
            } ?: errors.error("Agendamento não existe.")
        }
        return errors
    }

    private fun validateAgendadoLocal(agendado: AgendamentoValidationDto, errors: Validator<CancelarAgendamentoInput>) {
        // Statuses other than the ones listed below fall through to the generic "different from
        // Agendado" message.
        val situacao = SituacaoAgendamentoEnum.getEnumById(agendado.situacaoId)

        when (situacao) {
            CIDADAO_PRESENTE_NA_UNIDADE,
            ATENDIMENTO_REALIZADO -> errors.error(
                "Não é possível cancelar este agendamento pois o cidadão está em atendimento ou já foi atendido.")

            NAO_AGUARDOU,
            NAO_COMPARECEU -> errors.error("Não é possível cancelar este agendamento pois ele já foi encaminhado.")

            // AGENDADO is the only status that allows cancellation, so it adds no error.
            AGENDADO -> {

            }

            else -> errors.error("Não é possível cancelar este agendamento pois a sua situação é diferente de \"Agendado\".")
        }
    }

    private fun validateAgendadoForaUbs(id: Long, errors: Validator<CancelarAgendamentoInput>) {
        // A care record that has already started blocks cancellation of an appointment outside the
        // unit.
        atendimentoAgendadoJaIniciadoQuery.execute(id).isTrue {
            errors.error("Não é possível cancelar o agendamento pois o registro do atendimento já foi iniciado.")
        }
    }
}
