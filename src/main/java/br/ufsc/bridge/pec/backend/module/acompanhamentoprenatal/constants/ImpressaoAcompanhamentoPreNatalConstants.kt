/*
 * Holds the fixed texts and template path for printing prenatal follow-up.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.constants

object ImpressaoAcompanhamentoPreNatalConstants {
    /**
     * The title ends with a colon and a space so that a value can be appended to it directly.
     */
    const val TITULO_SECAO_ANTECEDENTES_OBSTETRICOS: String = "ANTECEDENTES OBSTÉTRICOS - ÚLTIMA ATUALIZAÇÃO: "

    const val REPORT_TITLE: String = "ACOMPANHAMENTO DE PRÉ-NATAL"
    const val REPORT_PATH_NEXT: String = "/jasper/acompanhamentoPreNatal/acompanhamento_prenatal_next"

    const val TEXTO_RISCO_IDENTIFICADO: String = "Identificado"
    const val TEXTO_RISCO_NAO_IDENTIFICADO: String = "Não identificado"

    const val TEXTO_CONSULTAS_SEM_REGISTRO: String = "0"

    const val MSG_ERRO_IMPRESSAO_SEM_DUM: String = "Não é possível imprimir pré-natal sem a DUM preenchida."
}
