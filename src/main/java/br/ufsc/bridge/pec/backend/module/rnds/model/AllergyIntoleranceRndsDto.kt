package br.ufsc.bridge.pec.backend.module.rnds.model

import java.time.LocalDate

/**
 * Only the agent category and citizen identification are required; every other field defaults to
 * null when omitted.
 */
data class AllergyIntoleranceRndsDto(
    val grauCertezaAlergia: GrauCertezaAlergiaRndsEnum? = null,
    val categoriaAgenteCausador: String,
    val criticidade: CriticidadeRndsEnum? = null,
    val agenteCausadorCbara: String? = null,
    val agenteCausadorImunobiologico: String? = null,
    val agenteCausadorMedicamento: String? = null,
    val identificacaoCidadao: String,
    val codigoManifestacao: ManifestacaoRndsEnum? = null,
    val dataReacao: LocalDate? = null,
    val observacaoAlergia: String? = null,
)
