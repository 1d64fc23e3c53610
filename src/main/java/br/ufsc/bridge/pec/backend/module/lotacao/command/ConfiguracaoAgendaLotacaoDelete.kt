/*
 * Removes a lotação's agenda configuration with bulk QueryDSL deletes, deleting children before
 * the parent.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.configuracao.TipoConfiguracaoAgendaEnum
import br.ufsc.bridge.pec.model.agenda.configuracao.q4.QConfiguracaoAgenda.configuracaoAgenda as qConfiguracaoAgenda
import br.ufsc.bridge.pec.model.agenda.configuracao.q4.QConfiguracaoAgendaDetalhe.configuracaoAgendaDetalhe as qDetalhe
import br.ufsc.bridge.pec.model.papel.q4.QAgendaFixadaAtorPapel.agendaFixadaAtorPapel as qAgendaFixada

import org.springframework.stereotype.Repository

@Repository
class ConfiguracaoAgendaLotacaoDelete(private val dao: DAO) {

    /**
     * Deletes the lotação's weekly agenda: its periods, the pins of it and the configuration itself. False when the
     * lotação had none.
     */
    fun execute(lotacaoId: Long): Boolean {
        // Only configurations of the LOTACAO type whose configured entity is this lotação qualify;
        // fetchFirst takes one id, so if several exist only that one is removed.
        val configuracaoId = dao.queryFactory().select(qConfiguracaoAgenda.id)
            .from(qConfiguracaoAgenda)
            .where(qConfiguracaoAgenda.coEntidadeConfigurada.eq(lotacaoId))
            .where(qConfiguracaoAgenda.tipoConfiguracaoAgenda().id.eq(TipoConfiguracaoAgendaEnum.LOTACAO.id))
            .fetchFirst() ?: return false
        // Periods and pins refer to the configuration by id, so they are deleted first; deleting
        // the configuration before them would leave rows pointing at a missing one.
        dao.queryFactory().delete(qDetalhe).where(qDetalhe.configuracaoAgenda().id.eq(configuracaoId)).execute()
        dao.queryFactory().delete(qAgendaFixada).where(qAgendaFixada.configuracaoAgenda().id.eq(configuracaoId)).execute()
        // Bulk deletes act on the database directly, not through loaded entities. The result is
        // true only when the configuration row itself was removed.
        return dao.queryFactory().delete(qConfiguracaoAgenda).where(qConfiguracaoAgenda.id.eq(configuracaoId)).execute() > 0
    }
}
