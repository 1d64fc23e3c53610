/*
 * Batch loader that maps municipality ids to Localidade entities with a single IN query through
 * the DAO. The query matches on Localidade id only and puts no other condition on the rows.
 */
package br.ufsc.bridge.pec.backend.module.graphql.endereco;

import static java.util.stream.Collectors.toMap;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.endereco.Localidade;
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade;

import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MunicipioByIdLoader implements Loader<Long, Localidade> {

    @Autowired
    private DAO dao;

    @Override
    public Map<Long, Localidade> execute(final Set<Long> keys) {
        // For keys {1, 2, 9} where only 1 and 2 exist, the map holds two entries and 9 is absent.
        // Function.identity() keeps each fetched entity as its own value.
        return dao.queryFactory()
                .selectFrom(QLocalidade.localidade)
                .where(QLocalidade.localidade.id.in(keys))
                .fetch()
                .stream().collect(toMap(Localidade::getId, Function.identity()));
    }
}
