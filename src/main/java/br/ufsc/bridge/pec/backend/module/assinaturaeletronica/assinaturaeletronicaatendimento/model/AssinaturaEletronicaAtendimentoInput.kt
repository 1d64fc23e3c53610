package br.ufsc.bridge.pec.backend.module.assinaturaeletronica.assinaturaeletronicaatendimento.model

/**
 * Carries the ids of the atendimentos to sign in one request.
 */
data class AssinaturaEletronicaAtendimentoInput(
    val atendimentoIds: List<Long>
)
