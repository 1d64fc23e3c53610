/*
 * Batch loader that fetches nationality (Nacionalidade) entities for a key set with one IN query
 * and returns them keyed by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader;

import static br.ufsc.bridge.pec.model.common.q4.QNacionalidade.nacionalidade;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.common.Nacionalidade;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NacionalidadeByIdLoader implements Loader<Long, Nacionalidade> {

    @Autowired
    private DAO dao;

    @Override
    public Map<Long, Nacionalidade> execute(Set<Long> keys) {
        // Ids without a matching row produce no entry, and the key is the id read back from each
        // entity.
        return dao.queryFactory().selectFrom(nacionalidade).where(nacionalidade.id.in(keys)).fetch().stream()
                .collect(Collectors.toMap(Nacionalidade::getId, vo -> vo));
    }

}
