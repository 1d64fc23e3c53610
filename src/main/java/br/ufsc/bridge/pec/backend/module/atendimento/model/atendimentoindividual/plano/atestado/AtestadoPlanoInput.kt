package br.ufsc.bridge.pec.backend.module.atendimento.model.atendimentoindividual.plano.atestado

/**
 * The certificates issued in the plan, by kind.
 */
data class AtestadoPlanoInput(
    val emBranco: List<AtestadoEmBrancoPlanoInput>? = emptyList(),
    val licencaMaternidade: List<LicencaMaternidadePlanoInput>? = emptyList(),
)
