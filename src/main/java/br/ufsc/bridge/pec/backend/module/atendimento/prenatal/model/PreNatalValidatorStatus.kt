package br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model

import java.time.LocalDate

/**
 * Status de validações realizadas no pré-natal.
 */
data class PreNatalValidatorStatus(
    val preNatalId: Long? = null,
    val isGestante: Boolean = false,

    // Validações relacionadas à avaliação de problemas de condição
    val avaliacaoHasProblemaCondicaoDePreNatal: Boolean = false,
    val avaliacaoHasProblemaCondicaoEncerraGestacaoNaoEvoluido: Boolean = false,
    val avaliacaoHasW78Resolvido: Boolean = false,
    val avaliacaoHasProblemaCondicaoPuerperioNaoEvoluido: Boolean = false,

    val dataInicioGestacao: LocalDate? = null,
    val isMedicoOuEnfermeiro: Boolean = false,

    // Indica se há atendimento de profissional no pré-natal
    val hasAtendProfPreNatal: Boolean = false
)
