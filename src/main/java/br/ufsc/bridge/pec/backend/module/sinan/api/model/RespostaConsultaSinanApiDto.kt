/*
 * Immutable data holder for a consultation reply: numeroNotificacao, processadoEm and erros are
 * nullable and may be absent, while every other field is required.
 */
package br.ufsc.bridge.pec.backend.module.sinan.api.model

import java.time.Instant

data class RespostaConsultaSinanApiDto(
    val protocolo: String,
    val identificadorOrigem: String,
    val status: StatusNotificacaoSinanApiEnum,
    val recebidoEm: Instant,
    val numeroNotificacao: String?,
    val processadoEm: Instant?,
    val tipoOperacao: TipoOperacaoSinanApiEnum,
    val sequencialEnvio: Int,
    val erros: List<ErroSinanApiDto>?
)
