/*
 * Keeps topics and their subscriptions through the DAO. The state lives in each subscription's two
 * flags, read and seen, which start true and are set false only by publish. newPublish chains
 * createNotification, subscribe and publish in that order. The topic must be persisted before
 * subscriptions can point at it. The mark methods change the fetched subscriptions in place within
 * the class-wide transaction and call no save.
 */
package br.ufsc.bridge.pec.backend.module.notificacao.service

import br.gov.bradebex.esus.enums.TipoTopicoNotificacaoDbEnum
import br.gov.bradebex.esus.model.res.notificacao.InscricaoTopicoNotificacao
import br.gov.bradebex.esus.model.res.notificacao.TipoTopicoNotificacao
import br.gov.bradebex.esus.model.res.notificacao.TopicoNotificacao
import br.gov.bradebex.esus.model.res.notificacao.q4.QInscricaoTopicoNotificacao.inscricaoTopicoNotificacao
import br.gov.bradebex.esus.model.res.notificacao.q4.QTopicoNotificacao.topicoNotificacao
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import java.time.Clock
import java.time.Instant
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Notification topics: one a record of a module (its type and the record's id), with the lotações subscribed to it.
 * Publishing marks the topic unread and unseen for the subscribers it reaches, never for the publisher; each
 * lotação then reads a topic, or sees all the topics of a type at once.
 */
@Service
@Transactional
class NotificacaoService(private val dao: DAO, private val clock: Clock) {

    /** A new topic with the publisher and [demaisInscritos] subscribed, published to the others at once. */
    fun newPublish(
        tipoTopicoNotificacao: TipoTopicoNotificacaoDbEnum,
        origemTopicoExterno: Long,
        lotacaoPublicador: Lotacao,
        demaisInscritos: Set<Lotacao>?,
    ): TopicoNotificacao {
        // The publisher becomes an own subscriber, and publish skips its lotação, so it stays read
        // and seen.
        val topico = createNotification(tipoTopicoNotificacao, origemTopicoExterno, setOf(lotacaoPublicador))
        // The publisher is removed by id so that it never gets a second subscription; null means
        // no other subscribers.
        demaisInscritos.orEmpty().filter { it.id != lotacaoPublicador.id }.forEach { subscribe(topico, it, demaisInscrito = true) }
        // Both groups are reached. For example, publisher A with others {A, B, C} gives
        // subscriptions A (own), B and C (others), and only B and C turn unread and unseen.
        publish(topico.id, lotacaoPublicador, notificarInscritos = true, notificarDemaisInscritos = true)
        return topico
    }

    /** A new topic of this record with these lotações as its own subscribers, all read and seen. */
    fun createNotification(tipoTopicoNotificacao: TipoTopicoNotificacaoDbEnum, origemTopicoExterno: Long, inscritos: Set<Lotacao?>): TopicoNotificacao {
        val topico = TopicoNotificacao().apply {
            // The type is set from its id through dao.getReference.
            tipoTopico = dao.getReference(TipoTopicoNotificacao::class.java, tipoTopicoNotificacao.id)
            codigoTopicoExterno = origemTopicoExterno
            // Creation time comes from the injected Clock; the metrics service compares it with
            // its own clock for newness and retention.
            dataCriacao = Instant.now(clock)
        }
        // Persisted first, since each subscription made below refers to this topic.
        dao.persist(topico)
        // Null entries of the set are skipped, so an empty or all-null set leaves a topic without
        // subscribers.
        inscritos.filterNotNull().forEach { subscribe(topico, it, demaisInscrito = false) }
        return topico
    }

    /** The lotação joins the topic as one of its own subscribers, read and seen. */
    fun subscribe(topico: TopicoNotificacao, lotacao: Lotacao) = subscribe(topico, lotacao, demaisInscrito = false)

    /**
     * Every subscription starts read and seen. demaisInscrito separates own subscribers from the
     * others, and publish reaches each group separately.
     */
    private fun subscribe(topico: TopicoNotificacao, lotacao: Lotacao, demaisInscrito: Boolean) =
        dao.persist(InscricaoTopicoNotificacao().also {
            it.topico = topico
            it.lotacao = lotacao
            it.isDemaisInscrito = demaisInscrito
            it.isStatusNotificarLido = true
            it.isStatusNotificarVisto = true
        })

    /**
     * Marks the topic unread and unseen for its own subscribers ([notificarInscritos]) and for the others
     * ([notificarDemaisInscritos]), the publisher's lotação left out.
     */
    fun publish(topicoId: Long, lotacaoPublicador: Lotacao?, notificarInscritos: Boolean, notificarDemaisInscritos: Boolean) {
        // Turns the two flags into the demaisInscrito values to reach: own subscribers are false
        // and the others are true. For example, only notificarInscritos gives [false], and both
        // flags give [false, true].
        val alcancados = listOfNotNull(false.takeIf { notificarInscritos }, true.takeIf { notificarDemaisInscritos })
        // With neither flag set, no update query runs.
        if (alcancados.isEmpty()) return
        // A bulk update that changes the rows in the database without loading subscription
        // entities.
        val update = dao.queryFactory().update(inscricaoTopicoNotificacao)
            .set(inscricaoTopicoNotificacao.statusNotificarLido, false)
            .set(inscricaoTopicoNotificacao.statusNotificarVisto, false)
            .where(inscricaoTopicoNotificacao.topico().id.eq(topicoId), inscricaoTopicoNotificacao.demaisInscrito.`in`(alcancados))
        // With a null publisher, every reached subscription is marked.
        lotacaoPublicador?.let { update.where(inscricaoTopicoNotificacao.lotacao().id.ne(it.id)) }
        update.execute()
    }

    /**
     * Null when no topic has this id.
     */
    @Transactional(readOnly = true)
    fun getTopic(id: Long): TopicoNotificacao? = dao.queryFactory().selectFrom(topicoNotificacao).where(topicoNotificacao.id.eq(id)).fetchOne()

    /**
     * Delegates to getTopics with a single record id; null when that record has no topic.
     */
    @Transactional(readOnly = true)
    fun getTopic(tipoTopicoNotificacao: TipoTopicoNotificacaoDbEnum, origemTopicoExterno: Long): TopicoNotificacao? =
        getTopics(tipoTopicoNotificacao, setOf(origemTopicoExterno))[origemTopicoExterno]

    /** The topics of these records, by the record's id. */
    @Transactional(readOnly = true)
    fun getTopics(tipoTopicoNotificacao: TipoTopicoNotificacaoDbEnum, origensTopicoExterno: Set<Long>): Map<Long, TopicoNotificacao> =
        dao.queryFactory().selectFrom(topicoNotificacao)
            .where(topicoNotificacao.tipoTopico().id.eq(tipoTopicoNotificacao.id), topicoNotificacao.codigoTopicoExterno.`in`(origensTopicoExterno))
            .fetch().associateBy { it.codigoTopicoExterno }

    /** The topics of these types (of every type when none is given) that the lotação is subscribed to. */
    @Transactional(readOnly = true)
    fun getSubscribedTopics(lotacaoId: Long, tiposTopicos: Set<TipoTopicoNotificacaoDbEnum>): List<TopicoNotificacao> {
        // Newest topics come first.
        val query = dao.queryFactory().select(topicoNotificacao).from(inscricaoTopicoNotificacao)
            .join(inscricaoTopicoNotificacao.topico(), topicoNotificacao)
            .where(inscricaoTopicoNotificacao.lotacao().id.eq(lotacaoId))
            .orderBy(topicoNotificacao.dataCriacao.desc())
        // An empty type set adds no filter, so every type is returned.
        if (tiposTopicos.isNotEmpty()) query.where(topicoNotificacao.tipoTopico().id.`in`(tiposTopicos.map { it.id }))
        return query.fetch()
    }

    /** Whether the lotação has read each of these topics (those it isn't subscribed to left out). */
    @Transactional(readOnly = true)
    fun checkTopicsReadStatus(topicoIds: Set<Long>, lotacaoId: Long): Map<Long, Boolean> =
        status(topicoIds, lotacaoId) { it.isStatusNotificarLido }

    /** Whether the lotação has seen each of these topics (those it isn't subscribed to left out). */
    @Transactional(readOnly = true)
    fun checkTopicsAcknowledgedStatus(topicoIds: Set<Long>, lotacaoId: Long): Map<Long, Boolean> =
        status(topicoIds, lotacaoId) { it.isStatusNotificarVisto }

    /**
     * Shared by both status checks. It fetches the lotação's subscriptions to the given topics and
     * maps each topic id to the flag chosen by the lambda.
     */
    private fun status(topicoIds: Set<Long>, lotacaoId: Long, status: (InscricaoTopicoNotificacao) -> Boolean): Map<Long, Boolean> =
        inscricoes(lotacaoId).where(inscricaoTopicoNotificacao.topico().id.`in`(topicoIds)).fetch()
            .associate { it.topico.id to status(it) }

    /** The lotação reads the topic of this record: read and seen. */
    fun markAsRead(codigoExterno: Long, tipoTopico: TipoTopicoNotificacaoDbEnum, lotacaoId: Long) {
        // When the record has no topic, nothing is marked and no error is raised.
        val topico = getTopic(tipoTopico, codigoExterno) ?: return
        // Sets both flags, including on a subscription that had only been seen.
        inscricoes(lotacaoId).where(inscricaoTopicoNotificacao.topico().id.eq(topico.id)).fetch().forEach {
            it.isStatusNotificarLido = true
            it.isStatusNotificarVisto = true
        }
    }

    /** The lotação sees every topic of this type that it had not seen; gives how many. */
    fun markAllTopicsOfSameTypeAsAcknowledged(tipoTopico: TipoTopicoNotificacaoDbEnum, lotacaoId: Long): Long {
        // Only subscriptions still unseen are fetched, so the count covers just those changed now;
        // their read flag is left as it is.
        val naoVistas = inscricoes(lotacaoId)
            .where(inscricaoTopicoNotificacao.topico().tipoTopico().id.eq(tipoTopico.id), inscricaoTopicoNotificacao.statusNotificarVisto.isFalse)
            .fetch()
        naoVistas.forEach { it.isStatusNotificarVisto = true }
        // For example, three unseen topics of the type return 3, and a second call right after
        // returns 0.
        return naoVistas.size.toLong()
    }

    /**
     * The base query of one lotação's subscriptions, which callers narrow with further where
     * clauses.
     */
    private fun inscricoes(lotacaoId: Long) =
        dao.queryFactory().selectFrom(inscricaoTopicoNotificacao).where(inscricaoTopicoNotificacao.lotacao().id.eq(lotacaoId))
}
