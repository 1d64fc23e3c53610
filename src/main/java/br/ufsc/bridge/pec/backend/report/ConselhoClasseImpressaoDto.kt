package br.ufsc.bridge.pec.backend.report

/**
 * A professional's council registration as a print shows it: the number, the council's acronym and the acronym of
 * the issuing UF. Any of them may be absent.
 */
data class ConselhoClasseImpressaoDto(
    val numero: String?,
    val sigla: String?,
    val ufSigla: String?,
)
