/*
 * Turns nullable citizen and attendance data into printable text, falling back from one identifier
 * to the other. A blank CPF with CNS "123" prints "123", and a blank CNS then gives null.
 */
package br.ufsc.bridge.pec.backend.common.util

import br.gov.bradebex.esus.enums.ClassificacaoRiscoDbEnum

/**
 * Text of the citizen and attendance fields shown on printed documents.
 */
object ImpressaoUtils {

    /**
     * The masked CPF when there is one, else the CNS; null when the citizen has neither.
     */
    fun formatCpfCnsCidadao(cpf: String?, cns: String?): String? =
        if (!cpf.isNullOrBlank()) MaskUtils.maskCpf(cpf) else cns?.takeIf { it.isNotBlank() }

    /**
     * A null classification stays null; otherwise its descricao is printed.
     */
    fun formatClassificacaoRisco(classificacaoRisco: ClassificacaoRiscoDbEnum?): String? = classificacaoRisco?.descricao
}
