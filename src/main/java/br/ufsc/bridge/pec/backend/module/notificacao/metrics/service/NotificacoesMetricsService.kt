/*
 * One grouped query loads every notification topic with its subscription counts into Topico rows.
 * Both methods then fold those rows in memory and serialize the figures with Jackson. The current
 * instant comes from the injected Clock, so tests can fix the time. Figures come as a total and
 * per module, the module being the topic's type. Every method runs inside a read-only transaction.
 */
package br.ufsc.bridge.pec.backend.module.notificacao.metrics.service

import br.gov.bradebex.esus.enums.TipoTopicoNotificacaoDbEnum
import br.gov.bradebex.esus.model.res.notificacao.q4.QInscricaoTopicoNotificacao.inscricaoTopicoNotificacao
import br.gov.bradebex.esus.model.res.notificacao.q4.QTopicoNotificacao.topicoNotificacao
import br.ufsc.bridge.pec.backend.module.notificacao.metrics.model.NotificacoesExpiradasDto
import br.ufsc.bridge.pec.backend.module.notificacao.metrics.model.NotificacoesExpiradasModuloDto
import br.ufsc.bridge.pec.backend.module.notificacao.metrics.model.NotificacoesExpiradasRetentionDto
import br.ufsc.bridge.pec.backend.module.notificacao.metrics.model.NotificacoesExpiradasTotalDto
import br.ufsc.bridge.pec.backend.module.notificacao.metrics.model.NotificacoesMetricsDto
import br.ufsc.bridge.pec.backend.module.notificacao.metrics.model.NotificacoesMetricsModuloDto
import br.ufsc.bridge.pec.backend.module.notificacao.metrics.model.NotificacoesMetricsTotalDto
import br.ufsc.bridge.pec.data.DAO
import com.fasterxml.jackson.databind.ObjectMapper
import com.querydsl.core.types.dsl.CaseBuilder
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional
import java.time.Clock
import java.time.Duration
import java.time.Instant

/**
 * Figures of the notification topics and their subscriptions, as JSON, for the JMX operations: how many, how many new,
 * and how many are older than the retention that the cleanup keeps ([diasRetencao] days).
 */
@Service
@Transactional(readOnly = true)
class NotificacoesMetricsService(
    private val dao: DAO,
    private val clock: Clock,
    private val objectMapper: ObjectMapper,
    @Value("\${bridge.notificacoes.dias-retencao:90}") private val diasRetencao: Long,
) {

    /**
     * One local lambda serves the total and each module alike, so both are always computed by the
     * same rules.
     */
    fun notificacoesMetricsJson(): String {
        val agora = Instant.now(clock)
        val topicos = topicos()
        // Yields [topics, subscriptions, created in the last hour, created in the last 24 hours]
        // paired with (mean subscriptions per topic, mode). For example, topics with 2, 2 and 5
        // subscriptions give 9 subscriptions, a mean of 3.0 and a mode of 2. A topic without a
        // creation date never counts as new, and no topics give a mean of 0.0.
        val metricas = { modulo: List<Topico> ->
            val inscricoes = modulo.sumOf { it.inscricoes }
            listOf(
                modulo.size.toLong(),
                inscricoes,
                modulo.count { it.dataCriacao?.isAfter(agora.minus(Duration.ofHours(1))) == true }.toLong(),
                modulo.count { it.dataCriacao?.isAfter(agora.minus(Duration.ofHours(24))) == true }.toLong(),
            ) to Pair(if (modulo.isEmpty()) 0.0 else inscricoes.toDouble() / modulo.size, moda(modulo))
        }
        // The list's indices 0 to 3 feed the DTO in the order shown: topics, subscriptions, last
        // hour, last day.
        val (total, mediaModaTotal) = metricas(topicos)
        return objectMapper.writeValueAsString(
            NotificacoesMetricsDto(
                NotificacoesMetricsTotalDto(total[0], total[1], mediaModaTotal.first, mediaModaTotal.second, total[2], total[3]),
                topicos.groupBy { it.modulo }.map { (modulo, doModulo) ->
                    val (m, mediaModa) = metricas(doModulo)
                    // Modules with no topics never appear, since groupBy only makes keys for
                    // topics that exist.
                    NotificacoesMetricsModuloDto(modulo, m[0], m[1], mediaModa.first, mediaModa.second, m[2], m[3])
                },
            ),
        )
    }

    fun notificacoesExpiradasJson(): String {
        val agora = Instant.now(clock)
        // Expired means created strictly before now minus diasRetencao days. With 90 days, a topic
        // created 91 days ago counts, and one created exactly 90 days ago does not.
        val limite = agora.minus(Duration.ofDays(diasRetencao))
        // Topics without a creation date never count as expired.
        val expirados = topicos().filter { it.dataCriacao?.isBefore(limite) == true }
        return objectMapper.writeValueAsString(
            NotificacoesExpiradasDto(
                NotificacoesExpiradasRetentionDto(diasRetencao, agora),
                NotificacoesExpiradasTotalDto(expirados.size.toLong(), expirados.sumOf { it.inscricoes }, expirados.sumOf { it.naoLidas }),
                expirados.groupBy { it.modulo }.map { (modulo, doModulo) ->
                    NotificacoesExpiradasModuloDto(modulo, doModulo.size.toLong(), doModulo.sumOf { it.inscricoes }, doModulo.sumOf { it.naoLidas })
                },
            ),
        )
    }

    /** The most frequent number of subscriptions of a topic (the smallest one on a tie); 0 without topics. */
    private fun moda(topicos: List<Topico>): Long =
        topicos.groupingBy { it.inscricoes }.eachCount().entries.sortedWith(compareBy({ -it.value }, { it.key })).firstOrNull()?.key ?: 0L

    /** Each topic with its module, its creation, its subscriptions and those whose last publication is still unread. */
    private fun topicos(): List<Topico> {
        // Counts subscription ids rather than rows. Under the left join, a topic without
        // subscriptions has one row with a null id, which counts as 0.
        val inscricoes = inscricaoTopicoNotificacao.id.count()
        // Sums 1 for each subscription whose read flag is false. The null flag of a topic without
        // subscriptions falls into otherwise and adds 0.
        val naoLidas = CaseBuilder().`when`(inscricaoTopicoNotificacao.statusNotificarLido.isFalse).then(1L).otherwise(0L).sum()
        // Groups by every non-aggregated selected column, as SQL requires.
        return dao.queryFactory()
            .select(topicoNotificacao.id, topicoNotificacao.tipoTopico().id, topicoNotificacao.dataCriacao, inscricoes, naoLidas)
            .from(topicoNotificacao)
            .leftJoin(inscricaoTopicoNotificacao).on(inscricaoTopicoNotificacao.topico().id.eq(topicoNotificacao.id))
            .groupBy(topicoNotificacao.id, topicoNotificacao.tipoTopico().id, topicoNotificacao.dataCriacao)
            .fetch()
            .map {
                // The type id is mapped back to its enum. The elvis guards turn null aggregates
                // into 0.
                Topico(
                    TipoTopicoNotificacaoDbEnum.getById(it.get(topicoNotificacao.tipoTopico().id)),
                    it.get(topicoNotificacao.dataCriacao),
                    it.get(inscricoes) ?: 0L,
                    it.get(naoLidas) ?: 0L,
                )
            }
    }

    /**
     * One topic's row, shared by both methods; modulo is its topic type.
     */
    private data class Topico(val modulo: TipoTopicoNotificacaoDbEnum, val dataCriacao: Instant?, val inscricoes: Long, val naoLidas: Long)
}
