/*
 * Batch loader that maps each CdsTipoCuidador row id to the CuidadorDbEnum stored on that row,
 * using one IN query.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader;

import static br.ufsc.bridge.pec.model.ad.q4.QCdsTipoCuidador.cdsTipoCuidador;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.ad.CdsTipoCuidador;
import br.ufsc.bridge.pec.model.enums.CuidadorDbEnum;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TipoCuidadorLoader implements Loader<Long, CuidadorDbEnum> {

    @Autowired
    private DAO dao;

    @Override
    public Map<Long, CuidadorDbEnum> execute(Set<Long> keys) {
        // The values are each row's enum, not the row itself. Collectors.toMap throws
        // NullPointerException if any row's enum is null.
        return dao.queryFactory().selectFrom(cdsTipoCuidador).where(cdsTipoCuidador.id.in(keys)).fetch().stream()
                .collect(Collectors.toMap(CdsTipoCuidador::getId, CdsTipoCuidador::getCdsTipoCuidadorDbEnum));
    }

}
