package br.ufsc.bridge.pec.backend.module.configuracao.agendaonline.model

/**
 * Who activated online scheduling; the professional is loaded from profissionalId.
 */
data class AgendaOnlineDetalhesAtivacaoDto(
    val profissionalId: Long,
)
