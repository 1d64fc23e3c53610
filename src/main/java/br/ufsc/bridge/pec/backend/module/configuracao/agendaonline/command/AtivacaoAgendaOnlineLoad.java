/*
 * Returns the latest activation event, with its professional loaded in the same query.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.agendaonline.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.agenda.agendaonline.AtivacaoAgendaOnline;
import br.ufsc.bridge.pec.model.agenda.agendaonline.q4.QAtivacaoAgendaOnline;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AtivacaoAgendaOnlineLoad {
    @Autowired
    private DAO dao;

    public AtivacaoAgendaOnline execute() {
        // The left join keeps events that have no professional. Ordering by id descending makes
        // the highest id count as the latest. fetchFirst returns null when there are no events.
        return dao.queryFactory()
            .selectFrom(QAtivacaoAgendaOnline.ativacaoAgendaOnline)
            .leftJoin(QAtivacaoAgendaOnline.ativacaoAgendaOnline.profissional())
            .fetchJoin()
            .orderBy(QAtivacaoAgendaOnline.ativacaoAgendaOnline.id.desc())
            .fetchFirst();
    }
}
