/*
 * Validates the fields of an appointment against the clock, the lotação's configuration, the
 * online agenda and the citizen's record. Each method writes messages into a Validator or
 * FormError supplied by the caller instead of throwing. Because errors.isValid reflects every
 * error already in that validator, the many early returns on it stop later checks whenever
 * anything earlier has failed. This includes errors the caller added before the call. The
 * HORARIO_FINAL_AGENDAMENTO flag decides how the final time is checked and how occupancy is looked
 * up. validateHorarios is the entry point for the time fields; each of the other public checks is
 * called on its own.
 */
package br.ufsc.bridge.pec.backend.module.agenda.validator

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.common.util.CidadaoUtils
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.agenda.command.AgendadoByHorarioInicialQuery
import br.ufsc.bridge.pec.backend.module.agenda.command.IsAgendaFechadaQuery
import br.ufsc.bridge.pec.backend.module.agenda.command.IsHorarioAgendaOcupadoQuery
import br.ufsc.bridge.pec.backend.module.agenda.command.PeriodosDiaAgendaByLotacaoIdQuery
import br.ufsc.bridge.pec.backend.module.agenda.validator.model.HorarioProperties
import br.ufsc.bridge.pec.backend.module.agendaonline.command.IsAgendaOnlineHabilitadaQuery
import br.ufsc.bridge.pec.backend.module.atendimento.command.CidadaoSendoAtendidoQuery
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoEmAtencaoDomiciliarParaLotacaoByIdQuery
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService
import br.ufsc.bridge.pec.backend.module.lotacao.command.LotacaoHasConfiguracaoAgendaOnlineQuery
import br.ufsc.bridge.pec.backend.module.lotacao.command.LotacaoIsAtencaoDomiciliarQuery
import br.ufsc.bridge.pec.backend.module.lotacao.command.LotacaoIsAtivaQuery
import br.ufsc.bridge.pec.backend.module.unidadesaude.command.UnidadeSaudeIdByAtorPapelIdQuery
import br.ufsc.bridge.pec.backend.util.isEmpty
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.agenda.agendaonline.ConfiguracaoAgendaOnlineDetalhe
import br.ufsc.bridge.platform.validation.engine.Rule
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules

import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.temporal.ChronoUnit

import kotlin.reflect.KProperty
import kotlin.reflect.KProperty1

import org.springframework.stereotype.Component

/**
 * A Spring bean with no mutable state, so one instance can be shared. Every reading of "now" goes
 * through the injected clock, and all other facts come from the query objects, the citizen service
 * and the configuration.
 */
