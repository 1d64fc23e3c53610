/*
 * Checks a request to book a consultation, reporting problems through a `Validator` tied to
 * `AgendamentoConsultaInput`. Three entry overloads adapt the different input types and pass them
 * to one main `validate`. That method first checks the notes length and the start and end times
 * against the lotação's slot duration. It then runs a series of checks against the lotação, the
 * citizen and the agenda, one after another. Every one of these later checks is gated on the
 * errors recorded so far, so their order matters.
 */
package br.ufsc.bridge.pec.backend.module.agenda.validator

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.module.agenda.command.DuracaoAgendamentoByLotacaoIdQuery
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoConsultaAtendimentoInput
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoConsultaInput
import br.ufsc.bridge.pec.backend.module.agenda.model.CriarAgendamentoConsultaInput
import br.ufsc.bridge.pec.backend.module.agenda.model.DuracaoAgendamentoEnum
import br.ufsc.bridge.pec.backend.module.agenda.validator.model.HorarioProperties
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.AgendamentoCuidadoCompartilhadoInput
import br.ufsc.bridge.pec.backend.module.lotacao.command.LotacaoIsAtencaoDomiciliarQuery
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import kotlin.reflect.KProperty
import org.springframework.stereotype.Component

@Component
class AgendamentoConsultaInputValidator(
    private val agendamentoCommonValidator: AgendamentoCommonValidator,
    private val duracaoAgendamentoByLotacaoIdQuery: DuracaoAgendamentoByLotacaoIdQuery,
    private val lotacaoIsAtencaoDomiciliarQuery: LotacaoIsAtencaoDomiciliarQuery,
    private val flags: Flags,
) {
    /**
     * Entry for a new booking: both lotação and citizen come from the input, and citizen errors
     * are attached to the input's cidadao field.
     */
    fun validate(
        input: CriarAgendamentoConsultaInput,
        isOrigemAplicativo: Boolean = false,
    ): Validator<AgendamentoConsultaInput> = validate(
        input = input,
        lotacaoId = input.lotacao,
        cidadaoId = input.cidadao,
        isOrigemAplicativo = isOrigemAplicativo,
        propertyCidadao = CriarAgendamentoConsultaInput::cidadao,
    )

    /**
     * Entry for a booking made inside an attendance, where the caller supplies the citizen id;
     * citizen errors get a field only if a property is given.
     */
    fun validate(
        input: AgendamentoConsultaAtendimentoInput,
        cidadaoId: Long,
        propertyCidadao: KProperty<Long?>? = null,
    ): Validator<AgendamentoConsultaInput> = validate(
        input = input,
        lotacaoId = input.lotacao,
        cidadaoId = cidadaoId,
        propertyCidadao = propertyCidadao,
    )

    /**
     * Writes into the caller's validator rather than a new one, so these errors join those the
     * caller has already recorded.
     */
    fun validate(
        input: AgendamentoCuidadoCompartilhadoInput,
        lotacaoId: Long,
        cidadaoId: Long,
        errors: Validator<AgendamentoConsultaInput>,
    ): Validator<AgendamentoConsultaInput> = validate(
        input = input,
        lotacaoId = lotacaoId,
        cidadaoId = cidadaoId,
        isOrigemAplicativo = false,
        propertyCidadao = null,
        errors = errors,
    )

    /**
     * agendamentoIdDesconsiderar is passed to the occupancy and citizen-attendance checks so that
     * the booking with that id is left out of them.
     */
    fun validate(
        input: AgendamentoConsultaInput,
        lotacaoId: Long,
        cidadaoId: Long,
        isOrigemAplicativo: Boolean = false,
        agendamentoIdDesconsiderar: Long? = null,
        propertyCidadao: KProperty<Long?>? = null,
        errors: Validator<AgendamentoConsultaInput> = Validator.of(input),
    ): Validator<AgendamentoConsultaInput> {
        // Home-care status selects both the slot duration returned by the query and the minimum
        // and maximum bounds used below.
        val isAtencaoDomiciliar = lotacaoIsAtencaoDomiciliarQuery.execute(lotacaoId)
        errors.check(AgendamentoConsultaInput::observacoes, agendamentoCommonValidator.getObservacoesMaxLength())

        val duracao = duracaoAgendamentoByLotacaoIdQuery.execute(lotacaoId, isAtencaoDomiciliar)
        val duracaoAgendamentoEnum = if (isAtencaoDomiciliar) {
            DuracaoAgendamentoEnum.ATENCAO_DOMICILIAR
        } else {
            DuracaoAgendamentoEnum.PADRAO
        }

        agendamentoCommonValidator.validateHorarios(
            horarioInicial = input.horario,
            horarioFinal = input.horarioFinal,
            duracao = duracao,
            horarioProperties = HorarioProperties(AgendamentoConsultaInput::horario, AgendamentoConsultaInput::horarioFinal),
            errors = errors,
            limites = LimitesDuracaoAgendamento(
                duracaoAgendamentoEnum.minimoEmMinutos,
                duracaoAgendamentoEnum.maximoEmMinutos,
            ),
            false,
        )

        // From here on, each check runs only while no error has been recorded, so one failure
        // keeps the later lotação, citizen and agenda queries from running.
        errors.isValid() isTrue {
            agendamentoCommonValidator.validateLotacaoAtiva(lotacaoId, errors)
            agendamentoCommonValidator.validateDiaFechamento(lotacaoId, input.horario, errors)
        }

        // Outside the health unit a location is required; only when it is present is the citizen
        // checked for an attendance already under way at that lotação and time.
        input.isForaUbs isTrue {
            errors.check(AgendamentoConsultaInput::localAtendimento, Rules.required)
            errors.isValid() isTrue {
                agendamentoCommonValidator.validateCidadaoJaEstaSendoAtendido(cidadaoId, lotacaoId, input.horario, agendamentoIdDesconsiderar, errors)
            }
        }

        errors.isValid() isTrue {
            agendamentoCommonValidator.validateCidadao(cidadaoId, lotacaoId, errors, propertyCidadao)
        }

        // With the flag on, the input's end time is used; if that yields null, the end is the
        // start plus the slot duration, e.g. 10:00 with a 30-minute slot gives 10:30.
        val horarioFinal = flags.isEnabled(FlagPath.HORARIO_FINAL_AGENDAMENTO) isTrue {
            input.horarioFinal
        } ?: input.horario.plus(duracao)

        errors.isValid() isTrue {
            agendamentoCommonValidator.validateConfiguracaoNoPeriodo(lotacaoId, input.horario, horarioFinal, errors)
        }

        errors.isValid() isTrue {
            agendamentoCommonValidator.validateHorarioOcupado(
                lotacaoId = lotacaoId,
                horarioInicial = input.horario,
                horarioFinal = horarioFinal,
                isOrigemAplicativo = isOrigemAplicativo,
                isAtencaoDomiciliar = isAtencaoDomiciliar,
                agendamentoIdDesconsiderar = agendamentoIdDesconsiderar,
                property = AgendamentoConsultaInput::horario,
                errors = errors,
            )
        }

        errors.isValid() isTrue {
            agendamentoCommonValidator.validateDuracaoMaximaAgendaOnline(
                lotacaoId = lotacaoId,
                horarioInicial = input.horario,
                horarioFinal = horarioFinal,
                duracaoSlot = duracao,
                horarioFinalProperty = AgendamentoConsultaInput::horarioFinal,
                errors = errors,
                cidadaoId = cidadaoId,
            )
        }

        // Bookings from the app skip the check for times reserved for the online agenda.
        if (!isOrigemAplicativo && errors.isValid()) {
            agendamentoCommonValidator.validateHorarioReservadoAgendaOnline(
                input.horario,
                horarioFinal,
                lotacaoId,
                errors,
            )
        }
        return errors
    }
}
