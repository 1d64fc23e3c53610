/*
 * Checks whether a QAgendaFixadaAtorPapel row for a given acessoId is linked to a
 * QConfiguracaoAgenda of type LOTACAO whose coEntidadeConfigurada is the given lotacaoId, using a
 * single existence query.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.lotacao

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.configuracao.TipoConfiguracaoAgendaEnum
import br.ufsc.bridge.pec.model.agenda.configuracao.q4.QConfiguracaoAgenda
import br.ufsc.bridge.pec.model.papel.q4.QAgendaFixadaAtorPapel
import org.springframework.stereotype.Repository

@Repository
class ConfiguracaoAgendaFixadaAtorPapelExistsQuery(private val dao: DAO) {

    /**
     * Returns true when at least one row matches. The inner join keeps only configurations that
     * have a fixed actor-role entry, the two where calls are combined with AND, and acessoId is
     * compared with the atorPapel id. selectOne with limit(1) stops at the first hit, so fetchOne
     * returns null only when nothing matches.
     */
    fun execute(acessoId: Long, lotacaoId: Long): Boolean {
        return dao.queryFactory()
            .selectOne()
            .from(QConfiguracaoAgenda.configuracaoAgenda)
            .innerJoin(QAgendaFixadaAtorPapel.agendaFixadaAtorPapel)
            .on(
                QConfiguracaoAgenda.configuracaoAgenda.id.eq(
                    QAgendaFixadaAtorPapel.agendaFixadaAtorPapel.configuracaoAgenda().id
                )
            )
            .where(
                QConfiguracaoAgenda.configuracaoAgenda.coEntidadeConfigurada.eq(lotacaoId)
                    .and(QConfiguracaoAgenda.configuracaoAgenda.tipoConfiguracaoAgendaId.eq(TipoConfiguracaoAgendaEnum.LOTACAO.id))
            )
            .where(QAgendaFixadaAtorPapel.agendaFixadaAtorPapel.atorPapel().id.eq(acessoId))
            .limit(1)
            .fetchOne() != null
    }

}
