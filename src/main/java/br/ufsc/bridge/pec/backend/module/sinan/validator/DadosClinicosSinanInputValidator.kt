/*
 * Validates the clinical-data part of a SINAN notification input and collects field errors on one
 * Validator, which is returned to the caller. Which fields are required, and which must stay
 * empty, depends on the notifiable CID-10 entries in the suspected and confirmed lists (looked up
 * in CIDS10_NOTIFICAVEIS_SINAN_MAP) and on the sign/symptom codes "1" and "2". Facts the input
 * does not hold are passed into validate: the notification and birth dates, the CID-10 ids
 * assessed in the visit, the age and the never-worked flag. The steps run in a fixed order because
 * the sign/symptom checks use isValid to read the result of earlier checks on the same field.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosClinicosSinanInput
import br.ufsc.bridge.pec.backend.module.sinan.model.TipoDataReferenciaSinanEnum
import br.ufsc.bridge.pec.backend.module.sinan.util.CIDS10_NOTIFICAVEIS_SINAN_MAP
import br.ufsc.bridge.pec.backend.module.sinan.util.isIdadeAte
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.sinan.enums.SimNaoSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.SituacaoAgravoSinanEnum
import br.ufsc.bridge.platform.validation.rules.Rules
import java.time.LocalDate
import kotlin.reflect.KProperty1
import org.springframework.stereotype.Component

/**
 * Registered as a Spring bean; the class has no fields, so one instance can serve every call.
 */
@Component
class DadosClinicosSinanInputValidator {
    /**
     * Every step writes into the same Validator built by Validator.of, and none stops the others,
     * so one call can report errors on several fields. validateCamposDosAgravos must run before
     * validateCodigosSinaisSintomas and validateAssintomatico, because those two skip their checks
     * unless sinaisSintomas is still valid.
     */
    fun validate(
        input: DadosClinicosSinanInput,
        dataNotificacao: LocalDate?,
        dataNascimento: LocalDate?,
        cid10IdsAvaliados: Set<Long>,
        idadeEmAnos: Int?,
        nuncaTrabalhou: Boolean?,
    ): Validator<DadosClinicosSinanInput> =
        Validator.of(input)
            .apply { validateRelacionadoTrabalho(input, this, idadeEmAnos, nuncaTrabalhou) }
            .apply { validateAgravos(input, this, cid10IdsAvaliados) }
            .apply { validateCamposDosAgravos(input, this) }
            .apply { validateCodigosSinaisSintomas(input, this) }
            .apply { validateAssintomatico(input, this) }
            .apply { validateOutroSinalSintoma(input, this) }
            .apply { validateDatasClinicas(this, dataNotificacao, dataNascimento) }

    private fun validateRelacionadoTrabalho(
        input: DadosClinicosSinanInput,
        errors: Validator<DadosClinicosSinanInput>,
        idadeEmAnos: Int?,
        nuncaTrabalhou: Boolean?,
    ) {
        val campo = DadosClinicosSinanInput::relacionadoTrabalho
        // The age rule is tested first. A child of 5 who is also flagged as never worked gets the
        // age message.
        val mensagemDeveSerNao =
            when {
                isIdadeAte(idadeEmAnos, 5) ->
                    "Deve ser \"Não\" quando a idade for até 5 anos."
                nuncaTrabalhou == true ->
                    "Deve ser \"Não\" quando nunca trabalhou."
                else -> null
            }

        // A null message means no rule forces "Não", so only presence is checked. Otherwise any
        // value other than NAO, including null, gets the specific message.
        if (mensagemDeveSerNao == null) {
            errors.check(campo, Rules.required)
        } else if (input.relacionadoTrabalho != SimNaoSinanEnum.NAO) {
            errors.fieldError(campo, mensagemDeveSerNao)
        }
    }

