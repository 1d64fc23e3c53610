/*
 * Validates the finalization input of a dental attendance and collects every error in one
 * Validator that it returns. Field rules depend on context: an agendamento limits which attendance
 * types are allowed, a consulta needs a consulta type, and the dental condutas must agree with
 * that type. The shared-attendance check runs only if nothing has failed so far. Administrative
 * procedures, the desfecho and any scheduled consultations are then validated and their errors
 * added to the same Validator.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.validator

import br.gov.bradebex.esus.model.res.enums.TipoConsultaOdontoDbEnum
import br.gov.bradebex.esus.model.res.enums.TipoEncaminhamentoOdontoDbEnum
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.agenda.validator.AgendamentoConsultasAtendimentoInputValidator
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.SalvarAtendimentoIndividualValidatorDto
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoEnum
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.FinalizacaoAtendimentoInput
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class FinalizacaoAtendimentoInputForAtendimentoOdontoValidator(
    private val desfechoAtendimentoInputValidator: DesfechoAtendimentoInputValidator,
    private val procedimentoAdministrativoForAtendimentoOdontoValidator:
        ProcedimentoAdministrativoForAtendimentoOdontoValidator,
    private val agendamentoConsultasAtendimentoInputValidator:
        AgendamentoConsultasAtendimentoInputValidator,
    private val atendimentoCompartilhadoValidator: AtendimentoCompartilhadoValidator,
) {
    /**
     * podeTerConsultasPlanejadas defaults to true and only affects the agendamentoConsultas
     * validation at the end.
     */
    fun validate(
        input: FinalizacaoAtendimentoInput,
        atendimentoId: Long,
        infoAtendimento: SalvarAtendimentoIndividualValidatorDto,
        hasEncaminhamentoExterno: Boolean,
        principal: UserPrincipal,
        podeTerConsultasPlanejadas: Boolean = true,
    ): Validator<FinalizacaoAtendimentoInput> {
        val errors = Validator.of(input)
        errors.check(FinalizacaoAtendimentoInput::folhaMarcada, Rules.required)
        // Administrative procedures are required only when there is no external encaminhamento.
        if (!hasEncaminhamentoExterno) {
            errors.check(FinalizacaoAtendimentoInput::procedimentosAdministrativos, Rules.required)
        }
        // A linked agendamento and spontaneous demand each have their own allowed set of
        // attendance types, and tipoAtendimento must belong to the set that applies.
        if (infoAtendimento.agendamentoId != null) {
            errors.check(
                FinalizacaoAtendimentoInput::tipoAtendimento,
                PecRules.isContained(TIPOS_ATENDIMENTO_VALIDOS_AGENDAMENTO)
            )
        } else {
            errors.check(
                FinalizacaoAtendimentoInput::tipoAtendimento,
                PecRules.isContained(TIPOS_ATENDIMENTO_VALIDOS_DEMANDA_ESPONTANEA)
            )
        }
        // Only a CONSULTA attendance needs tipoConsultaOdonto. Other types may leave it null.
        if (input.tipoAtendimento == TipoAtendimentoEnum.CONSULTA) {
            errors.check(FinalizacaoAtendimentoInput::tipoConsultaOdonto, Rules.required)
        }
        isNotEmpty(input.condutasOdonto) {
            val hasTipoConsultaOdonto = input.tipoConsultaOdonto != null
            val isConsultaManutencao =
                input.tipoConsultaOdonto ==
                    TipoConsultaOdontoDbEnum.CONSULTA_DE_MANUTENCAO

            // A missing consulta type counts as manutenção for the TRATAMENTO_CONCLUIDO rule, but
            // counts as not-manutenção for the ALTA_DO_EPISODIO rule. In the condition below, the
            // infix or evaluates all three operands. The error is raised if the list passed in as
            // it holds anything outside getConduta(), or if it breaks either pairing.
            val tipoConsultaOdontoIsManutencao = !hasTipoConsultaOdonto || isConsultaManutencao
            val tipoConsultaOdontoIsNotManutencao =
                hasTipoConsultaOdonto && !isConsultaManutencao

            // Tratamento concluído needs a manutenção-free consulta, alta do episódio needs a manutenção one
            isTrue(
                !TipoEncaminhamentoOdontoDbEnum.getConduta().containsAll(it) or
                    (it.contains(TipoEncaminhamentoOdontoDbEnum.TRATAMENTO_CONCLUIDO) &&
                        tipoConsultaOdontoIsManutencao) or
                    (it.contains(TipoEncaminhamentoOdontoDbEnum.ALTA_DO_EPISODIO) &&
                        tipoConsultaOdontoIsNotManutencao)
            ) {
                // Example: with [ALTA_DO_EPISODIO] and tipoConsultaOdonto null,
                // hasTipoConsultaOdonto is false, so tipoConsultaOdontoIsNotManutencao is false
                // and no error is added. With [TRATAMENTO_CONCLUIDO] and null,
                // tipoConsultaOdontoIsManutencao is true and this error is added.
                errors.fieldError(FinalizacaoAtendimentoInput::condutasOdonto, "Conduta inválida.")
            }
        }
        // The shared-attendance check is skipped once any earlier rule failed. The validations
        // that follow run either way.
        if (errors.isValid) {
            atendimentoCompartilhadoValidator.validate(
                input,
                principal,
                errors
            )
        }
        // The CBO of the logged-in access, plus the consulta and attendance types, let the
        // procedure validator judge each administrative procedure. It writes into errors directly.
        procedimentoAdministrativoForAtendimentoOdontoValidator.validate(
            input.procedimentosAdministrativos,
            infoAtendimento,
            principal.acesso.cboId,
            input.tipoConsultaOdonto,
            input.tipoAtendimento,
            errors
        )
        // Desfecho errors are nested under desfechoAtendimento. The !! throws a
        // NullPointerException if infoAtendimento has no cidadaoId.
        errors.formError(
            FinalizacaoAtendimentoInput::desfechoAtendimento,
            desfechoAtendimentoInputValidator.validate(
                input.desfechoAtendimento,
                principal,
                infoAtendimento.isRegistroTardio,
                infoAtendimento.cidadaoId!!,
                atendimentoId
            )
        )
        // Scheduled consultations are validated only when present, and their errors are nested
        // under agendamentoConsultas.
        notNull(input.agendamentoConsultas) {
            errors.formError(
                FinalizacaoAtendimentoInput::agendamentoConsultas,
                agendamentoConsultasAtendimentoInputValidator.validate(
                    it,
                    infoAtendimento.cidadaoId!!,
                    podeTerConsultasPlanejadas
                )
            )
        }
        // The same Validator is returned, and callers check isValid on it.
        return errors
    }
}
