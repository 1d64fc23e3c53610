/*
 * Defines the report titles and the parameters passed to a Jasper report; the IVCF title is the
 * base title plus a suffix.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model

const val ACOMP_CONDICAO_SAUDE_TITULO_RELATORIO = "ACOMPANHAMENTO DE CONDIÇÕES DE SAÚDE"

const val ACOMP_CONDICAO_SAUDE_IVCF_TITULO_RELATORIO = "${ACOMP_CONDICAO_SAUDE_TITULO_RELATORIO} - IVCF-20"

data class AcompanhamentoCondicaoSaudeParamsDto (

    val jasperPath: String,
    val tituloRelatorio: String,
    val mensagemEquipes: String = "O resultado pode contemplar informações de equipes vinculadas."
)
