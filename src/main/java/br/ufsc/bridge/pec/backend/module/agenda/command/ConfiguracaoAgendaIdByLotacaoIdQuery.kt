/*
 * Looks up the id of the agenda configuration attached to a lotação. coEntidadeConfigurada holds
 * the configured entity's id, and the type filter restricts the match to lotação configurations,
 * so an equal id that belongs to another entity type is not matched.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.configuracao.TipoConfiguracaoAgendaEnum
import br.ufsc.bridge.pec.model.agenda.configuracao.q4.QConfiguracaoAgenda.configuracaoAgenda as qConfiguracaoAgenda

import org.springframework.stereotype.Repository

@Repository
class ConfiguracaoAgendaIdByLotacaoIdQuery(private val dao: DAO) {

    /**
     * The id of the lotação's agenda configuration; null when it has none.
     */
    fun execute(lotacaoId: Long): Long? =
        dao.queryFactory().select(qConfiguracaoAgenda.id)
            .from(qConfiguracaoAgenda)
            .where(qConfiguracaoAgenda.coEntidadeConfigurada.eq(lotacaoId))
            .where(qConfiguracaoAgenda.tipoConfiguracaoAgenda().id.eq(TipoConfiguracaoAgendaEnum.LOTACAO.id))
            .fetchFirst()
}
