package br.ufsc.bridge.pec.backend.module.notificacao.metrics.model

import br.gov.bradebex.esus.enums.TipoTopicoNotificacaoDbEnum

/**
 * DTO para métricas agrupadas por módulo.
 */
data class NotificacoesMetricsModuloDto(
   val modulo: TipoTopicoNotificacaoDbEnum,        // Tipo de tópico do módulo

   // ---- Métricas de aceitação ---- //
   val totalTopicos: Long,                 // Número total de tópicos do módulo
   val totalInscricoes: Long,              // Soma de inscrições neste módulo
   val mediaInscricoesPorTopico: Double,           // Média de inscrições por tópico
   val modaInscricoesPorTopico: Long,              // Moda de inscrições por tópico

   // ---- Métricas de coleta ---- //
   val qtdNovosTopicos1h: Long,        // Quantidade de novos tópicos criados na última hora
   val qtdNovosTopicos24h: Long,        // Quantidade de novos tópicos criados nas últimas 24 horas
)
