package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model

/**
 * mensagemEquipes defaults to a note that linked teams' information may be included.
 */
data class AcompanhamentoCondicaoSaudeParamsDto (

    val jasperPath: String,
    val tituloRelatorio: String,
    val mensagemEquipes: String = "O resultado pode contemplar informações de equipes vinculadas."
)
