package br.ufsc.bridge.pec.backend.module.sdc.model

/**
 * Problemas/condicoes disponiveis para o SDC: [registrados] e, em separado,
 * [doProntuario].
 */
data class ProblemasCondicoesSdc(
    val registrados: Set<ProblemaRegistradoSdc>,
    val doProntuario: Set<ProblemaRegistradoSdc>
)
