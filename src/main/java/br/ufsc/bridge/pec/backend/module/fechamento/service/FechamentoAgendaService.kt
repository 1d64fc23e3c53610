/*
 * Creates, turns off and lists the closures of a lotação's agenda. Each write runs in one
 * transaction and then publishes the lotação id through AgendaPublisher. Reads go through Querydsl
 * paging or the day and unit queries. A closure is never deleted: remove sets registroAtivo to
 * false, and getPage shows only closures where it is still true.
 */
package br.ufsc.bridge.pec.backend.module.fechamento.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.fechamento.command.FechamentoAgendaDiaQuery
import br.ufsc.bridge.pec.backend.module.fechamento.command.UnidadeSaudeIdByFechamentoIdQuery
import br.ufsc.bridge.pec.backend.module.fechamento.model.FechamentoAgendaDiaQueryInput
import br.ufsc.bridge.pec.backend.module.fechamento.model.FechamentoAgendaInput
import br.ufsc.bridge.pec.backend.module.fechamento.model.FechamentoAgendaQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.agenda.publisher.AgendaPublisher
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.agenda.FechamentoAgenda
import br.ufsc.bridge.pec.model.agenda.q4.QFechamentoAgenda
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import java.util.UUID
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Closures of a lotação's agenda: days on which it takes no appointments. A closure is removed by turning it off.
 */
@Service
class FechamentoAgendaService(
    private val dao: DAO,
    private val fechamentoAgendaDiaQuery: FechamentoAgendaDiaQuery,
    private val unidadeSaudeIdByFechamentoIdQuery: UnidadeSaudeIdByFechamentoIdQuery,
    private val agendaPublisher: AgendaPublisher,
) {

    /**
     * principal is taken but never read, hence the suppression.
     */
    @Suppress("UNUSED_PARAMETER")
    @Transactional
    fun save(input: FechamentoAgendaInput, principal: UserPrincipal?): FechamentoAgenda {
        // The period's start and end become Dates through DateUtils, and each new closure starts
        // active with a random UUID string.
        val fechamento = FechamentoAgenda().apply {
            lotacao = dao.safeFind(Lotacao::class.java, input.idLotacao)
            inicio = DateUtils.asDate(input.periodo.startDate)
            fim = DateUtils.asDate(input.periodo.endDate)
            motivoFechamento = input.motivo
            textoMotivo = input.especifique
            registroAtivo = true
            uuidFechamento = UUID.randomUUID().toString()
        }
        dao.persist(fechamento)
        // Publishing comes after persist, inside the transaction, using the lotação id from the
        // input.
        agendaPublisher.publish(input.idLotacao)
        return fechamento
    }

    @Suppress("UNUSED_PARAMETER")
    @Transactional
    fun remove(id: Long, principal: UserPrincipal?) {
        val fechamento = dao.safeFind(FechamentoAgenda::class.java, id)
        // There is no persist call: the entity was loaded in this transaction, so the changed flag
        // is written when it commits.
        fechamento.registroAtivo = false
        // The lotação comes from the stored closure because remove receives only the closure id.
        agendaPublisher.publish(fechamento.lotacao.id)
    }

    fun unidadeSaudeIdByFechamentoId(id: Long): Long? = unidadeSaudeIdByFechamentoIdQuery.execute(id)

    /**
     * The active closures of the lotação, the latest first.
     */
    fun getPage(input: FechamentoAgendaQueryInput): Page<FechamentoAgenda> {
        val fechamento = QFechamentoAgenda.fechamentoAgenda
        val query = dao.queryFactory().selectFrom(fechamento)
            .where(fechamento.lotacao().id.eq(input.lotacaoId))
            .where(fechamento.registroAtivo.isTrue)
            .orderBy(fechamento.inicio.desc())
        // Pages with input.pageParams, which is PageParams.DEFAULT unless the caller sets it.
        return SpringQueryWrapper.wrap(query).fetchPage(input.pageParams)
    }

    /**
     * Delegates to FechamentoAgendaDiaQuery and returns null when that query finds no closure.
     */
    fun getFechamentoDia(input: FechamentoAgendaDiaQueryInput): FechamentoAgenda? =
        fechamentoAgendaDiaQuery.execute(input.dia, input.lotacaoId)
}
