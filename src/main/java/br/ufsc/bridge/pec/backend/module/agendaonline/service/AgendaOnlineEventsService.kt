/*
 * Bridges the online-scheduling server and the local database, driven by the Spring lifecycle. It
 * registers with the proxy at construction and connects once at startup. After each committed
 * AgendaOnlineEvent it sends the affected lotações. Server replies arriving through the listener
 * callbacks are written inside TransactionTemplate blocks, and a cancellation is answered to the
 * server only after its block returns. Disconnects and transport errors both end in a new
 * connection timer, while disabling the online agenda stops the sync schedulers.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.service

import br.ufsc.bridge.agendamento.api.envio.model.agendamento.AgendaOnlineForm
import br.ufsc.bridge.agendamento.api.envio.model.common.ReplyForm
import br.ufsc.bridge.agendamento.api.envio.model.common.ReplyFormLotacao
import br.ufsc.bridge.agendamento.api.envio.model.common.ReplyStatus
import br.ufsc.bridge.pec.backend.module.agenda.command.AgendamentoCancelarById
import br.ufsc.bridge.pec.backend.module.agendaonline.command.AgendadoAgendaOnlineReplyUpdate
import br.ufsc.bridge.pec.backend.module.agendaonline.command.FechamentosLotacaoAgendaOnlineReplyUpdate
import br.ufsc.bridge.pec.backend.module.agendaonline.command.HorariosLotacaoAgendaOnlineReplyUpdate
import br.ufsc.bridge.pec.backend.module.agendaonline.command.IsAgendaOnlineHabilitadaQuery
import br.ufsc.bridge.pec.backend.module.agendaonline.facade.AgendaOnlineListener
import br.ufsc.bridge.pec.backend.module.agendaonline.facade.AgendaOnlineProxy
import br.ufsc.bridge.pec.backend.module.agendaonline.util.toSituacaoSincronizacao
import br.ufsc.bridge.pec.backend.module.oldpec.service.agendaonline.AgendaOnlineEvent
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado.agendado
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao

import javax.annotation.PostConstruct

import org.springframework.boot.context.event.ApplicationReadyEvent
import org.springframework.context.event.EventListener
import org.springframework.stereotype.Service
import org.springframework.transaction.event.TransactionPhase
import org.springframework.transaction.event.TransactionalEventListener
import org.springframework.transaction.support.TransactionTemplate

/**
 * The program's side of the online scheduling: registered with AgendaOnlineProxy, it connects at start when the
 * online agenda is active, synchronises once connected, sends the lotações whose online agenda changed, retries when
 * the connection drops, and stores what the server answers.
 */
