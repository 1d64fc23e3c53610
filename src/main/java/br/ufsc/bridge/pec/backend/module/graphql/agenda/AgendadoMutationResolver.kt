/*
 * Exposes GraphQL mutations that create, edit and cancel agenda appointments and that mark or
 * clear a citizen's absence. Each mutation follows the same sequence: an access checker runs
 * against the caller's auth from the DataFetchingEnvironment, then a validator's result is thrown
 * when invalid, and only then is AgendaService called. Because of this order, a caller without
 * permission is rejected before its input is validated, and nothing reaches the service unless
 * both steps pass. Only cancellation does extra work afterwards, publishing through
 * AtendimentoPublisher for the health unit of the caller's access.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.agenda.model.CriarAgendamentoConsultaCompartilhadaInput
import br.ufsc.bridge.pec.backend.module.agenda.model.CriarAgendamentoConsultaInput
import br.ufsc.bridge.pec.backend.module.agenda.model.CriarAgendamentoReservaInput
import br.ufsc.bridge.pec.backend.module.agenda.model.EditarAgendamentoConsultaCompartilhadaInput
import br.ufsc.bridge.pec.backend.module.agenda.model.EditarAgendamentoConsultaInput
import br.ufsc.bridge.pec.backend.module.agenda.model.EditarAgendamentoReservaInput
import br.ufsc.bridge.pec.backend.module.agenda.model.lotacao.CancelarAgendamentoInput
import br.ufsc.bridge.pec.backend.module.agenda.security.AlterarFaltaAgendamentoAccessChecker
import br.ufsc.bridge.pec.backend.module.agenda.security.CancelarAgendamentoAccessChecker
import br.ufsc.bridge.pec.backend.module.agenda.security.EditarAgendamentoAccessChecker
import br.ufsc.bridge.pec.backend.module.agenda.security.SalvarAgendamentoAccessChecker
import br.ufsc.bridge.pec.backend.module.agenda.service.AgendaService
import br.ufsc.bridge.pec.backend.module.agenda.validator.AgendamentoConsultaCompartilhadaInputValidator
import br.ufsc.bridge.pec.backend.module.agenda.validator.AgendamentoConsultaInputValidator
import br.ufsc.bridge.pec.backend.module.agenda.validator.AgendamentoReservaInputValidator
import br.ufsc.bridge.pec.backend.module.agenda.validator.AlterarSituacaoAgendamentoValidator
import br.ufsc.bridge.pec.backend.module.agenda.validator.CancelarAgendamentoInputValidator
import br.ufsc.bridge.pec.backend.module.agenda.validator.EditarAgendamentoConsultaCompartilhadaInputValidator
import br.ufsc.bridge.pec.backend.module.agenda.validator.EditarAgendamentoConsultaInputValidator
import br.ufsc.bridge.pec.backend.module.agenda.validator.EditarAgendamentoReservaInputValidator
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.subscription.AtendimentoPublisher
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum

import graphql.kickstart.tools.GraphQLMutationResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

/**
 * Registered as a Spring component so the GraphQL tooling can bind its public methods to mutation
 * fields of the same name.
 */
