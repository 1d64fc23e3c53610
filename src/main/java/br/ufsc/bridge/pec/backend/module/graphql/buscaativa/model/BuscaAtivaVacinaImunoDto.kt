/*
 * Immutable record in which id, nome and siglaDose are required and every other field is nullable,
 * defaulting to null when omitted.
 */
package br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model

import java.time.LocalDate

data class BuscaAtivaVacinaImunoDto(
    val id: Long,
    val cidadaoId: Long? = null,
    val cpfCidadao: String? = null,
    val nome: String,
    val siglaDose: String,
    val dataAplicacaoVacina: LocalDate? = null,
    val imunobiologicoId: Long? = null,
    val doseId: Long? = null,
)
