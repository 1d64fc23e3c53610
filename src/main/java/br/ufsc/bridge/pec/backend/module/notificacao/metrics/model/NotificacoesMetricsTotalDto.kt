package br.ufsc.bridge.pec.backend.module.notificacao.metrics.model

/**
 * DTO principal que agrega todas as métricas de tópicos e inscrições.
 */
data class NotificacoesMetricsTotalDto(

    // ---- Métricas de aceitação ---- //
    val totalTopicos: Long,                 // Número total de tópicos criados
    val totalInscricoes: Long,              // Soma total de inscrições registradas
    val mediaInscricoesPorTopico: Double,           // Média de inscrições por tópico
    val modaInscricoesPorTopico: Long,              // Moda de inscrições por tópico

    // ---- Métricas de coleta ---- //
    val qtdNovosTopicos1h: Long,        // Novos tópicos na última hora
    val qtdNovosTopicos24h: Long,       // Novos tópicos nas últimas 24h
)
