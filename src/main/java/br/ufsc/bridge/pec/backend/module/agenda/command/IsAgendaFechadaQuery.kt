/*
 * Tells whether a day falls inside an active agenda closing of a lotação. A single-id variant
 * delegates to the set variant.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QFechamentoAgenda.fechamentoAgenda as qFechamento

import java.time.LocalDate

import org.springframework.stereotype.Repository

@Repository
class IsAgendaFechadaQuery(private val dao: DAO) {

    fun execute(dia: LocalDate, lotacaoId: Long): Boolean = execute(dia, setOf(lotacaoId))

    /**
     * True when an active closing of any of the lotações covers the day.
     */
    fun execute(dia: LocalDate, lotacoesIds: Set<Long>): Boolean {
        // A closing matches when inicio is on or before the day and fim is on or after it, so a
        // closing whose inicio and fim both equal the day covers that day.
        val data = DateUtils.asDate(dia)
        return dao.queryFactory().selectOne()
            .from(qFechamento)
            .where(qFechamento.lotacao().id.`in`(lotacoesIds))
            .where(qFechamento.inicio.loe(data).and(qFechamento.fim.goe(data)))
            .where(qFechamento.registroAtivo.isTrue)
            .fetchFirst() != null
    }
}
