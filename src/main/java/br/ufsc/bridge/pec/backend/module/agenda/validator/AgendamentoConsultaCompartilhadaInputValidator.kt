/*
 * Validates a shared consultation into one Validator, stopping the later checks once any error is
 * recorded. Field rules and the host–guest difference come first, then the times against the
 * host's duration, then the citizen, then each of host and guest in turn for an active lotação, an
 * open day, configured periods and collisions. The edit validator reuses this by passing the two
 * bookings to ignore.
 */
package br.ufsc.bridge.pec.backend.module.agenda.validator

import br.ufsc.bridge.pec.backend.module.agenda.command.DuracaoAgendamentoByLotacaoIdQuery
import br.ufsc.bridge.pec.backend.module.agenda.model.CriarAgendamentoConsultaCompartilhadaInput
import br.ufsc.bridge.pec.backend.module.agenda.validator.model.HorarioProperties
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import java.time.Instant
import kotlin.reflect.KProperty1
import org.springframework.stereotype.Component

/**
 * A shared consultation: a guest other than the host, its notes and times, the citizen when one is named, and, in
 * both agendas, the lotação active, the day open, the time inside the agenda's periods and free.
 */
@Component
class AgendamentoConsultaCompartilhadaInputValidator(
    private val agendamentoCommonValidator: AgendamentoCommonValidator,
    private val duracaoAgendamentoByLotacaoIdQuery: DuracaoAgendamentoByLotacaoIdQuery,
) {

    /**
     * agendamentosIdsDesconsiderar pairs the host's booking with the guest's; creation leaves both
     * null, and an edit passes its own two so they are not counted as clashes.
     */
    fun validate(
        input: CriarAgendamentoConsultaCompartilhadaInput,
        agendamentosIdsDesconsiderar: Pair<Long?, Long?> = null to null,
    ): Validator<CriarAgendamentoConsultaCompartilhadaInput> {
        val errors = Validator.of(input)
        errors.check(CriarAgendamentoConsultaCompartilhadaInput::lotacaoParticipanteId, Rules.required)
            .check(CriarAgendamentoConsultaCompartilhadaInput::observacoes, agendamentoCommonValidator.getObservacoesMaxLength())
        // For example, lotacaoId 7 with lotacaoParticipanteId 7 records this error, which makes
        // the validator invalid and skips the citizen and agenda checks below.
        if (input.lotacaoParticipanteId == input.lotacaoId) {
            errors.fieldError(CriarAgendamentoConsultaCompartilhadaInput::lotacaoParticipanteId, "O profissional convidado deve ser outro que o anfitrião.")
        }
        // Runs whatever came before. The duration comes from the host's lotação alone, while the
        // limits are always PADRAO's, 5 to 120 minutes, even for a home-care host.
        agendamentoCommonValidator.validateHorarios(
            horarioInicial = input.horarioInicial,
            horarioFinal = input.horarioFinal,
            duracao = duracaoAgendamentoByLotacaoIdQuery.execute(input.lotacaoId),
            horarioProperties = HorarioProperties(HORARIO_INICIAL, HORARIO_FINAL),
            errors = errors,
            limites = LimitesDuracaoAgendamento(DuracaoPadrao.minimoEmMinutos, DuracaoPadrao.maximoEmMinutos),
        )
        // The citizen is checked against the host's lotação only, and only when a citizen is
        // named.
        if (errors.isValid) {
            input.cidadao?.let { agendamentoCommonValidator.validateCidadao(it, input.lotacaoId, errors, CriarAgendamentoConsultaCompartilhadaInput::cidadao) }
        }
        // Host first, then guest, each with its own booking to ignore. Once the host fails, the
        // guest is skipped, so errors name the first agenda that fails.
        listOf(input.lotacaoId to agendamentosIdsDesconsiderar.first, input.lotacaoParticipanteId to agendamentosIdsDesconsiderar.second)
            .forEach { (lotacaoId, agendamentoIdDesconsiderar) ->
                if (errors.isValid) {
                    agendamentoCommonValidator.validateLotacaoAtiva(lotacaoId, errors)
                    // These two run together, so both may add errors for the same agenda.
                    agendamentoCommonValidator.validateDiaFechamento(lotacaoId, input.horarioInicial, errors)
                }
                if (errors.isValid) {
                    agendamentoCommonValidator.validateConfiguracaoNoPeriodo(lotacaoId, input.horarioInicial, input.horarioFinal, errors)
                }
                if (errors.isValid) {
                    // A collision in either agenda is reported on the start-time field.
                    agendamentoCommonValidator.validateHorarioOcupado(
                        lotacaoId = lotacaoId,
                        horarioInicial = input.horarioInicial,
                        horarioFinal = input.horarioFinal,
                        agendamentoIdDesconsiderar = agendamentoIdDesconsiderar,
                        property = HORARIO_INICIAL,
                        errors = errors,
                    )
                }
            }
        return errors
    }

    /**
     * Fixed values shared by every call: PADRAO's limits and the properties that errors point at.
     */
    private companion object {
        val DuracaoPadrao = br.ufsc.bridge.pec.backend.module.agenda.model.DuracaoAgendamentoEnum.PADRAO
        val HORARIO_INICIAL: KProperty1<CriarAgendamentoConsultaCompartilhadaInput, Instant?> = CriarAgendamentoConsultaCompartilhadaInput::horarioInicial
        val HORARIO_FINAL: KProperty1<CriarAgendamentoConsultaCompartilhadaInput, Instant?> = CriarAgendamentoConsultaCompartilhadaInput::horarioFinal
    }
}
