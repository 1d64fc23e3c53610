/*
 * Batch loader that fetches race/colour (RacaCor) entities for a key set with one IN query and
 * returns them keyed by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader;

import static br.ufsc.bridge.pec.model.common.q4.QRacaCor.racaCor;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.common.RacaCor;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RacaCorByIdLoader implements Loader<Long, RacaCor> {

    @Autowired
    private DAO dao;

    @Override
    public Map<Long, RacaCor> execute(Set<Long> keys) {
        // Unknown ids are skipped rather than mapped to null, so the map may hold fewer entries
        // than the keys.
        return dao.queryFactory().selectFrom(racaCor).where(racaCor.id.in(keys)).fetch().stream()
                .collect(Collectors.toMap(RacaCor::getId, vo -> vo));
    }

}
