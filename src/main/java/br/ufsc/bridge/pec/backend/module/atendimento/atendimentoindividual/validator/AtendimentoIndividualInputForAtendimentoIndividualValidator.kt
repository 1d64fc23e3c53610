/*
 * Validates an individual attendance form by checking that the reason is filled, running the
 * shared general checks, and handing each section (earlier measurements, objetivo, avaliação,
 * plano, pré-natal, finalização) to its own validator. One Validator instance collects every
 * result, and nested section results are attached under the matching input property. The checks
 * are ordered: the problem list, the late-registration date check and the vaccination rule each
 * run only while errors.isValid() still holds. Because of this, they only see inputs that passed
 * every earlier step. The pré-natal branch depends on the observation status and on flags from
 * PreNatalValidatorStatus.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.command.AtendimentoProfissionalHasPuericulturaOrPreNatalQuery
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoIndividualInput
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoObservacaoStatus
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.SalvarAtendimentoIndividualValidatorDto
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.validator.PreNatalInputValidator
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.ProblemaValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.validator.AvaliacaoInputValidator
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.validator.ListaProblemasECondicoesInputValidator
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.validator.FinalizacaoAtendimentoInputValidator
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.DumValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.ObjetivoValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.validator.MedicoesAnterioresValidator
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.validator.ObjetivoInputValidator
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.validator.PlanoInputValidator
import br.ufsc.bridge.pec.backend.module.registrotardio.command.UltimoAtendimentoProfissionalFinalizadoByProntuarioIdQuery
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

/**
 * Spring component whose collaborators are injected through the constructor; it keeps no state
 * between calls.
 */
