/*
 * Input to gerarFichaSinan: the print query reads all of it, the auditor only atendimentoId.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.fichasinan.model

import java.time.Instant

data class ImpressaoFichaSinanInput(
    val idNotificacao: Long,
    val cidadaoId: Long,
    val dataAtendimento: Instant,
    val atendimentoId: Long,
)
