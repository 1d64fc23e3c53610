/*
 * Data class with a required id; every other field is a nullable var defaulting to null, so
 * callers can build it from the id alone and fill fields later.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto

import java.time.LocalDate
import java.util.Date

data class V1ExameDto(
    val id: Long,
    var procedimento: V1ProcedimentoDto? = null,
    var dataRealizado: Date? = null,
    var descricao: String? = null,
    var exameEspecificoEnum: String? = null,
    var valor: Number? = null,
    var igDias: Int? = null,
    var igSemanas: Int? = null,
    var dpp: LocalDate? = null,
    var resultadoExamePuericulturaEnum: String? = null,
    var resultadoExameEstruturadoQualitativoEnum: String? = null,
    var prontuarioId: Long? = null,
)
