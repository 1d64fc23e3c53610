package br.ufsc.bridge.pec.backend.module.sdc.model

import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum

/**
 * Problema/condicao identificado por CID-10 e/ou CIAP-2, com situacao opcional.
 */
data class ProblemaCondicaoSdcInput(
    val cid10: String?,
    val ciap2: String?,
    val situacaoProblema: SituacaoProblemaEnum? = null
)
