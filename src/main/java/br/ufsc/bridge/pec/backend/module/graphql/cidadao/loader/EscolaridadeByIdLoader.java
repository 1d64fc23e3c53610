/*
 * Batch loader that reads education-level (Escolaridade) rows by id with one IN query and maps
 * each id to its entity.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader;

import static br.ufsc.bridge.pec.model.cidadao.q4.QEscolaridade.escolaridade;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.cidadao.Escolaridade;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EscolaridadeByIdLoader implements Loader<Long, Escolaridade> {

    @Autowired
    private DAO dao;

    @Override
    public Map<Long, Escolaridade> execute(Set<Long> keys) {
        // Ids with no row are left out of the map, and an empty key set yields an empty IN list.
        return dao.queryFactory().selectFrom(escolaridade).where(escolaridade.id.in(keys)).fetch().stream()
                .collect(Collectors.toMap(Escolaridade::getId, vo -> vo));
    }

}
