/*
 * Maps each atorPapel id in the keys to the list of perfil ids linked to it through
 * AtorPapelPerfil, querying in batches.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapelPerfil;

import com.google.common.collect.Iterables;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class PerfisByLotacaoQuery {

    private final DAO dao;

    public Map<Long, List<Long>> execute(Set<Long> keys) {
        Map<Long, List<Long>> result = new HashMap<>();

        // Batches of 1000 bound the size of the IN list. For example, 2500 keys run 3 queries of
        // 1000, 1000 and 500, and an empty set runs none and returns an empty map.
        for (List<Long> partition : Iterables.partition(keys, 1000)) {
            // Each id falls in only one batch, so putAll never overwrites an entry. Ids with no
            // perfis are absent from the map rather than mapped to an empty list.
            result.putAll(dao.queryFactory().selectFrom(QAtorPapelPerfil.atorPapelPerfil)
                    .where(QAtorPapelPerfil.atorPapelPerfil.atorPapel().id.in(partition))
                    .fetch().stream()
                    .collect(Collectors.groupingBy(vo -> vo.getAtorPapel().getId(),
                            Collectors.mapping(vo -> vo.getPerfil().getId(), Collectors.toList()))));
        }

        return result;
    }


}
