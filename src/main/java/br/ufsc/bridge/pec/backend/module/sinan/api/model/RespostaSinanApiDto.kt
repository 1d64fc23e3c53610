/*
 * Shorter reply than RespostaConsultaSinanApiDto: it keeps only that class's first four fields,
 * with the same types, and none of them nullable.
 */
package br.ufsc.bridge.pec.backend.module.sinan.api.model

import java.time.Instant

data class RespostaSinanApiDto(
    val protocolo: String,
    val identificadorOrigem: String,
    val status: StatusNotificacaoSinanApiEnum,
    val recebidoEm: Instant
)