    private fun validateAgravos(
        input: DadosClinicosSinanInput,
        errors: Validator<DadosClinicosSinanInput>,
        cid10IdsAvaliados: Set<Long>,
    ) {
        // Only evaluated ids that have an entry in the notifiable map count. Any other evaluated
        // CID-10 is ignored for both lists.
        val cid10IdsNotificaveisAvaliados = cid10IdsAvaliados
            .intersect(CIDS10_NOTIFICAVEIS_SINAN_MAP.keys)

        // Both fields get the same message so each shows it. The per-list checks below still run
        // after it.
        if (input.agravosSuspeitos.isEmpty() && input.agravosConfirmados.isEmpty()) {
            errors.fieldError(
                DadosClinicosSinanInput::agravosSuspeitos,
                "Informe ao menos um agravo suspeito ou confirmado.",
            )
            errors.fieldError(
                DadosClinicosSinanInput::agravosConfirmados,
                "Informe ao menos um agravo suspeito ou confirmado.",
            )
        }

        validateListaAgravos(
            input = input,
            errors = errors,
            campo = DadosClinicosSinanInput::agravosSuspeitos,
            situacao = SituacaoAgravoSinanEnum.SUSPEITO,
            cid10IdsNotificaveisAvaliados = cid10IdsNotificaveisAvaliados,
        )

        validateListaAgravos(
            input = input,
            errors = errors,
            campo = DadosClinicosSinanInput::agravosConfirmados,
            situacao = SituacaoAgravoSinanEnum.CONFIRMADO,
            cid10IdsNotificaveisAvaliados = cid10IdsNotificaveisAvaliados,
        )
    }

    /**
     * The when stops at the first rule that fails, so each list gets at most one error. Example:
     * the evaluated notifiable ids are 10 (suspected) and 20 (confirmed). Suspects [10, 10] fail
     * on repetition. Suspects [20] pass the membership check but fail the situation check.
     * Suspects [] pass the first three rules and fail only because 10 is missing.
     */
    private fun validateListaAgravos(
        input: DadosClinicosSinanInput,
        errors: Validator<DadosClinicosSinanInput>,
        campo: KProperty1<DadosClinicosSinanInput, List<Long>>,
        situacao: SituacaoAgravoSinanEnum,
        cid10IdsNotificaveisAvaliados: Set<Long>,
    ) {
        val cid10Ids = campo(input)
        // These are the ids the list must hold: every evaluated notifiable id whose map entry has
        // this situation.
        val cid10IdsEsperados = cid10IdsNotificaveisAvaliados
            .filter { CIDS10_NOTIFICAVEIS_SINAN_MAP[it]?.situacao == situacao }

        when {
            cid10Ids.size != cid10Ids.toSet().size ->
                errors.fieldError(campo, "Não deve conter CID-10 repetido.")
            !cid10IdsNotificaveisAvaliados.containsAll(cid10Ids) ->
                errors.fieldError(campo, "Deve conter apenas CID-10 notificáveis avaliados no atendimento.")
            // This rule is reached only when every id is an evaluated notifiable one, so the map
            // lookup inside drops none of them.
            !isTodosNaSituacao(cid10Ids, situacao) ->
                errors.fieldError(campo, MSGS_AGRAVO_FORA_DA_SITUACAO.getValue(situacao))
            !cid10Ids.containsAll(cid10IdsEsperados) ->
                errors.fieldError(campo, MSGS_AGRAVO_AUSENTE.getValue(situacao))
        }
    }

    /**
     * Ids absent from the map are dropped before the test, and all() on an empty result is true.
     */
    private fun isTodosNaSituacao(
        cid10Ids: List<Long>,
        situacao: SituacaoAgravoSinanEnum,
    ) = getCid10sNotificaveis(cid10Ids)
        .all { it.situacao == situacao }

