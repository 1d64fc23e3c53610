/*
 * Batch loader that fetches many attendances by id in one query and returns them keyed by id.
 * Callers get one map for the whole key set; an id with no matching row is simply absent from the
 * map.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader;

import br.gov.bradebex.esus.model.res.Atendimento;
import br.gov.bradebex.esus.model.res.q4.QAtendimento;
import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AtendimentoByIdLoader implements Loader<Long, Atendimento> {

    private final DAO dao;

    @Override
    public Map<Long, Atendimento> execute(Set<Long> keys) {
        // A single IN query covers all keys, so N requested ids cost one round trip instead of N.
        return dao.queryFactory()
                .selectFrom(QAtendimento.atendimento)
                .where(QAtendimento.atendimento.id.in(keys))
                .fetch()
                .stream()
                .collect(Collectors.toMap(Atendimento::getId, vo -> vo));
    }
}
