/*
 * Tells, for each lotação id, whether it has at least one active online agenda detail row
 * (registroAtivo true). The query returns the distinct lotação ids of such rows, each mapped to
 * true, and every other requested id is then added as false, so all keys get a value.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.loader;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.agenda.agendaonline.q4.QConfiguracaoAgendaOnlineDetalhe;

import com.querydsl.jpa.impl.JPAQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HasConfiguracaoAgendaOnlineByLotacaoLoader implements Loader<Long, Boolean> {
    @Autowired
    private DAO dao;

    @Override
    public Map<Long, Boolean> execute(Set<Long> keys) {
        return hasConfiguracaoAgendaOnline(keys);
    }

    private Map<Long, Boolean> hasConfiguracaoAgendaOnline(Set<Long> lotacaoIdSet) {
        // Rows with registroAtivo false or null do not count, so a lotação whose online rows are
        // all inactive ends up false.
        JPAQuery<Long> lotacaoHasAgendaOnlineQuery = dao
                .queryFactory()
                .select(QConfiguracaoAgendaOnlineDetalhe.configuracaoAgendaOnlineDetalhe.lotacao().id)
                .from(QConfiguracaoAgendaOnlineDetalhe.configuracaoAgendaOnlineDetalhe)
                .where(QConfiguracaoAgendaOnlineDetalhe.configuracaoAgendaOnlineDetalhe.lotacao().id.in(lotacaoIdSet))
                .where(QConfiguracaoAgendaOnlineDetalhe.configuracaoAgendaOnlineDetalhe.registroAtivo.eq(Boolean.TRUE))
                .distinct();

        Map<Long, Boolean> lotacaoHasAgendaOnlineMap = lotacaoHasAgendaOnlineQuery.fetch().stream().collect(
                Collectors.toMap(id -> id, Objects::nonNull));
        // Requested ids missing from the query result are marked false, for example keys {5, 6}
        // with result [5] give {5: true, 6: false}.
        List<Long> controlList = new ArrayList<>(lotacaoIdSet);
        controlList.removeAll(lotacaoHasAgendaOnlineMap.keySet());
        for (Long lotacaoId : controlList)
            lotacaoHasAgendaOnlineMap.put(lotacaoId, false);

        return lotacaoHasAgendaOnlineMap;
    }
}
