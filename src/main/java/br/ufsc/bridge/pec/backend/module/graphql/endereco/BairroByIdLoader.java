/*
 * Batch loader that turns a set of Bairro ids into entities with one IN query through the DAO and
 * returns them keyed by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.endereco;

import static br.ufsc.bridge.pec.model.endereco.q4.QBairro.bairro;
import static java.util.stream.Collectors.toMap;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.endereco.Bairro;

import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BairroByIdLoader implements Loader<Long, Bairro> {

    @Autowired
    private DAO dao;

    @Override
    public Map<Long, Bairro> execute(final Set<Long> keys) {
        // Ids with no matching row are left out of the map, and toMap throws IllegalStateException
        // if two fetched rows share an id.
        return dao.queryFactory()
                .selectFrom(bairro)
                .where(bairro.id.in(keys))
                .fetch()
                .stream().collect(toMap(Bairro::getId, vo -> vo));
    }
}
