/*
 * Loads every unit subtype and maps the pair of its type id and codigoMs to the subtype id, so a
 * caller can resolve a subtype from those two values.
 */
package br.ufsc.bridge.pec.backend.module.unidadesaude.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.unidadesaude.SubtipoUnidadeSaude;
import br.ufsc.bridge.pec.model.unidadesaude.q4.QSubtipoUnidadeSaude;

import java.util.AbstractMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class SubtipoUnidadeQuery {

    @Autowired
    private DAO dao;

    /**
     * SimpleEntry compares by both key and value, so it works as a composite map key; two subtypes
     * with the same pair make toMap throw IllegalStateException.
     */
    public Map<AbstractMap.SimpleEntry<Long, String>, Long> execute() {
        return dao.queryFactory()
                .selectFrom(QSubtipoUnidadeSaude.subtipoUnidadeSaude)
                .fetch()
                .stream()
                .collect(Collectors.toMap(SubtipoUnidadeQuery.this::extractEntry, SubtipoUnidadeSaude::getId));
    }

    private AbstractMap.SimpleEntry<Long, String> extractEntry(SubtipoUnidadeSaude subtipo) {
        return new AbstractMap.SimpleEntry<>(subtipo.getTipoUnidadeSaude().getId(), subtipo.getCodigoMs());
    }
}
