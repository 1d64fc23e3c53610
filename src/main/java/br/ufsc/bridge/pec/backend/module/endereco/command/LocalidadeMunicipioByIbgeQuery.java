/*
 * Maps a set of IBGE codes to the ids of municipality-type localities carrying those codes, using
 * one IN query; codes with no matching municipality are simply absent from the returned map.
 */
package br.ufsc.bridge.pec.backend.module.endereco.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.endereco.Localidade;
import br.ufsc.bridge.pec.model.endereco.TipoLocalidadeDbEnum;
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

import lombok.RequiredArgsConstructor;

@Component
@RequiredArgsConstructor
public class LocalidadeMunicipioByIbgeQuery {

    private final DAO dao;

    public Map<String, Long> execute(Set<String> keys) {
        return dao.queryFactory()
                .selectFrom(QLocalidade.localidade)
                .where(QLocalidade.localidade
                        .ibge
                        .in(keys)
                        .and(QLocalidade.localidade.tipoLocalidade().id.eq(TipoLocalidadeDbEnum.MUNICIPIO.getId())))
                .fetch()
                .stream()
                .collect(Collectors.toMap(Localidade::getIbge, Localidade::getId));
    }
}
