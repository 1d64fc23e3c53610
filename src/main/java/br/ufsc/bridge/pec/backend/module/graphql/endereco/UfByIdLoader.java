/*
 * Batch loader that fetches UF entities for a set of ids in a single IN query through the DAO and
 * returns them keyed by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.endereco;

import static br.ufsc.bridge.pec.model.endereco.q4.QUF.uF;
import static java.util.stream.Collectors.toMap;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.endereco.UF;

import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UfByIdLoader implements Loader<Long, UF> {

    @Autowired
    private DAO dao;

    @Override
    public Map<Long, UF> execute(final Set<Long> keys) {
        // The map can be smaller than keys, because an id with no row simply has no entry.
        return dao.queryFactory()
                .selectFrom(uF)
                .where(uF.id.in(keys))
                .fetch()
                .stream().collect(toMap(UF::getId, vo -> vo));
    }
}
