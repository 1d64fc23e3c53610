/*
 * Batch-loads Agendado entities by id with one IN query over all keys and returns them in a map
 * keyed by each entity's own id; a key with no matching row has no entry.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.loader;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.agenda.Agendado;
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class AgendadoByIdLoader implements Loader<Long, Agendado> {

    private final DAO dao;

    @Override
    public Map<Long, Agendado> execute(Set<Long> keys) {
        // One query serves the whole key set, whatever its size, instead of one query per id.
        return dao.queryFactory()
                .selectFrom(QAgendado.agendado)
                .where(QAgendado.agendado.id.in(keys))
                .fetch()
                .stream()
                .collect(Collectors.toMap(Agendado::getId, vo -> vo));
    }

    public AgendadoByIdLoader(final DAO dao) {
        this.dao = dao;
    }
}