@Component
class AtendimentoIndividualInputForAtendimentoIndividualValidator(
    private val atendimentoIndividualInputCommonValidator: AtendimentoIndividualInputCommonValidator,
    private val objetivoInputValidator: ObjetivoInputValidator,
    private val avaliacaoInputValidator: AvaliacaoInputValidator,
    private val planoInputValidator: PlanoInputValidator,
    private val finalizacaoAtendimentoInputValidator: FinalizacaoAtendimentoInputValidator,
    private val preNatalInputValidator: PreNatalInputValidator,
    private val listaProblemasECondicoesInputValidator: ListaProblemasECondicoesInputValidator,
    private val hasPrenatalOrPuericulturaQuery: AtendimentoProfissionalHasPuericulturaOrPreNatalQuery,
    private val ultimoAtendimentoProfissionalFinalizadoByProntuarioIdQuery: UltimoAtendimentoProfissionalFinalizadoByProntuarioIdQuery,
    private val medicoesAnterioresValidator: MedicoesAnterioresValidator
) {
    /**
     * Returns the same Validator it writes into, so a caller can pass an existing one to collect
     * errors together with other checks.
     */
    fun validate(
        input: AtendimentoIndividualInput,
        principal: UserPrincipal,
        infoAtendimento: SalvarAtendimentoIndividualValidatorDto,
        preNatalValidatorStatus: PreNatalValidatorStatus,
        problemaValidatorStatus: ProblemaValidatorStatus,
        hasEncaminhamentoExterno: Boolean = false,
        hasNotificacaoCasoSuspeito: Boolean = false,
        atendimentoObservacaoStatus: AtendimentoObservacaoStatus = AtendimentoObservacaoStatus(),
        atendimentoProfissionalEditId: Long,
        errors: Validator<AtendimentoIndividualInput> = Validator.of(input),
    ): Validator<AtendimentoIndividualInput> {

        // Only the second and third components are used, and they feed different parameters.
        // hasObservacao is passed as the plano's isObservacao, and isObservacao is passed as
        // finalizadoParaObservacao.
        val (_, hasObservacao, isObservacao) = atendimentoObservacaoStatus

        // The query runs once per call. Both flags are reused for the objetivo status, the
        // avaliação call and the pré-natal branch below.
        val (hasInfoPuericulturaOrPreNatal,hasPuericultura) = hasPrenatalOrPuericulturaQuery.execute(atendimentoProfissionalEditId)

        errors.check(AtendimentoIndividualInput::motivo, Rules.required)

        //Valida informações gerais
        atendimentoIndividualInputCommonValidator.validate(
            input = input,
            principal = principal,
            infoAtendimento = infoAtendimento,
            atendimentoProfissionalEditId = atendimentoProfissionalEditId,
            errors = errors
        )
        //Lista de medicoes anteriores
        input.medicoesAnteriores?.let { _ ->
            errors.forEach(AtendimentoIndividualInput::medicoesAnteriores) { medicao, error ->
                medicoesAnterioresValidator.validate(medicao, DumValidatorStatus.from(infoAtendimento), error)
            }
        }

        // Verifica a seção objetivo
        input.objetivo?.let {
            // The objetivo validator receives hasObservacao, not isObservacao, as its observation
            // flag.
            val objetivoValidatorStatus = ObjetivoValidatorStatus(
                infoPuericulturaOrPreNatal = hasInfoPuericulturaOrPreNatal,
                isObservacao = hasObservacao
            )
            // formError nests the objetivo validator's result under the objetivo property instead
            // of merging it into the top level.
            errors.formError(
                AtendimentoIndividualInput::objetivo, objetivoInputValidator.validate(
                    input = it,
                    infoAtendimento = infoAtendimento,
                    preNatalValidatorStatus = preNatalValidatorStatus,
                    objetivoValidatorStatus = objetivoValidatorStatus,
                    atendimentoProfissionalEditId =atendimentoProfissionalEditId
                )
            )
        }

        // Skipped entirely when avaliação is null. hasPuericultura comes from the query result
        // above.
        input.avaliacao?.let {
            errors.formError(
                AtendimentoIndividualInput::avaliacao, avaliacaoInputValidator.validate(
                    input = it,
                    prontuarioId = infoAtendimento.prontuarioId,
                    atendimentoProfissionalEditId = atendimentoProfissionalEditId,
                    problemaValidatorStatus = problemaValidatorStatus,
                    preNatalValidatorStatus = preNatalValidatorStatus,
                    hasPuericultura = hasPuericultura
                )
            )
        }

        // Verifica a seção plano
        input.plano?.let {
            // A null list gives an empty set, and repeated ids collapse into one entry.
            val medicamentosInterromper = input.medicamentoInterromper?.map { m -> m.id }?.toSet() ?: emptySet()
            errors.formError(
                AtendimentoIndividualInput::plano, planoInputValidator.validate(
                    input = it,
                    principal = principal,
                    infoAtendimento = infoAtendimento,
                    isObservacao = hasObservacao,
                    finalizadoParaObservacao = isObservacao,
                    atendimentoProfissionalEditId = atendimentoProfissionalEditId,
                    problemaValidatorStatus = problemaValidatorStatus,
                    medicamentoAInterromperIds = medicamentosInterromper
                )
            )
        }

        //Pre Natal
        if (hasObservacao && hasInfoPuericulturaOrPreNatal) {
            // In an observation attendance that already has puericultura or pré-natal data,
            // pré-natal must be left empty, so no nested pré-natal validation happens on this
            // path.
            errors.check(AtendimentoIndividualInput::preNatal, PecRules.notFilled)
        } else {
            // Outside that case, pré-natal is validated only when the input carries it.
            input.preNatal?.let {
                // The run block after the elvis operator executes only when this isTrue expression
                // evaluates to null. That keeps the resolved-W78 error and the full pré-natal
                // validation apart.
                preNatalValidatorStatus.avaliacaoHasW78Resolvido.isTrue {
                    errors.fieldError(
                        AtendimentoIndividualInput::preNatal,
                        "Informações de pré-natal não podem ser preenchidas quando uma condição de gravidez é resolvida pela avaliação."
                    )
                } ?: run {
                    // The age is truncated to Int, and the attendance date is converted to
                    // LocalDate. Exam results and DUM come from objetivo, so both are null when
                    // objetivo is absent.
                    errors.formError(
                        AtendimentoIndividualInput::preNatal, preNatalInputValidator.validate(
                            it, problemaValidatorStatus.idadeCidadaoEmAnos.toInt(),
                            preNatalValidatorStatus.preNatalId, infoAtendimento.prontuarioId, DateUtils.asLocalDate(infoAtendimento.dataAtendimento),
                            input.objetivo?.resultadosExame, input.objetivo?.medicoes?.dum
                        )
                    )

                    // This runs after the nested validation, so a form can receive both the nested
                    // errors and this field error together.
                    preNatalValidatorStatus.avaliacaoHasProblemaCondicaoDePreNatal.isFalse {
                        errors.fieldError(
                            AtendimentoIndividualInput::preNatal,
                            "Informações de pré-natal só podem ser preenchidas quando uma condição de gestação tiver sido informada."
                        )
                    }
                }
            }
        }

        // Verifica a seção finalização
        errors.formError(
            AtendimentoIndividualInput::finalizacao, finalizacaoAtendimentoInputValidator.validate(
                input = input.finalizacao,
                principal = principal,
                hasEncaminhamentoExterno = hasEncaminhamentoExterno,
                hasNotificacaoCasoSuspeito = hasNotificacaoCasoSuspeito,
                infoAtendimento = infoAtendimento,
                preNatalValidatorStatus = preNatalValidatorStatus,
                atendimentoObservacaoStatus = atendimentoObservacaoStatus,
                atendimentoProfissionalEditId = atendimentoProfissionalEditId,
                atendimentoId = input.id
            )
        )

        // Runs only when no error has been recorded so far. It receives the shared validator
        // directly, so its errors land at the top level rather than under a nested property.
        errors.isValid().isTrue {
            listaProblemasECondicoesInputValidator.validate(
                input = input.problemasECondicoes,
                problemasCondicoesAvaliadas = input.avaliacao?.problemasCondicoesAvaliadas,
                prontuarioId = infoAtendimento.prontuarioId,
                problemaValidatorStatus = problemaValidatorStatus,
                preNatalValidatorStatus = preNatalValidatorStatus,
                errors = errors
            )
        }

        errors.isValid().isTrue {
            // Applies only to late registrations. The lookup asks for the latest finalized
            // attendance of the same record.
            infoAtendimento.isRegistroTardio.isTrue {
                val prontuarioId = infoAtendimento.prontuarioId
                val ultimoAtendimentoProfissionalFinalizado =
                    ultimoAtendimentoProfissionalFinalizadoByProntuarioIdQuery.execute(prontuarioId, true)

                // The result is a nullable Boolean, which is null when there is no earlier
                // attendance or it has no end time. isAfter is strict. For example, an attendance
                // that ended one hour after dataAtendimento triggers the error, while one ending
                // at exactly the same instant does not.
                val hasAtendimentoMaisRecente =
                    ultimoAtendimentoProfissionalFinalizado?.dataHorarioFim?.toInstant()
                        ?.isAfter(infoAtendimento.dataAtendimento)
                hasAtendimentoMaisRecente.isTrue {
                    // A form-level error, not tied to any field.
                    errors.error(
                        "Não é possível adicionar o registro para o cidadão, pois existe um atendimento realizado com data posterior à data do atendimento do registro tardio."
                    )
                }
            }
        }

        // isValid is checked again, so a late registration already rejected by the date check
        // skips this rule. Comparing with true treats a null flag as not late.
        if (errors.isValid() && infoAtendimento.isRegistroTardio == true) {
            // The !! assumes the list is present on this path; a null list throws
            // NullPointerException instead of adding an error. Any non-empty list is rejected.
            if (input.registrosVacinacao!!.isNotEmpty()) {
                errors.fieldError(AtendimentoIndividualInput::registrosVacinacao,
                    "Não é possível realizar transcrição da caderneta em um registro tardio.")
            }
        }

        // The same instance that was received or created by default is returned, holding all
        // errors gathered above.
        return errors
    }
}
