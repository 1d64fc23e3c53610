/*
 * Validates the parts of a finalization that depend on other data: the chosen SINAN forms against
 * the citizen's age and the attendance, the appointments against their own validator, and the
 * shared attendance last. The flags isObservacao and isProfissionalResponsavel decide which
 * appointments may be made. Errors accumulate on the validator passed in, or on a fresh one, which
 * is returned.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.agenda.validator.AgendamentoConsultasAtendimentoInputValidator
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.SalvarAtendimentoIndividualValidatorDto
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.fichasinan.service.FichaNotificacaoCasoSuspeitoService
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.FinalizacaoAtendimentoInput
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.Validator

import java.util.Date

import org.springframework.stereotype.Component

/**
 * The finalization rules shared by the individual, observation and procedures attendances: the
 * chosen suspected-case notifications must suit the citizen, the appointments made must be valid
 * (planned ones only where the attendance may plan them) and a shared attendance must be allowed.
 * Errors are added to the validator passed in.
 */
@Component
class FinalizacaoAtendimentoInputCommonValidator(
    private val fichaNotificacaoCasoSuspeitoValidator: FichaNotificacaoCasoSuspeitoValidator,
    private val fichaNotificacaoCasoSuspeitoService: FichaNotificacaoCasoSuspeitoService,
    private val agendamentoConsultasAtendimentoInputValidator: AgendamentoConsultasAtendimentoInputValidator,
    private val atendimentoCompartilhadoValidator: AtendimentoCompartilhadoValidator,
) {
    fun validate(
        input: FinalizacaoAtendimentoInput,
        principal: UserPrincipal,
        infoAtendimento: SalvarAtendimentoIndividualValidatorDto,
        preNatalValidatorStatus: PreNatalValidatorStatus,
        isObservacao: Boolean = false,
        isProfissionalResponsavel: Boolean = false,
        hasEncaminhamentoExterno: Boolean = false,
        hasNotificacaoCasoSuspeito: Boolean = false,
        errors: Validator<FinalizacaoAtendimentoInput> = Validator.of(input),
    ): Validator<FinalizacaoAtendimentoInput> {
        // The notifications are loaded once for all chosen ids and then looked up by id, so an id
        // with no notification passes null to the form validator.
        input.fichaNotificacaoCasoSuspeito.isNotEmpty { fichas ->
            val notificacoes = fichaNotificacaoCasoSuspeitoService.getSinanNotificacaoByIds(fichas)
            // The age in months is taken at the attendance start, or at the present moment when
            // iniciadoEm is null, and is shared by every form.
            val idadeTotalMeses = DateUtils.getIdadeEmMeses(
                infoAtendimento.dataNascimento,
                infoAtendimento.iniciadoEm?.let { Date.from(it) } ?: Date(),
            )
            errors.forEach(FinalizacaoAtendimentoInput::fichaNotificacaoCasoSuspeito) { fichaId, error ->
                fichaNotificacaoCasoSuspeitoValidator.validate(notificacoes[fichaId], infoAtendimento, idadeTotalMeses, error)
            }
        }

        // An observation not finished by its responsible professional makes no appointments, and
        // planned ones (pre-natal, dental) are left to the attendances that may plan them.
        input.agendamentoConsultas.notNull {
            // cidadaoId must be set whenever appointments are sent, since the !! throws otherwise.
            errors.formError(
                FinalizacaoAtendimentoInput::agendamentoConsultas,
                agendamentoConsultasAtendimentoInputValidator.validate(
                    it,
                    infoAtendimento.cidadaoId!!,
                    !isObservacao || isProfissionalResponsavel,
                ),
            )
        }

        // Runs only when nothing above has failed, so shared-attendance errors never stack on
        // earlier ones; moving this check earlier would change that.
        isTrue(errors.isValid) {
            atendimentoCompartilhadoValidator.validate(input, principal, errors)
        }
        return errors
    }
}
