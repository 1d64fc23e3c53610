package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosClinicosSinanInput
import br.ufsc.bridge.pec.model.sinan.enums.SituacaoAgravoSinanEnum
import java.time.LocalDate
import kotlin.reflect.KProperty1

private const val MSG_AGRAVO_OBRIGATORIO = "Informe ao menos um agravo suspeito ou confirmado."
private const val MSG_AGRAVO_NAO_AVALIADO = "Deve conter apenas CID-10 notificáveis avaliados no atendimento."
private const val MSG_AGRAVO_REPETIDO = "Não deve conter CID-10 repetido."

private const val OUTRO_SINAL_SINTOMA_MAX_LENGTH = 15
private const val MSG_ASSINTOMATICO_COM_OUTROS_SINAIS_SINTOMAS =
    "Assintomático não pode ser informado junto com outros sinais e sintomas."
private const val MSG_SINAL_SINTOMA_CODIGO_INVALIDO = "Deve conter apenas códigos numéricos de sinais e sintomas."
private const val MSG_SINAL_SINTOMA_REPETIDO = "Não deve conter sinal ou sintoma repetido."

/**
 * Requires at least one digit, so an empty code never matches.
 */
private val CODIGO_SINAL_SINTOMA_REGEX = Regex("\\d+")

/**
 * Only SUSPEITO and CONFIRMADO have entries, so a lookup for any other situation yields null.
 */
private val MSGS_AGRAVO_FORA_DA_SITUACAO = mapOf(
    SituacaoAgravoSinanEnum.SUSPEITO to "Deve conter apenas doenças/agravos notificados como suspeitos.",
    SituacaoAgravoSinanEnum.CONFIRMADO to "Deve conter apenas doenças/agravos notificados como confirmados.",
)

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
 * Both properties are nullable, so any check over this list must allow an absent date.
 */
private val DATAS_CLINICAS: List<KProperty1<DadosClinicosSinanInput, LocalDate?>> = listOf(
    DadosClinicosSinanInput::dataPrimeirosSintomas,
    DadosClinicosSinanInput::dataDiagnostico,
)
