/*
 * Looks up stored health units by the CNES codes of incoming DTOs and returns, keyed by each DTO's
 * CNES, the unit id, its reset flag, and the ids and codigoMs values of its type and subtype. A
 * single query fetches every matching row, and each row is then paired back with the DTO whose
 * code it matches.
 */
package br.ufsc.bridge.pec.backend.module.unidadesaude.command;

import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesCacheUnidades;
import br.ufsc.bridge.pec.backend.module.cnes.model.UnidadeSaudeCnesDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.unidadesaude.q4.QSubtipoUnidadeSaude;
import br.ufsc.bridge.pec.model.unidadesaude.q4.QTipoUnidadeSaude;
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude;

import com.querydsl.core.Tuple;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CnesUnidadeCacheQuery {

    @Autowired
    private DAO dao;

    /**
     * Units in the list with no stored row get no entry, so callers must handle a missing key.
     */
    public Map<String, CnesCacheUnidades.CnesCacheUnidade> execute(List<UnidadeSaudeCnesDto> unidades) {
        // The left joins keep a unit that has no type or subtype, and those ids and codes then
        // come back null.
        List<Tuple> queryResult = dao.queryFactory()
                .select(QUnidadeSaude.unidadeSaude.id,
                        QUnidadeSaude.unidadeSaude.cnes,
                        QUnidadeSaude.unidadeSaude.isReseted,
                        QTipoUnidadeSaude.tipoUnidadeSaude.id,
                        QTipoUnidadeSaude.tipoUnidadeSaude.codigoMs,
                        QSubtipoUnidadeSaude.subtipoUnidadeSaude.id,
                        QSubtipoUnidadeSaude.subtipoUnidadeSaude.codigoMs
                )
                .from(QUnidadeSaude.unidadeSaude)
                .leftJoin(QTipoUnidadeSaude.tipoUnidadeSaude)
                .on(QTipoUnidadeSaude.tipoUnidadeSaude.id.eq(QUnidadeSaude.unidadeSaude.tipo().id))
                .leftJoin(QSubtipoUnidadeSaude.subtipoUnidadeSaude)
                .on(QSubtipoUnidadeSaude.subtipoUnidadeSaude.id.eq(QUnidadeSaude.unidadeSaude.subtipo().id))
                .where(QUnidadeSaude.unidadeSaude.cnes.in(unidades.stream().map(UnidadeSaudeCnesDto::getCnes).collect(Collectors.toList())))
                .fetch();

        Map<String, CnesCacheUnidades.CnesCacheUnidade> map = new HashMap<>();

        // If two rows share a CNES, the later put replaces the earlier one in the map.
        queryResult.forEach(tuple -> {
            // The row's CNES is used as the pattern for String.matches, so a plain digit code acts
            // as an equality test; if no DTO matches, get() throws NoSuchElementException.
            UnidadeSaudeCnesDto unidade = unidades.stream()
                    .filter(u -> u.getCnes().matches(tuple.get(QUnidadeSaude.unidadeSaude.cnes)))
                    .findFirst().get();

            map.put(unidade.getCnes(), new CnesCacheUnidades.CnesCacheUnidade(
                    tuple.get(QUnidadeSaude.unidadeSaude.id),
                    tuple.get(QTipoUnidadeSaude.tipoUnidadeSaude.id),
                    tuple.get(QSubtipoUnidadeSaude.subtipoUnidadeSaude.id),
                    tuple.get(QUnidadeSaude.unidadeSaude.isReseted),
                    tuple.get(QTipoUnidadeSaude.tipoUnidadeSaude.codigoMs),
                    tuple.get(QSubtipoUnidadeSaude.subtipoUnidadeSaude.codigoMs)
            ));
        });

        return map;
    }
}
