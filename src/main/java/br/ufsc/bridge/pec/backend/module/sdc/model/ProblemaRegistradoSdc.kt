package br.ufsc.bridge.pec.backend.module.sdc.model

import br.ufsc.bridge.pec.backend.module.sdc.regras.model.ProblemaCondicaoSdc
import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum
import java.time.LocalDate

/**
 * Representa um problema/condicao ja registrado, com situacao e data de registro
 * opcionais e a origem do registro: [OrigemProblemaRegistradoSdc.ATENDIMENTO_ATUAL]
 * ou [OrigemProblemaRegistradoSdc.PRONTUARIO] (padrao).
 */
data class ProblemaRegistradoSdc(
    val problemaCondicao: ProblemaCondicaoSdc,
    val situacaoProblema: SituacaoProblemaEnum?,
    val dataRegistro: LocalDate?,
    val origem: OrigemProblemaRegistradoSdc = OrigemProblemaRegistradoSdc.PRONTUARIO
)
