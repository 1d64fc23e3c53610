/*
 * Batch-loads Equipe records for a set of ids with a single IN query and returns them in a map
 * keyed by id, using the query factory from the Spring-injected DAO.
 */
package br.ufsc.bridge.pec.backend.module.graphql.equipe;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.equipe.Equipe;
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EquipeByIdLoader implements Loader<Long, Equipe> {

    @Autowired
    private DAO dao;

    @Override
    public Map<Long, Equipe> execute(Set<Long> keys) {
        // Ids with no matching row get no entry in the map, so callers must handle absent keys.
        return dao.queryFactory()
            .selectFrom(QEquipe.equipe)
            .where(QEquipe.equipe.id.in(keys))
            .fetch()
            .stream()
            .collect(Collectors.toMap(Equipe::getId, vo -> vo));
    }

}
