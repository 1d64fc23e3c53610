/*
 * Batch loader that turns a set of TipoLogradouro ids into a map from id to entity using one IN
 * query through the DAO.
 */
package br.ufsc.bridge.pec.backend.module.graphql.endereco;

import static br.ufsc.bridge.pec.model.endereco.q4.QTipoLogradouro.tipoLogradouro;
import static java.util.stream.Collectors.toMap;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.endereco.TipoLogradouro;

import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TipoLogradouroByIdLoader implements Loader<Long, TipoLogradouro> {

    @Autowired
    private DAO dao;

    @Override
    public Map<Long, TipoLogradouro> execute(final Set<Long> ids) {
        // Each fetched entity is keyed by its own getId. Requested ids without a row are omitted
        // rather than mapped to null, and a repeated id among the rows makes toMap throw.
        return dao.queryFactory()
                .selectFrom(tipoLogradouro)
                .where(tipoLogradouro.id.in(ids))
                .fetch()
                .stream().collect(toMap(TipoLogradouro::getId, vo -> vo));
    }
}
