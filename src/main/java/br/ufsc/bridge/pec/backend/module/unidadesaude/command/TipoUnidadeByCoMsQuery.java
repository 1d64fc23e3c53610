/*
 * Resolves unit type ids from their codigoMs values in one query and returns a map from codigoMs
 * to type id.
 */
package br.ufsc.bridge.pec.backend.module.unidadesaude.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.unidadesaude.TipoUnidadeSaude;
import br.ufsc.bridge.pec.model.unidadesaude.q4.QTipoUnidadeSaude;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TipoUnidadeByCoMsQuery {

    @Autowired
    private DAO dao;

    /**
     * Codes with no stored type are absent from the map, and if two types share a code, toMap
     * throws IllegalStateException.
     */
    public Map<Long, Long> execute(List<Long> keys) {
        return dao.queryFactory()
                .select(QTipoUnidadeSaude.tipoUnidadeSaude)
                .from(QTipoUnidadeSaude.tipoUnidadeSaude)
                .where(QTipoUnidadeSaude.tipoUnidadeSaude.codigoMs.in(keys))
                .fetch()
                .stream()
                .collect(Collectors.toMap(TipoUnidadeSaude::getCodigoMs, TipoUnidadeSaude::getId));
    }
}