@Component
class AgendamentoCommonValidator(
    private val clock: Clock,
    private val cidadaoService: CidadaoService,
    private val lotacaoIsAtencaoDomiciliarQuery: LotacaoIsAtencaoDomiciliarQuery,
    private val cidadaoEmAtencaoDomiciliarParaLotacaoByIdQuery: CidadaoEmAtencaoDomiciliarParaLotacaoByIdQuery,
    private val cidadaoSendoAtendidoQuery: CidadaoSendoAtendidoQuery,
    private val unidadeSaudeIdByAtorPapelIdQuery: UnidadeSaudeIdByAtorPapelIdQuery,
    private val lotacaoIsAtivaQuery: LotacaoIsAtivaQuery,
    private val isAgendaFechadaQuery: IsAgendaFechadaQuery,
    private val periodosDiaAgendaByLotacaoIdQuery: PeriodosDiaAgendaByLotacaoIdQuery,
    private val lotacaoHasConfiguracaoAgendaOnlineQuery: LotacaoHasConfiguracaoAgendaOnlineQuery,
    private val isHorarioAgendaOcupadoQuery: IsHorarioAgendaOcupadoQuery,
    private val agendadoByHorarioInicialQuery: AgendadoByHorarioInicialQuery,
    private val isAgendaOnlineHabilitadaQuery: IsAgendaOnlineHabilitadaQuery,
    private val flags: Flags,
    private val configuracao: Configuracao,
) {

    /**
     * The initial time must pass the "after now" and twelve-month checks before any final-time
     * rule runs. limites defaults to an empty LimitesDuracaoAgendamento, and jahExisteHorarioFinal
     * only matters while the flag is off.
     */
    fun <T> validateHorarios(
        horarioInicial: Instant,
        horarioFinal: Instant?,
        duracao: Duration,
        horarioProperties: HorarioProperties<T>,
        errors: Validator<T>,
        limites: LimitesDuracaoAgendamento = LimitesDuracaoAgendamento(),
        jahExisteHorarioFinal: Boolean = true,
    ) {
        val (horarioInicialField, horarioFinalField) = horarioProperties

        validateHorarioPosteriorAoAtual(horarioInicial, horarioInicialField, errors)
        validateHorarioMaximo12Meses(horarioInicialField, errors)

        // Stops if either initial-time check failed, or if the validator already held errors from
        // the caller.
        if (!errors.isValid) {
            return
        }

        val flagHabilitada = flags.isEnabled(FlagPath.HORARIO_FINAL_AGENDAMENTO)
        // There are three cases. With the flag off and a final-time field present, the final time
        // is required and must come after the start. With the flag on, duration rules are added
        // and jahExisteHorarioFinal is ignored. With the flag off and no final-time field, any
        // final time sent must be empty.
        when {
            !flagHabilitada && jahExisteHorarioFinal -> {
                validateHorarioFinalSemFlag(horarioInicial, horarioFinal, horarioProperties, errors)
            }

            flagHabilitada -> {
                validateHorarioFinalComFlag(horarioInicial, horarioFinal, duracao, horarioProperties, limites, errors)
            }

            else -> {
                errors.check(horarioFinalField, Rules.empty)
            }
        }
    }

    // Validações para quando a flag HORARIO_FINAL_AGENDAMENTO está desabilitada
    private fun <T> validateHorarioFinalSemFlag(
        horarioInicial: Instant,
        horarioFinal: Instant?,
        horarioProperties: HorarioProperties<T>,
        errors: Validator<T>,
    ) {
        val (horarioInicialField, horarioFinalField) = horarioProperties

        errors.check(horarioFinalField, Rules.required)

        if (!errors.isValid) {
            return
        }

        // Rules.required has already passed here. requireNotNull lets the compiler treat
        // horarioFinal as non-null in the rules below.
        requireNotNull(horarioFinal)

        // The before and after rules carry the same condition, so an inverted or equal pair marks
        // both fields with an error.
        errors
            .check(
                horarioInicialField,
                PecRules.before(horarioFinal, errorText = "Horário inicial deve ser anterior ao horário final")
            )
            .check(
                horarioFinalField,
                PecRules.after(horarioInicial, errorText = "Horário final deve ser posterior ao horário inicial")
            )
    }

    // Validações para quando a flag HORARIO_FINAL_AGENDAMENTO está habilitada
    private fun <T> validateHorarioFinalComFlag(
        horarioInicial: Instant,
        horarioFinal: Instant?,
        duracao: Duration,
        horarioProperties: HorarioProperties<T>,
        limites: LimitesDuracaoAgendamento,
        errors: Validator<T>,
    ) {
        val (horarioInicialField, horarioFinalField) = horarioProperties

        errors.check(horarioFinalField, Rules.required)

        if (!errors.isValid) {
            return
        }

        notNull(horarioFinal) { finalHorario ->
            errors
                .check(
                    horarioInicialField,
                    PecRules.before(finalHorario, errorText = "Horário inicial deve ser anterior ao horário final")
                )
                .check(
                    horarioFinalField,
                    PecRules.after(horarioInicial, errorText = "Horário final deve ser posterior ao horário inicial")
                )

            // The duration is only measured once the ordering is valid, so Duration.between always
            // sees a positive span here.
            isTrue(errors.isValid) {
                validateDuracaoAgendamento(horarioInicial, finalHorario, duracao, limites, horarioFinalField, errors)
            }
        }
    }

    // Validação auxiliar para duração do agendamento
    private fun <T> validateDuracaoAgendamento(
        horarioInicial: Instant,
        horarioFinal: Instant,
        duracao: Duration,
        limites: LimitesDuracaoAgendamento,
        horarioFinalField: KProperty1<T, Instant?>,
        errors: Validator<T>,
    ) {
        // The span between start and end. For example, 09:00 to 10:30 gives 90 minutes.
        val duracaoAgendamento = Duration.between(horarioInicial, horarioFinal)!!

        validateLimitesDuracao(duracaoAgendamento, limites, horarioFinalField, errors)

        // The slot-multiple message is skipped when the min/max limits already failed, so at most
        // one duration message appears.
        if (!errors.isValid) {
            return
        }

        // toMinutes drops seconds. For a 20-minute slot, a 60-minute appointment gives 60 % 20 = 0
        // and passes, while a 50-minute one leaves 10 and is rejected.
        if (duracaoAgendamento.toMinutes() % duracao.toMinutes() != 0L) {
            errors.fieldError(
                horarioFinalField,
                "Agendamento deve ser múltiplo do tamanho do slot da lotação"
            )
        }
    }

    /**
     * Only applies when the flag is on and the online agenda is enabled. Within that, only
     * appointments longer than one slot are checked. For a 30-minute slot, a 30-minute appointment
     * returns without running any further query.
     */
    fun <T> validateDuracaoMaximaAgendaOnline(
        lotacaoId: Long,
        horarioInicial: Instant,
        horarioFinal: Instant,
        duracaoSlot: Duration,
        horarioFinalProperty: KProperty1<T, Instant?>,
        errors: Validator<T>,
        cidadaoId: Long? = null,
    ) {
        if (!flags.isEnabled(FlagPath.HORARIO_FINAL_AGENDAMENTO) || !isAgendaOnlineHabilitadaQuery.execute()) {
            return
        }

        val duracaoAgendamento = Duration.between(horarioInicial, horarioFinal)
        if (duracaoAgendamento > duracaoSlot) {
            // The first rule is that a lotação with an online-agenda configuration cannot take
            // appointments longer than one slot.
            if (lotacaoHasConfiguracaoAgendaOnlineQuery.execute(lotacaoId)
            ) {
                errors.fieldError(
                    horarioFinalProperty,
                    "Não é possível realizar agendamento com tamanho maior que a duração mínima em lotações com agendamento online ativo"
                )
            }
            // The citizen rule runs only if no error exists yet and a citizen was given. This
            // avoids loading the citizen when the lotação rule already failed. The treinamento
            // setting must be present or the !! throws, and it is passed into the CNS check.
            if (errors.isValid && cidadaoId != null) {
                val cidadao = cidadaoService.load(cidadaoId)
                val isTreinamento = configuracao[Configuracao.treinamento]!!
                if (CidadaoUtils.isCnsDefinitivo(cidadao.cns, isTreinamento)) {
                    errors.fieldError(
                        horarioFinalProperty,
                        "Não é possível realizar agendamento com tamanho maior que a duração mínima para cidadãos com CNS definitivo e a instalação tendo o agendamento online ativo"
                    )
                }
            }
        }
    }

    /**
     * A shared rule limiting observation text to 200 characters, for callers that build their own
     * checks.
     */
    fun getObservacoesMaxLength(): Rule<String?> = Rules.maxLength(200)

    private fun <T> validateHorarioPosteriorAoAtual(
        input: Instant,
        property: KProperty<Instant?>,
        errors: Validator<T>,
    ) {
        // Now is truncated to the minute, and the input must be strictly after that. If the clock
        // reads 10:15:40, the limit is 10:15:00, so 10:15:00 is rejected and 10:15:30 is accepted.
        if (input.isAfter(Instant.now(clock).truncatedTo(ChronoUnit.MINUTES)).not()) {
            errors.fieldError(property, "Horário do agendamento não pode ser anterior ao horário atual")
        }
    }

    private fun <T> validateHorarioMaximo12Meses(
        property: KProperty1<T, Instant?>,
        errors: Validator<T>,
    ) {
        // The limit is today plus twelve months plus one day, turned into an Instant by
        // DateUtils.asInstant. The extra day is meant to let the date exactly twelve months ahead
        // still fall before the limit.
        val twelveMonthsFromNow =
            DateUtils.asInstant(LocalDate.now(clock).plusMonths(12).plusDays(1))!!
        errors.check(property, PecRules.before(twelveMonthsFromNow))
    }

    private fun <T> validateLimitesDuracao(
        duracaoAgendamento: Duration,
        limites: LimitesDuracaoAgendamento,
        horarioFinalField: KProperty1<T, Instant?>,
        errors: Validator<T>,
    ) {
        // Both bounds are optional minute counts, and a null bound is simply not checked. Both
        // bounds report on the final-time field, with the limit written out in words by DateUtils.
        val (duracaoMinimaMinutos, duracaoMaximaMinutos) = limites

        notNull(duracaoMaximaMinutos) { duracaoMinuntos ->
            val duracaoMaxima = Duration.ofMinutes(duracaoMinuntos.toLong())
            // With a maximum of 120 minutes, a 150-minute appointment is rejected and a 120-minute
            // one is accepted, since the comparison is strict.
            if (duracaoAgendamento > duracaoMaxima) {
                errors.fieldError(
                    horarioFinalField,
                    "Agendamento não pode ultrapassar ${DateUtils.getDuracaoPorExtenso(duracaoMaxima)}"
                )
            }
        }

        notNull(duracaoMinimaMinutos) { duracaoMinuntos ->
            val duracaoMinima = Duration.ofMinutes(duracaoMinuntos.toLong())
            if (duracaoAgendamento < duracaoMinima) {
                errors.fieldError(
                    horarioFinalField,
                    "Agendamento não pode ser inferior a ${DateUtils.getDuracaoPorExtenso(duracaoMinima)}"
                )
            }
        }
    }

    /**
     * Loads the citizen through the service and picks at most one message. The when branches are
     * tried in order and the first match wins. The atenção domiciliar queries only run for active
     * citizens, and the death flag is only checked after they pass.
     */
    fun <T> validateCidadao(
        cidadaoId: Long,
        lotacaoId: Long,
        errors: Validator<T>,
        property: KProperty<Long?>? = null,
    ) {
        val cidadao = cidadaoService.load(cidadaoId)
        val mensagemErro = when {
            // A null ativo is treated as a deleted record. This also has to come before the next
            // branch, which uses !! on ativo.
            cidadao.ativo == null -> {
                "Não foi possível salvar o agendamento pois o cadastro individual foi excluído."
            }

            !cidadao.ativo!! -> {
                "Não foi possível salvar o agendamento pois o cadastro individual foi inativado."
            }

            (lotacaoIsAtencaoDomiciliarQuery.execute(lotacaoId) &&
                    !cidadaoEmAtencaoDomiciliarParaLotacaoByIdQuery.execute(cidadaoId, lotacaoId)) -> {
                "Não foi possível salvar o agendamento pois o cidadão não é atendido no programa de Atenção Domiciliar por essa equipe."
            }

            // Only an explicit true counts as deceased, so a null faleceu passes.
            cidadao.faleceu == true -> {
                "Não foi possível salvar o agendamento pois o cidadão consta como falecido no cadastro."
            }

            else -> null
        }
        // With no property the message is a form-level error; otherwise it is attached to the
        // given field.
        notNull(mensagemErro) {
            when (property) {
                null -> errors.error(it)
                else -> errors.fieldError(property, it)
            }
        }
    }

    fun <T> validateCidadaoJaEstaSendoAtendido(
        cidadaoId: Long,
        lotacaoId: Long,
        inputHorario: Instant,
        agendamentoIdDesconsiderar: Long? = null,
        errors: Validator<T>,
    ) {
        // The health unit is looked up from lotacaoId and must exist, or the !! throws. The query
        // is asked to include scheduled entries at the given time, and agendamentoIdDesconsiderar
        // is passed through unchanged.
        val unidadeSaudeId = unidadeSaudeIdByAtorPapelIdQuery.execute(lotacaoId)!!
        isTrue(
            cidadaoSendoAtendidoQuery.execute(
                cidadaoId = cidadaoId,
                unidadeSaudeId = unidadeSaudeId,
                incluirAgendados = true,
                horario = DateUtils.asLocalDateTime(inputHorario),
                agendamentoIdDesconsiderar = agendamentoIdDesconsiderar
            )
        ) {
            // A form-level error, not tied to any field.
            errors.error("Cidadão já adicionado na lista de registro tardio de atendimento.")
        }
    }

    fun <T> validateDiaFechamento(
        lotacaoId: Long,
        horario: Instant,
        errors: Validator<T>,
    ) {
        // Only the calendar date of the time is checked against the lotação's closed days, using
        // DateUtils.asLocalDate.
        if (isAgendaFechadaQuery.execute(DateUtils.asLocalDate(horario), lotacaoId)) {
            errors.error("A agenda do profissional está fechada para a data especificada.")
        }
    }

    /**
     * A variant of the closed-day check for a FormError. It attaches a caller-supplied message to
     * a chosen field instead of adding a fixed form-level error.
     */
    fun <T> validateDiaFechamento(
        lotacaoId: Long,
        horario: Instant,
        errorMessage: String,
        property: KProperty<Long?>,
        errors: FormError<T>,
    ) {
        if (isAgendaFechadaQuery.execute(DateUtils.asLocalDate(horario), lotacaoId)) {
            errors.fieldError(property, errorMessage)
        }
    }

    fun <T> validateLotacaoAtiva(
        lotacaoId: Long,
        errors: Validator<T>,
    ) {
        // A form-level error raised whenever the lotação query reports it as not active.
        if (!lotacaoIsAtivaQuery.execute(lotacaoId)) {
            errors.error("Esta lotação foi inativada.")
        }
    }

    fun <T> validateConfiguracaoNoPeriodo(
        lotacaoId: Long,
        horarioInicial: Instant,
        horarioFinal: Instant,
        errors: Validator<T>,
    ) {
        // Periods are fetched for the date of the start time only. The end time is then tested
        // against those same periods.
        val periodosDia = periodosDiaAgendaByLotacaoIdQuery.execute(lotacaoId, DateUtils.asLocalDate(horarioInicial))
        // When the day has no periods the form-level error is added; the run block handles the
        // case where isEmpty yields null.
        isEmpty(periodosDia) {
            errors.error("O dia escolhido não está disponível para o profissional selecionado.")
        } ?: run {
            // Both ends must lie in one single period. With periods 08:00–12:00 and 13:00–17:00, a
            // request for 11:30–12:30 fails even though each end touches a period.
            isFalse(periodosDia.any {
                it.contains(horarioInicial) && it.contains(horarioFinal)
            }) {
                // The error is attached to the property reference ClosedRange<Instant>::start.
                errors.fieldError(
                    ClosedRange<Instant>::start,
                    "O horário escolhido não está disponível para o profissional selecionado."
                )
            }
        }
    }

    fun <T> validateHorarioOcupado(
        lotacaoId: Long,
        horarioInicial: Instant,
        horarioFinal: Instant,
        isOrigemAplicativo: Boolean = false,
        isAtencaoDomiciliar: Boolean = false,
        agendamentoIdDesconsiderar: Long? = null,
        property: KProperty<Instant?>,
        errors: Validator<T>,
    ) {
        // With the flag off and a request from the app, only an appointment with exactly the same
        // start time counts as a clash. An appointment whose id equals agendamentoIdDesconsiderar
        // is not counted. In every other case the range query decides, receiving both ends, the
        // atenção domiciliar marker and the id to skip.
        val isHorarioOcupado = if (!flags.isEnabled(FlagPath.HORARIO_FINAL_AGENDAMENTO) && isOrigemAplicativo) {
            val agendadoMesmoHorario = agendadoByHorarioInicialQuery.execute(horarioInicial, lotacaoId)
            agendadoMesmoHorario != null && agendadoMesmoHorario.id != agendamentoIdDesconsiderar
        } else {
            isHorarioAgendaOcupadoQuery.execute(
                horarioInicial = horarioInicial,
                horarioFinal = horarioFinal,
                lotacaoId = lotacaoId,
                isAtencaoDomiciliar = isAtencaoDomiciliar,
                agendamentoIdDesconsiderar = agendamentoIdDesconsiderar
            )
        }
        if (isHorarioOcupado) {
            errors.fieldError(property, "Horário possui agendamento / reserva")
        }
    }

    fun <T> validateHorarioReservadoAgendaOnline(
        horarioInicial: Instant,
        horarioFinal: Instant? = null,
        lotacaoId: Long,
        errors: Validator<T>,
    ) {
        // True when the start date is strictly later than today plus
        // DIAS_LIBERACAO_RESERVA_AGENDA_ONLINE days.
        val dentroPrazoAgendamentoOnline = DateUtils.asLocalDate(horarioInicial).isAfter(
            LocalDate.now(clock).plusDays(ConfiguracaoAgendaOnlineDetalhe.DIAS_LIBERACAO_RESERVA_AGENDA_ONLINE)
        )
        // Kept as a lambda so that the configuration query only runs when the two cheaper
        // conditions before it in the && chain are already true.
        val horarioDisponivelAgendaOnline =
            { lotacaoHasConfiguracaoAgendaOnlineQuery.execute(lotacaoId, horarioInicial, horarioFinal) }
        // The error is raised only when all three hold: the online agenda is enabled, the date
        // lies beyond that window, and the slot belongs to the lotação's online-agenda
        // configuration.
        if (isAgendaOnlineHabilitadaQuery.execute() && dentroPrazoAgendamentoOnline && horarioDisponivelAgendaOnline()) {
            errors.error(
                "Esse horário foi configurado para a agenda online. Só é possível realizar " +
                        "agendamentos em horários configurados para agenda online a partir " +
                        "dos ${ConfiguracaoAgendaOnlineDetalhe.DIAS_LIBERACAO_RESERVA_AGENDA_ONLINE} dias " +
                        "anteriores à data do horário."
            )
        }
    }

}
