package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.orientacao.model

/**
 * An orientation given to the citizen in the plan; id names one already saved.
 */
data class OrientacaoPlanoInput(
    val id: Long? = null,
    val descricao: String,
)
