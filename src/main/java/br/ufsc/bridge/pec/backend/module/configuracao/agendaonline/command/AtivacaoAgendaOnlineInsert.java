/*
 * Records one activation or deactivation event. It sets the given flag, links the professional
 * when an id is given, stamps the current instant, then persists the record through the DAO and
 * returns it.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.agendaonline.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.agenda.agendaonline.AtivacaoAgendaOnline;
import br.ufsc.bridge.pec.model.profissional.Profissional;

import java.time.Instant;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AtivacaoAgendaOnlineInsert {

    @Autowired
    private DAO dao;

    public AtivacaoAgendaOnline execute(Boolean ativado, Long profissionalId) {
        final AtivacaoAgendaOnline ativacaoAgendaOnline = new AtivacaoAgendaOnline();
        ativacaoAgendaOnline.setAtivado(ativado);
        // getReference links the professional by id without loading it. A null id leaves the event
        // with no professional.
        if (profissionalId != null) ativacaoAgendaOnline.setProfissional(dao.getReference(Profissional.class, profissionalId));
        ativacaoAgendaOnline.setDataEvento(Instant.now());
        dao.persist(ativacaoAgendaOnline);
        return ativacaoAgendaOnline;
    }
}