@Service
class AgendaOnlineEventsService(
    private val agendaOnlineProxy: AgendaOnlineProxy,
    private val conexaoAgendaOnlineService: ConexaoAgendaOnlineService,
    private val agendamentoAgendaOnlineService: AgendamentoAgendaOnlineService,
    private val lotacaoAgendaOnlineService: LotacaoAgendaOnlineService,
    private val isAgendaOnlineHabilitadaQuery: IsAgendaOnlineHabilitadaQuery,
    private val agendadoAgendaOnlineReplyUpdate: AgendadoAgendaOnlineReplyUpdate,
    private val horariosLotacaoAgendaOnlineReplyUpdate: HorariosLotacaoAgendaOnlineReplyUpdate,
    private val fechamentosLotacaoAgendaOnlineReplyUpdate: FechamentosLotacaoAgendaOnlineReplyUpdate,
    private val agendamentoCancelarById: AgendamentoCancelarById,
    private val dao: DAO,
    private val transaction: TransactionTemplate,
) : AgendaOnlineListener {

    /**
     * Registers before any connection exists, so the proxy already knows this listener when the
     * first session opens.
     */
    @PostConstruct
    fun register() = agendaOnlineProxy.registerListener(this)

    @EventListener(ApplicationReadyEvent::class)
    fun onStart() {
        // Checked only at startup; when the online agenda is disabled, nothing connects from here.
        if (isAgendaOnlineHabilitadaQuery.execute()) conexaoAgendaOnlineService.connect()
    }

    /**
     * The session opens apart from the connect call; the client is the proxy's once ConexaoAgendaOnlineService.connect
     * has returned (it holds the lock meanwhile), so the handlers are registered on it then, before anything is sent.
     */
    override fun handleConnected() {
        // The empty block only waits for connectLock to be free; if no connect is in progress, it
        // passes at once.
        synchronized(ConexaoAgendaOnlineService.connectLock) {}
        agendaOnlineProxy.registerListener(this)
        // Sync starts on every connection, and only after the registration above.
        agendamentoAgendaOnlineService.startSyncAgendaOnline()
    }

    /**
     * The lotações whose online agenda changed (their slots, or their state) are sent once the change is committed.
     */
    @TransactionalEventListener(phase = TransactionPhase.AFTER_COMMIT)
    fun onAgendaOnlineEvent(event: AgendaOnlineEvent) {
        // Runs only after the publishing transaction commits, so a rollback sends nothing. The ids
        // are sorted before being passed on, and nothing is sent while the online agenda is
        // disabled.
        if (isAgendaOnlineHabilitadaQuery.execute()) lotacaoAgendaOnlineService.prepareAndSendLotacoes(event.ids.toSortedSet())
    }

    /**
     * Every disconnect, including one caused by a transport error, schedules a new connection
     * attempt.
     */
    override fun handleDisconnected() = conexaoAgendaOnlineService.createConnectionTimer()

    override fun handleAgendaOnlineDisabled() = agendamentoAgendaOnlineService.destroySchedulers()

    override fun handleAgendamentoReply(reply: ReplyForm) {
        // Each single reply gets its own transaction.
        transaction.executeWithoutResult { agendadoAgendaOnlineReplyUpdate.execute(reply) }
    }

    override fun handleAgendamentoReplyBatch(replies: List<ReplyForm>) {
        // The whole batch shares one transaction, so an exception on any reply rolls back the
        // others too.
        transaction.executeWithoutResult { replies.forEach { agendadoAgendaOnlineReplyUpdate.execute(it) } }
    }

    override fun handleLotacaoReply(reply: ReplyFormLotacao) {
        transaction.executeWithoutResult {
            // A reply without idLotacaoPecOrigem leaves the lotação's state untouched but still
            // has its slots and closures stored, all in the same transaction.
            reply.idLotacaoPecOrigem?.let {
                dao.queryFactory().update(lotacao)
                    .set(lotacao.situacaoSincronizacao, reply.status.toSituacaoSincronizacao())
                    .where(lotacao.id.eq(it))
                    .execute()
            }
            horariosLotacaoAgendaOnlineReplyUpdate.execute(reply.horarios)
            fechamentosLotacaoAgendaOnlineReplyUpdate.execute(reply.fechamentos)
        }
    }

    /**
     * The citizen cancelled online: the booking is cancelled here too, and the server is told it was received.
     */
    override fun handleAgendamentoCancelamento(agendamento: AgendaOnlineForm) {
        // Only the first booking with the reply's unique code is cancelled, and with no such
        // booking the count is 0. transaction.execute returns a nullable value, hence the !!
        // below.
        val cancelados = transaction.execute {
            dao.queryFactory().select(agendado.id).from(agendado)
                .where(agendado.uuidAgendamento.eq(agendamento.coUnicoAgendamento))
                .fetchFirst()
                ?.let { agendamentoCancelarById.execute(it) } ?: 0L
        }
        // The reply is built and sent after the transaction block has returned.
        agendamentoAgendaOnlineService.sendAgendamentoUpdateReply(ReplyForm().apply {
            uuidAgendamento = agendamento.coUnicoAgendamento
            // Any positive count means OK, e.g. 1 cancelled gives OK and 0 gives UUID_INEXISTENTE.
            status = if (cancelados!! > 0) ReplyStatus.OK else ReplyStatus.UUID_INEXISTENTE
        })
    }

    /**
     * A booking made online can't be confirmed here (the program holds no way to book from the online form): it is
     * answered cancelled, as the service's error reply does.
     */
    override fun handleAgendamentoSave(agendamento: AgendaOnlineForm) =
        agendamentoAgendaOnlineService.sendErrorReply(agendamento)
}
