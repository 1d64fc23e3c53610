package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model

/**
 * Narrows the administration routes to one, when viaAdministracaoId is given.
 */
data class ViaAdmLocalAplicacaoQueryInput(
    val viaAdministracaoId: Long? = null,
)