@Component
class AgendadoMutationResolver(
    private val agendaService: AgendaService,
    private val agendamentoReservaInputValidator: AgendamentoReservaInputValidator,
    private val editarAgendamentoReservaInputValidator: EditarAgendamentoReservaInputValidator,
    private val agendamentoConsultaInputValidator: AgendamentoConsultaInputValidator,
    private val editarAgendamentoConsultaInputValidator: EditarAgendamentoConsultaInputValidator,
    private val editarAgendamentoConsultaCompartilhadaInputValidator: EditarAgendamentoConsultaCompartilhadaInputValidator,
    private val agendamentoConsultaCompartilhadaInputValidator: AgendamentoConsultaCompartilhadaInputValidator,
    private val cancelarAgendamentoInputValidator: CancelarAgendamentoInputValidator,
    private val alterarSituacaoAgendamentoValidator: AlterarSituacaoAgendamentoValidator,
    private val cancelarAgendamentoAccessChecker: CancelarAgendamentoAccessChecker,
    private val salvarAgendamentoAccessChecker: SalvarAgendamentoAccessChecker,
    private val editarAgendamentoAccessChecker: EditarAgendamentoAccessChecker,
    private val alterarFaltaAgendamentoAccessChecker: AlterarFaltaAgendamentoAccessChecker,
    private val atendimentoPublisher: AtendimentoPublisher
) : GraphQLMutationResolver {

    /**
     * Returns a set of ids rather than a single id, unlike the consultation mutations below, so
     * one reservation input can yield more than one stored record.
     */
    fun salvarAgendamentoReserva(input: CriarAgendamentoReservaInput, env: DataFetchingEnvironment): Set<Long> {
        salvarAgendamentoAccessChecker.check(env.auth(), input.lotacaoAgendada)
        // This is the only validation here that passes true to throwIfInvalid; what the flag
        // changes is decided by the validation result type, not by this resolver.
        agendamentoReservaInputValidator.validate(input).throwIfInvalid(true)

        return agendaService.salvarAgendamentoReserva(input, env.auth().principal)
    }

    fun editarAgendamentoReserva(input: EditarAgendamentoReservaInput, env: DataFetchingEnvironment): Set<Long> {
        // Edits check access against the existing appointment id, not a lotação from the input,
        // because the record being changed already exists.
        editarAgendamentoAccessChecker.check(env.auth(), input.agendamentoId)
        editarAgendamentoReservaInputValidator.validate(input).throwIfInvalid()
        return agendaService.editarAgendamentoReserva(input, env.auth().principal)
    }

    fun salvarAgendamentoConsulta(input: CriarAgendamentoConsultaInput, env: DataFetchingEnvironment): Long {
        salvarAgendamentoAccessChecker.check(env.auth(), input.lotacao)
        agendamentoConsultaInputValidator.validate(input).throwIfInvalid()

        return agendaService.salvarAgendamentoConsulta(input, env.auth().principal)
    }

    fun editarAgendamentoConsulta(input: EditarAgendamentoConsultaInput, env: DataFetchingEnvironment): Long {
        // Access is checked before validation, as in every mutation here, so an unauthorized edit
        // fails without revealing validation errors about the record.
        editarAgendamentoAccessChecker.check(env.auth(), input.agendamentoId)
        editarAgendamentoConsultaInputValidator.validate(input).throwIfInvalid()
        return agendaService.editarAgendamentoConsulta(input, env.auth().principal)
    }

    fun salvarAgendamentoConsultaCompartilhada(
        input: CriarAgendamentoConsultaCompartilhadaInput,
        env: DataFetchingEnvironment
    ): Long {
        // The shared consultation input names its target lotação lotacaoId, whereas plain
        // consultations use lotacao, so the same checker is fed from a differently named field.
        salvarAgendamentoAccessChecker.check(env.auth(), input.lotacaoId)
        agendamentoConsultaCompartilhadaInputValidator.validate(input).throwIfInvalid()

        return agendaService.salvarAgendamentoConsultaCompartilhada(input, env.auth().principal)
    }

    fun editarAgendamentoConsultaCompartilhada(
        input: EditarAgendamentoConsultaCompartilhadaInput,
        env: DataFetchingEnvironment
    ): Long {
        editarAgendamentoAccessChecker.check(env.auth(), input.agendamentoId)
        editarAgendamentoConsultaCompartilhadaInputValidator.validate(input).throwIfInvalid()
        return agendaService.editarAgendamentoConsultaCompartilhada(input, env.auth().principal)
    }

    fun cancelarAgendamento(
        input: CancelarAgendamentoInput,
        env: DataFetchingEnvironment
    ): Boolean {
        // The auth context is read once and reused for the check, the service call and the publish
        // step.
        val authContext = env.auth()
        // This checker receives the whole input rather than just an id, unlike the other access
        // checks in this class.
        cancelarAgendamentoAccessChecker.check(authContext, input)

        cancelarAgendamentoInputValidator.validate(input).throwIfInvalid()

        val cancelarAgendamento = agendaService.cancelarAgendamento(input, authContext.principal)
        // Runs only after the service returns without throwing, so a failed cancellation publishes
        // nothing; it publishes whatever boolean the service returned, and the unit comes from the
        // caller's access, not from the appointment.
        atendimentoPublisher.publish(authContext.principal.acesso.unidadeSaudeId, true)

        return cancelarAgendamento
    }

    fun informarFaltaCidadao(
        agendamentoId: Long,
        env: DataFetchingEnvironment
    ): Boolean {
        alterarFaltaAgendamentoAccessChecker.check(env.auth(), agendamentoId)
        // The validator is given the target situation NAO_COMPARECEU, so the same validator can
        // judge both marking and clearing an absence.
        alterarSituacaoAgendamentoValidator.validate(
            agendamentoId,
            SituacaoAgendamentoEnum.NAO_COMPARECEU
        ).throwIfInvalid()

        // Unlike create, edit and cancel, the service call gets no principal, only the appointment
        // id.
        return agendaService.informarFaltaCidadao(agendamentoId)
    }

    fun removerFaltaCidadao(
        agendamentoId: Long,
        env: DataFetchingEnvironment
    ): Boolean {
        alterarFaltaAgendamentoAccessChecker.check(env.auth(), agendamentoId)
        // Here the target situation is AGENDADO, the state the appointment returns to when the
        // absence is removed.
        alterarSituacaoAgendamentoValidator.validate(
            agendamentoId,
            SituacaoAgendamentoEnum.AGENDADO
        ).throwIfInvalid()

        // No publish happens here, so only cancellation triggers a publication from this resolver.
        return agendaService.removerFaltaCidadao(agendamentoId)
    }

}
