package br.ufsc.bridge.pec.backend.module.atendimento.soap.subjetivo.model

/**
 * The subjective section of an attendance: its text, the CIAP-2 ids of the reasons for the
 * consultation, and the answer to the recommended smoking action (whether the citizen smokes).
 */
data class SubjetivoInput(
    val texto: String? = null,
    val ciaps: List<Long> = listOf(),
    val respostaTabagismo: Boolean? = null,
)
