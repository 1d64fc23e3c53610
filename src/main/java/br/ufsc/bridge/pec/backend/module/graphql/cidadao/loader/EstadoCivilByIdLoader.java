/*
 * Batch loader that fetches marital-status (EstadoCivil) entities for a set of ids in a single IN
 * query, keyed by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader;

import static br.ufsc.bridge.pec.model.cidadao.q4.QEstadoCivil.estadoCivil;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.cidadao.EstadoCivil;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EstadoCivilByIdLoader implements Loader<Long, EstadoCivil> {

    @Autowired
    private DAO dao;

    @Override
    public Map<Long, EstadoCivil> execute(Set<Long> keys) {
        // Only ids that exist get an entry, and each row's own getId is used as the key.
        return dao.queryFactory().selectFrom(estadoCivil).where(estadoCivil.id.in(keys)).fetch().stream()
                .collect(Collectors.toMap(EstadoCivil::getId, vo -> vo));
    }

}
