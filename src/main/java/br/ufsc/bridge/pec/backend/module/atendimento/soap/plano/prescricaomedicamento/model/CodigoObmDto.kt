package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model

/**
 * The OBM code (Ontologia Brasileira de Medicamentos) of a CATMAT medicine, by the medicine's id.
 */
data class CodigoObmDto(
    val id: Long,
    val codigoObm: String,
)
