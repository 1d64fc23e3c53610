/*
 * Carries one procedure record: procedure code, citizen, attendance time, professional and unit
 * identifiers.
 */
package br.ufsc.bridge.pec.backend.module.rnds.model

import java.time.OffsetDateTime

/**
 * Only uuid and ineEquipe may be omitted, and uuid alone is a var.
 */
data class ProcedureRndsDto(
    var uuid: Int? = null,
    val codigoProcedimento: String,
    val identificacaoCidadao: String,
    val dataAtendimento: OffsetDateTime,
    val cboProfissional: String,
    val lotacao: String,
    val cnesUnidadeSaude: String,
    val ineEquipe: String? = null,
    val quantidadeProcedimento : Long
)
