package br.ufsc.bridge.pec.backend.module.cidadao.model

/**
 * The food-insecurity questions of the form; null is unanswered.
 */
data class InformacoesSocioEconomicasInput(
    val statusAlimentosAcabaramAntesTerDinheiroComprarMais: Boolean? = null,
    val statusComeuAlgunsAlimentosQueTinhaDinheiroAcabou: Boolean? = null,
)
