/*
 * Reports whether an agenda configuration of type LOTACAO exists whose coEntidadeConfigurada
 * equals the given lotação id, by counting matching rows.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.agenda.configuracao.TipoConfiguracaoAgendaEnum;
import br.ufsc.bridge.pec.model.agenda.configuracao.q4.QConfiguracaoAgenda;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LotacaoHasConfiguracaoAgendaQuery {

    /**
     * Uses field injection, unlike the constructor injection of the sibling queries, so Spring
     * sets the DAO after construction.
     */
    @Autowired
    private DAO dao;

    public Boolean execute(Long lotacaoId) {
        // Both filters apply together, so a configuration of another type that points at the same
        // id does not count.
        return dao.queryFactory()
                .select(QConfiguracaoAgenda.configuracaoAgenda.coEntidadeConfigurada)
                .from(QConfiguracaoAgenda.configuracaoAgenda)
                .where(QConfiguracaoAgenda.configuracaoAgenda.coEntidadeConfigurada.eq(lotacaoId))
                .where(QConfiguracaoAgenda.configuracaoAgenda.tipoConfiguracaoAgenda().id.eq(TipoConfiguracaoAgendaEnum.LOTACAO.getId()))
                .fetchCount() > 0;
    }
}
