package br.ufsc.bridge.pec.backend.module.rnds.model

import java.time.LocalDate

/**
 * One allergy of the citizen (its last evolution, with one of its manifestations) as AllergyIntoleranceRndsQuery reads
 * it. Only the agent category and citizen identification are required; every other field defaults to null when
 * omitted.
 */
data class AllergyIntoleranceRndsDto(
    val grauCerteza: GrauCertezaAlergiaRndsEnum? = null,
    val categoria: String,
    val criticidade: CriticidadeRndsEnum? = null,
    val agenteCausadorCodigoCbara: String? = null,
    val agenteCausadorVacina: String? = null,
    val agenteCausadorMedicamento: String? = null,
    val identificacaoCidadao: String,
    val manifestacoes: ManifestacaoRndsEnum? = null,
    val dataHoraInicio: LocalDate? = null,
    val observacao: String? = null,
)
