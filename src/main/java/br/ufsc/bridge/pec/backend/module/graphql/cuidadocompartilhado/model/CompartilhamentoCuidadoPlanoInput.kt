package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model

import br.gov.bradebex.esus.enums.ClassificacaoPrioridadeCuidadoDbEnum

/**
 * A sharing of the citizen's care made in the attendance's plan: with a professional of the
 * municipality (a shared care), or, when isEncaminhamento, a referral guide; id names one already
 * saved.
 */
data class CompartilhamentoCuidadoPlanoInput(
    val id: Long? = null,
    val isEncaminhamento: Boolean = false,
    val lotacaoExecutanteId: Long? = null,
    val cid10: Long? = null,
    val ciap: Long? = null,
    val classificacaoPrioridade: ClassificacaoPrioridadeCuidadoDbEnum? = null,
    val discussao: String? = null,
    val cidadaoAceitaAtendTic: Boolean? = null,
)