    private fun validateCamposDosAgravos(
        input: DadosClinicosSinanInput,
        errors: Validator<DadosClinicosSinanInput>
    ) {
        // The two lists are merged, and ids without a map entry are dropped. Repeated ids do no
        // harm because of the toSet and any() below.
        val cid10sNotificaveis = getCid10sNotificaveis(
            input.agravosSuspeitos + input.agravosConfirmados,
        )
        val tiposDataReferencia = cid10sNotificaveis
            .map { it.tipoDataReferencia }
            .toSet()
        val isSinaisSintomasEnabled = cid10sNotificaveis.any { it.habilitaSinaisSintomas }

        // The symptom-onset date is required only when some agravo uses it as reference and "1" is
        // not among the symptoms. In every other case Rules.empty applies.
        validateDataReferencia(
            errors = errors,
            data = DadosClinicosSinanInput::dataInicioSintomas,
            isEnabled = tiposDataReferencia.contains(TipoDataReferenciaSinanEnum.DATA_INICIO_SINTOMAS)
                    && !input.isAssintomatico()
        )
        validateDataReferencia(
            errors = errors,
            data = DadosClinicosSinanInput::dataDiagnostico,
            isEnabled = tiposDataReferencia.contains(TipoDataReferenciaSinanEnum.DATA_DIAGNOSTICO)
        )
        // When no agravo enables signs and symptoms, the list is held to Rules.empty rather than
        // left unchecked.
        errors.check(
            DadosClinicosSinanInput::sinaisSintomas,
            if (isSinaisSintomasEnabled) Rules.required else Rules.empty,
        )
    }

    private fun validateCodigosSinaisSintomas(
        input: DadosClinicosSinanInput,
        errors: Validator<DadosClinicosSinanInput>
    ) {
        // A required/empty failure from validateCamposDosAgravos already marks the field, so no
        // second message is added.
        if (!errors.isValid(DadosClinicosSinanInput::sinaisSintomas)) {
            return
        }

        val codigos = input.sinaisSintomas
        when {
            // matches needs the whole code to be digits: "12" passes, while "" and "1a" do not.
            // Format is tested before repetition, so ["a", "a"] reports only the format error.
            codigos.any { !CODIGO_SINAL_SINTOMA_REGEX.matches(it) } ->
                errors.fieldError(DadosClinicosSinanInput::sinaisSintomas, "Deve conter apenas códigos numéricos de sinais e sintomas.")
            codigos.size != codigos.toSet().size ->
                errors.fieldError(DadosClinicosSinanInput::sinaisSintomas, "Não deve conter sinal ou sintoma repetido.")
        }
    }

    private fun validateAssintomatico(
        input: DadosClinicosSinanInput,
        errors: Validator<DadosClinicosSinanInput>,
    ) {
        // ["1"] alone is accepted and ["1", "3"] is rejected. ["1", "1"] has already failed the
        // repetition check, so isValid stops it before the size test.
        if (
            errors.isValid(DadosClinicosSinanInput::sinaisSintomas)
            && input.isAssintomatico()
            && input.sinaisSintomas.size > 1
        ) {
            errors.fieldError(
                prop = DadosClinicosSinanInput::sinaisSintomas,
                message = "Assintomático não pode ser informado junto com outros sinais e sintomas.",
            )
        }
    }

    private fun validateOutroSinalSintoma(
        input: DadosClinicosSinanInput,
        errors: Validator<DadosClinicosSinanInput>,
    ) {
        // Unlike the two steps before, this runs whether or not sinaisSintomas passed its own
        // checks. When code "2" is present, outroSinalSintoma is required; otherwise Rules.empty
        // applies.
        val isOutroSelecionado = input.sinaisSintomas.contains("2")

        // The 15-character limit is a second rule on the same field, checked after the
        // required/empty rule.
        errors
            .check(
                DadosClinicosSinanInput::outroSinalSintoma,
                if (isOutroSelecionado) Rules.required else Rules.empty,
            )
            .check(DadosClinicosSinanInput::outroSinalSintoma, Rules.maxLength(15))
    }

    private fun validateDataReferencia(
        errors: Validator<DadosClinicosSinanInput>,
        data: KProperty1<DadosClinicosSinanInput, LocalDate?>,
        isEnabled: Boolean,
    ) {
        // The switch is strict both ways: an enabled date must be filled, and a disabled one must
        // be empty.
        errors.check(data, if (isEnabled) Rules.required else Rules.empty)
    }

    /**
     * Keeps input order and repeated ids; ids missing from CIDS10_NOTIFICAVEIS_SINAN_MAP are
     * dropped.
     */
    private fun getCid10sNotificaveis(
        cid10Ids: List<Long>,
    ) = cid10Ids.mapNotNull(CIDS10_NOTIFICAVEIS_SINAN_MAP::get)

