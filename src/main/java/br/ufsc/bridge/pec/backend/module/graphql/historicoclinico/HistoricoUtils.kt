/*
 * Helpers that compare or pick a citizen's CPF or CNS, where a non-blank CPF always wins, plus one
 * that reorders " | "-joined text.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

fun validateCpfCnsHistoricoDw(
    nuCpfCidadao: String?,
    nuCnsCidadao: String?,
    nuCpfToCompare: String?,
    nuCnsToCompare: String?
): Boolean {
    // The CNS is compared only when the CPF is null or blank, and if both are blank the result is
    // false.
    return if (!nuCpfCidadao.isNullOrBlank()) {
        nuCpfCidadao == nuCpfToCompare
    } else if (!nuCnsCidadao.isNullOrBlank()) {
        nuCnsCidadao == nuCnsToCompare
    } else {
        false
    }
}

fun getCpfOuCnsHistoricoDw(nuCpfCidadao: String?, nuCnsCidadao: String?): String? {
    // A blank CPF falls through, so the CNS is returned even when it is null or blank.
    return if (!nuCpfCidadao.isNullOrBlank()) {
        nuCpfCidadao
    } else {
        nuCnsCidadao
    }
}

fun ordenaDadosClinicos(dadoClinicoText: String): String {
    // For example, "b | a | c" becomes "a | b | c"; the sort is lexicographic and case-sensitive.
    return dadoClinicoText.split(" | ").sorted().joinToString(" | ")
}
