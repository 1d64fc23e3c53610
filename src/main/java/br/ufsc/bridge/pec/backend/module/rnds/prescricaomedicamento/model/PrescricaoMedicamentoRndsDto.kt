/*
 * Groups one professional attendance's prescription data (attendance identifiers, health unit,
 * professional and council registration, attendance time) together with its medication requests.
 */
package br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.model

import java.time.OffsetDateTime

/**
 * Optional fields default to null, so callers can omit them. medicationRequests is the only
 * reassignable field and defaults to an empty list, but it may still be set to null, so readers
 * must handle both null and empty.
 */
data class PrescricaoMedicamentoRndsDto(
    val idAtendProf: Long,
    val coUnicoAtendProf: String,
    val identificadorSolicitante: String,
    val identificacaoCidadao: String? = null,
    val cnesUnidadeSaude: String,
    val cnsProfissional: String,
    val dataAtendimento: OffsetDateTime,
    val cboProfissional: String? = null,
    val numeroConselhoClasseProfissional: String? = null,
    val siglaConselhoClasseProfissional: String? = null,
    val ufConselhoClasse: String? = null,
    var medicationRequests: List<MedicationRequestRndsDto>? = emptyList()
)
