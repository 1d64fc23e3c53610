package br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.model

/**
 * A family history item: its CIAP-2 or CID-10 and a note; id names the stored item it edits.
 */
data class AntecedenteFamiliarCiapInput(
    val id: Long? = null,
    val ciapId: Long? = null,
    val cid10Id: Long? = null,
    val observacao: String? = null,
)
