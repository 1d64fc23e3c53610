/*
 * Tells, for each lotação id, whether a LOTACAO-type agenda configuration header exists for it.
 * The header query returns the matching ids, each mapped to true, and every requested id that was
 * not returned is then added as false, so the map covers the whole key set.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.loader;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.agenda.configuracao.TipoConfiguracaoAgendaEnum;
import br.ufsc.bridge.pec.model.agenda.configuracao.q4.QConfiguracaoAgenda;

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
public class HasConfiguracaoAgendaByLotacaoLoader implements Loader<Long, Boolean> {
    /**
     * Field-injected DAO, used only to build the single header query.
     */
    @Autowired
    private DAO dao;

    @Override
    public Map<Long, Boolean> execute(Set<Long> keys) {
        return hasConfiguracaoAgenda(keys);
    }

    private Map<Long, Boolean> hasConfiguracaoAgenda(Set<Long> lotacaoIdSet){

        JPAQuery<Long> lotacaoHasAgendaQuery = dao
            .queryFactory()
            .select(QConfiguracaoAgenda.configuracaoAgenda.coEntidadeConfigurada)
            .from(QConfiguracaoAgenda.configuracaoAgenda)
            .where(QConfiguracaoAgenda.configuracaoAgenda.coEntidadeConfigurada.in(lotacaoIdSet))
            .where(QConfiguracaoAgenda.configuracaoAgenda.tipoConfiguracaoAgenda().id.eq(TipoConfiguracaoAgendaEnum.LOTACAO.getId()));

        // The IN filter excludes null ids, so Objects::nonNull gives true for every fetched id.
        Map<Long, Boolean> lotacaoHasAgendaMap = lotacaoHasAgendaQuery.fetch().stream().collect(
                Collectors.toMap(id -> id, Objects::nonNull));
        // The set difference leaves exactly the requested ids that have no header, for example
        // keys {1, 2, 3} with result [2] leave [1, 3], which become false.
        List<Long> controlList = new ArrayList<>(lotacaoIdSet);
        controlList.removeAll(lotacaoHasAgendaMap.keySet());
        for (Long lotacaoId : controlList)
            lotacaoHasAgendaMap.put(lotacaoId, false);

        return lotacaoHasAgendaMap;
    }
}