    /**
     * Each reference date bounds both clinical dates, and the bound is inclusive, so a date equal
     * to either reference passes. A null reference skips its bound entirely.
     */
    private fun validateDatasClinicas(
        errors: Validator<DadosClinicosSinanInput>,
        dataNotificacao: LocalDate?,
        dataNascimento: LocalDate?,
    ) {
        dataNotificacao?.also { dataNotificacao ->
            DATAS_CLINICAS.forEach { data ->
                errors.check(data, PecRules.before(
                    reference = dataNotificacao,
                    acceptEqual = true,
                    errorText = "Deve ser anterior ou igual à data da notificação.",
                ))
            }
        }

        dataNascimento?.also { dataNascimento ->
            DATAS_CLINICAS.forEach { data ->
                errors.check(data, PecRules.after(
                    reference = dataNascimento,
                    acceptEqual = true,
                    errorText = "Deve ser posterior ou igual à data de nascimento.",
                ))
            }
        }
    }

}

private const val MSG_AGRAVO_OBRIGATORIO = "Informe ao menos um agravo suspeito ou confirmado."
private const val MSG_AGRAVO_NAO_AVALIADO = "Deve conter apenas CID-10 notificáveis avaliados no atendimento."
private const val MSG_AGRAVO_REPETIDO = "Não deve conter CID-10 repetido."

private const val OUTRO_SINAL_SINTOMA_MAX_LENGTH = 15
private const val MSG_ASSINTOMATICO_COM_OUTROS_SINAIS_SINTOMAS =
    "Assintomático não pode ser informado junto com outros sinais e sintomas."
private const val MSG_SINAL_SINTOMA_CODIGO_INVALIDO = "Deve conter apenas códigos numéricos de sinais e sintomas."
private const val MSG_SINAL_SINTOMA_REPETIDO = "Não deve conter sinal ou sintoma repetido."

/**
 * Used with matches, so the whole code must be one or more of the digits 0-9.
 */
private val CODIGO_SINAL_SINTOMA_REGEX = Regex("\\d+")

/**
 * Read with getValue, which throws NoSuchElementException for a situation that has no entry here.
 */
private val MSGS_AGRAVO_FORA_DA_SITUACAO = mapOf(
    SituacaoAgravoSinanEnum.SUSPEITO to "Deve conter apenas doenças/agravos notificados como suspeitos.",
    SituacaoAgravoSinanEnum.CONFIRMADO to "Deve conter apenas doenças/agravos notificados como confirmados.",
)

/**
 * Read with getValue in the last rule of validateListaAgravos; a situation without an entry would
 * throw there.
 */
private val MSGS_AGRAVO_AUSENTE = mapOf(
    SituacaoAgravoSinanEnum.SUSPEITO to "Deve conter todos os CID-10 notificáveis suspeitos avaliados no atendimento.",
    SituacaoAgravoSinanEnum.CONFIRMADO to "Deve conter todos os CID-10 notificáveis confirmados avaliados no atendimento.",
)

// O código de sinal/sintoma "1" indica assintomático
private fun DadosClinicosSinanInput.isAssintomatico() = sinaisSintomas.contains("1")

private const val MSG_DATA_POSTERIOR_NOTIFICACAO = "Deve ser anterior ou igual à data da notificação."
private const val MSG_DATA_ANTERIOR_NASCIMENTO = "Deve ser posterior ou igual à data de nascimento."

private const val MSG_RELACIONADO_TRABALHO_NUNCA_TRABALHOU = "Deve ser \"Não\" quando nunca trabalhou."
private const val MSG_RELACIONADO_TRABALHO_IDADE = "Deve ser \"Não\" quando a idade for até 5 anos."

/**
 * The clinical dates that validateDatasClinicas checks against each reference date, in this order.
 */
private val DATAS_CLINICAS: List<KProperty1<DadosClinicosSinanInput, LocalDate?>> = listOf(
    DadosClinicosSinanInput::dataInicioSintomas,
    DadosClinicosSinanInput::dataDiagnostico,
)
