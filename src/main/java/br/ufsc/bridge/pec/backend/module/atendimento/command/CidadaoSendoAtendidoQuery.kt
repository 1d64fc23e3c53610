/*
 * Both methods build on shared predicates over one attendance alias. naLista limits results to a
 * unit, to statuses that are not finished and to one of the two lists, and doCidadao finds the
 * citizen through any record of their group. execute adds the optional time and exclusion
 * conditions and asks only for the first id, so one match is enough. executeList instead maps the
 * matches back to the citizens that were asked for.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command

import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.util.STATUS_ATENDIMENTO_NAO_FINALIZADO_IDS
import br.ufsc.bridge.pec.data.DAO

import com.querydsl.core.types.dsl.BooleanExpression

import java.time.LocalDateTime

import org.springframework.stereotype.Repository

/**
 * Whether a citizen is on the attendance list of a unit: an attendance of any record of the
 * citizen's group, not finished, on the list of late records (registro tardio) or on the ordinary
 * one. On the late-record list, with a time, only an attendance at that time counts. An attendance
 * (or the one of an appointment) can be left out, so an edited one doesn't count against itself.
 */
@Repository
class CidadaoSendoAtendidoQuery(
    private val dao: DAO,
) {

    @JvmOverloads
    fun execute(
        cidadaoId: Long,
        unidadeSaudeId: Long,
        incluirAgendados: Boolean,
        horario: LocalDateTime? = null,
        agendamentoIdDesconsiderar: Long? = null,
        atendimentoIdDesconsiderar: Long? = null,
    ): Boolean {
        // naLista takes incluirAgendados as its late-record flag: true looks at the late-record
        // list and false at the ordinary one.
        val query = dao.queryFactory().select(atendimento.id).from(atendimento)
            .where(naLista(unidadeSaudeId, incluirAgendados))
            .where(doCidadao(listOf(cidadaoId)))
        // The start must equal the given time exactly; on the ordinary list a given time is
        // ignored.
        if (incluirAgendados && horario != null) query.where(atendimento.dataHorarioInicio.eq(DateUtils.asDate(horario)))
        // Attendances without an appointment are still counted.
        agendamentoIdDesconsiderar?.let { query.where(atendimento.agendadoId.isNull.or(atendimento.agendadoId.ne(it))) }
        atendimentoIdDesconsiderar?.let { query.where(atendimento.id.ne(it)) }
        return query.fetchFirst() != null
    }

    /**
     * The citizens of the list that are on the unit's attendance list.
     */
    fun executeList(cidadaoIds: Collection<Long>, unidadeSaudeId: Long, registroTardio: Boolean): List<Long> {
        // An empty collection returns an empty list without querying.
        if (cidadaoIds.isEmpty()) return emptyList()
        val prontuarioGrupo = QProntuario("prontuarioGrupoCidadao")
        val prontuarioCidadao = QProntuario("prontuarioCidadao")
        // Joins each attendance's record to every record that shares its group id, so a citizen
        // counts through any of them; selectDistinct returns each citizen only once.
        return dao.queryFactory().selectDistinct(prontuarioCidadao.cidadaoId).from(atendimento)
            .join(atendimento.prontuario(), prontuarioGrupo)
            .join(prontuarioCidadao).on(prontuarioCidadao.coProntuarioGrupo.eq(prontuarioGrupo.coProntuarioGrupo))
            .where(naLista(unidadeSaudeId, registroTardio))
            .where(prontuarioCidadao.cidadaoId.`in`(cidadaoIds))
            .fetch()
    }

    private val atendimento = QAtendimento.atendimento

    /**
     * A null late-record flag counts as the ordinary list.
     */
    private fun naLista(unidadeSaudeId: Long, registroTardio: Boolean): BooleanExpression =
        atendimento.unidadeSaudeId.eq(unidadeSaudeId)
            .and(atendimento.statusAtendimentoId.`in`(STATUS_ATENDIMENTO_NAO_FINALIZADO_IDS))
            .and(if (registroTardio) atendimento.registroTardio.isTrue else atendimento.registroTardio.isFalse.or(atendimento.registroTardio.isNull))

    /**
     * A subquery of the ids of every record that shares a group id with one of the citizens'
     * records.
     */
    private fun doCidadao(cidadaoIds: Collection<Long>): BooleanExpression {
        val prontuario = QProntuario("prontuarioCidadao")
        val prontuarioGrupo = QProntuario("prontuarioGrupoCidadao")
        return atendimento.prontuarioId.`in`(
            com.querydsl.jpa.JPAExpressions.select(prontuarioGrupo.id).from(prontuario, prontuarioGrupo)
                .where(prontuario.cidadaoId.`in`(cidadaoIds))
                .where(prontuarioGrupo.coProntuarioGrupo.eq(prontuario.coProntuarioGrupo)),
        )
    }
}
