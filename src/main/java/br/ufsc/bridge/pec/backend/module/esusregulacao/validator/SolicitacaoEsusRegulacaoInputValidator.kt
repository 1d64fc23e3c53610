/*
 * Checks a regulation request input and collects every failure into a FormError tree instead of
 * throwing. validate runs the top-level field rules first. It then hands the nested procedure and
 * risk-classification objects to child FormErrors, and runs the cross-field rules for return,
 * items, conditional descriptions and CID-10 on the root. Some checks read earlier results, so
 * call order matters: item details are checked only when the procedure and the item list already
 * passed, and the CID-by-sex check runs only when nothing has failed so far.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.validator

import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.SalvarAtendimentoIndividualValidatorDto
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.validator.Cid10CommonValidator
import br.ufsc.bridge.pec.backend.module.esusregulacao.model.ClassificacaoRiscoEsusRegulacaoInput
import br.ufsc.bridge.pec.backend.module.esusregulacao.model.ItemProcedimentoEsusRegulacaoInput
import br.ufsc.bridge.pec.backend.module.esusregulacao.model.ProcedimentoEsusRegulacaoInput
import br.ufsc.bridge.pec.backend.module.esusregulacao.model.SolicitacaoEsusRegulacaoInput
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.TipoSolicitacaoEnum
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules
import br.ufsc.bridge.platform.validation.rules.Rules.maxLength
import br.ufsc.bridge.platform.validation.rules.Rules.required
import org.springframework.stereotype.Component
import kotlin.reflect.KProperty1

@Component
class SolicitacaoEsusRegulacaoInputValidator(
    private val cid10Validator: Cid10CommonValidator,
) {
    /**
     * Callers may pass an existing FormError so these errors join a larger form; by default a
     * fresh one is built from input. The same instance is returned.
     */
    fun validate(
        input: SolicitacaoEsusRegulacaoInput,
        infoAtendimento: SalvarAtendimentoIndividualValidatorDto,
        errors: FormError<SolicitacaoEsusRegulacaoInput> = Validator.of(input),
    ): FormError<SolicitacaoEsusRegulacaoInput> {
        errors.check(SolicitacaoEsusRegulacaoInput::centralSolicitante, Rules.minRange(1))
        errors.check(SolicitacaoEsusRegulacaoInput::centralExecutante, Rules.minRange(1))
        errors.check(SolicitacaoEsusRegulacaoInput::justificativa, required)
        errors.check(SolicitacaoEsusRegulacaoInput::justificativa, maxLength(2000))

        // The procedure and risk-classification checks write into child FormErrors, so their
        // failures are reported under those properties.
        validateProcedimento(errors.formError(SolicitacaoEsusRegulacaoInput::procedimento))
        validateClassificacaoRisco(input.classificacaoRisco, errors.formError(SolicitacaoEsusRegulacaoInput::classificacaoRisco))
        validateRetorno(input, errors)
        validateItens(input, errors)
        validateDescricaoCondicional(input.alergico, SolicitacaoEsusRegulacaoInput::descricaoAlergia, errors)
        validateDescricaoCondicional(input.deficiente, SolicitacaoEsusRegulacaoInput::descricaoDeficiencia, errors)
        validateDescricaoCondicional(input.judicial, SolicitacaoEsusRegulacaoInput::descricaoDadosJudiciais, errors)
        // This must stay last, because its sex check runs only when no earlier rule has recorded
        // an error.
        validateCid10(input, infoAtendimento, errors)

        return errors
    }

    private fun validateCid10(
        input: SolicitacaoEsusRegulacaoInput,
        infoAtendimento: SalvarAtendimentoIndividualValidatorDto,
        errors: FormError<SolicitacaoEsusRegulacaoInput>,
    ) {
        cid10Validator.checkCidAtivo(input.cid10Id, errors = errors)
        // The sex check is skipped when checkCidAtivo or any earlier rule added an error, so an
        // inactive CID yields only one message.
        errors.isValid().isTrue {
            cid10Validator.checkCidBySexo(
                input.cid10Id,
                infoAtendimento.identidadeGeneroInformada,
                infoAtendimento.cidadaoSexo,
                errors,
                "Cid não permitido para o sexo.",
                SolicitacaoEsusRegulacaoInput::cid10Id,
            )
        }
    }

    private fun validateRetorno(
        input: SolicitacaoEsusRegulacaoInput,
        errors: FormError<SolicitacaoEsusRegulacaoInput>,
    ) {
        // For any type other than CONSULTA, a non-null retorno must be false. For example, another
        // type with retorno = true fails, while retorno = null is not checked.
        if (input.tipoSolicitacao != TipoSolicitacaoEnum.CONSULTA) {
            input.retorno.notNull {
                errors.check(SolicitacaoEsusRegulacaoInput::retorno, PecRules.isFalse)
            }
        }
    }

    private fun validateItens(
        input: SolicitacaoEsusRegulacaoInput,
        errors: FormError<SolicitacaoEsusRegulacaoInput>,
    ) {
        // A grupo of null counts as false. Items are required only for a non-consultation request
        // whose procedure is a group; in every other case the list must be empty.
        val exigeItens = input.tipoSolicitacao != TipoSolicitacaoEnum.CONSULTA && (input.procedimento.grupo == true)
        if (exigeItens) {
            errors.check(SolicitacaoEsusRegulacaoInput::itens, required)
        } else {
            errors.check(SolicitacaoEsusRegulacaoInput::itens, Rules.empty)
        }

        // limiteSelecao comes from the procedure, so counting and duplicate checks are skipped
        // while the procedure has errors.
        if (!errors.isValid(SolicitacaoEsusRegulacaoInput::procedimento)) return

        val itens = input.itens
        if (itens.isNullOrEmpty()) return
        // Two items are duplicates when they share procedimentoInterno.
        errors.check(SolicitacaoEsusRegulacaoInput::itens, PecRules.noDuplicates({ it.procedimentoInterno }, "Não são permitidos itens duplicados."))

        // A null limit means no cap. With limiteSelecao = 2 and 3 items, the field gets the error
        // "Excede o limite de 2 item(ns)…".
        val limiteSelecao = input.procedimento.limiteSelecao
        (limiteSelecao != null && itens.size > limiteSelecao).isTrue {
            errors.fieldError(SolicitacaoEsusRegulacaoInput::itens, "Excede o limite de $limiteSelecao item(ns) selecionável(is).")
        }

        // Per-item rules run only when the list as a whole passed, which avoids piling item errors
        // on top of a duplicate or limit error.
        if (!errors.isValid(SolicitacaoEsusRegulacaoInput::itens)) return

        // forEach gives each element its own child FormError; the index is not needed.
        errors.forEach(SolicitacaoEsusRegulacaoInput::itens) { _, itemErrors ->
            validateItem(itemErrors)
        }
    }

    private fun validateItem(errors: FormError<ItemProcedimentoEsusRegulacaoInput>) {
        errors.check(ItemProcedimentoEsusRegulacaoInput::quantidade, Rules.minRange(1))

        errors.check(ItemProcedimentoEsusRegulacaoInput::procedimentoInterno, required)

        errors.check(ItemProcedimentoEsusRegulacaoInput::codigoProcedimento, maxLength(30))

        errors.check(ItemProcedimentoEsusRegulacaoInput::cid, required)
        errors.check(ItemProcedimentoEsusRegulacaoInput::codigoCid, maxLength(30))

        errors.check(ItemProcedimentoEsusRegulacaoInput::observacao, required)
        errors.check(ItemProcedimentoEsusRegulacaoInput::descricaoObservacao, maxLength(255))
    }

    private fun validateProcedimento(errors: FormError<ProcedimentoEsusRegulacaoInput>) {
        errors.check(ProcedimentoEsusRegulacaoInput::codigo, Rules.minRange(1))
        errors.check(ProcedimentoEsusRegulacaoInput::nome, required)
        errors.check(ProcedimentoEsusRegulacaoInput::nome, maxLength(255))
        errors.check(ProcedimentoEsusRegulacaoInput::codigoSigtap, maxLength(30))
    }

    private fun validateClassificacaoRisco(
        input: ClassificacaoRiscoEsusRegulacaoInput,
        errors: FormError<ClassificacaoRiscoEsusRegulacaoInput>,
    ) {
        errors.check(ClassificacaoRiscoEsusRegulacaoInput::codigo, Rules.minRange(0))
        errors.check(ClassificacaoRiscoEsusRegulacaoInput::nome, required)
        errors.check(ClassificacaoRiscoEsusRegulacaoInput::nome, maxLength(255))
        // Code 4 means "not classified", so descricao may be empty there, but the length limit
        // below still applies. Any other code, including 0, requires it.
        if (input.codigo != CODIGO_CLASSIFICACAO_RISCO_NAO_CLASSIFICADO) {
            errors.check(ClassificacaoRiscoEsusRegulacaoInput::descricao, required)
        }
        errors.check(ClassificacaoRiscoEsusRegulacaoInput::descricao, maxLength(255))
        errors.check(ClassificacaoRiscoEsusRegulacaoInput::cor, required)
        errors.check(ClassificacaoRiscoEsusRegulacaoInput::cor, maxLength(20))
    }

    /**
     * Used for the allergy, disability and judicial pairs. A true flag makes the description
     * required and at most 200 characters; a false or null flag requires it to be empty.
     */
    private fun validateDescricaoCondicional(
        flag: Boolean?,
        property: KProperty1<SolicitacaoEsusRegulacaoInput, String?>,
        errors: FormError<SolicitacaoEsusRegulacaoInput>,
    ) {
        if (flag == true) {
            errors.check(property, required)
            errors.check(property, maxLength(200))
        } else {
            errors.check(property, Rules.empty)
        }
    }

    companion object {
        const val CODIGO_CLASSIFICACAO_RISCO_NAO_CLASSIFICADO = 4L
    }
}
