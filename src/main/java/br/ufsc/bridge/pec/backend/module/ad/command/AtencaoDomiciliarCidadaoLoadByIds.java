/*
 * Loads the home-care citizen entries whose ids appear in a given set, using one IN query.
 */
package br.ufsc.bridge.pec.backend.module.ad.command;

import br.gov.bradebex.esus.model.atencaodomiciliar.AtencaoDomiciliarCidadao;
import br.gov.bradebex.esus.model.atencaodomiciliar.q4.QAtencaoDomiciliarCidadao;
import br.ufsc.bridge.pec.data.DAO;

import java.util.List;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.NonNull;

import org.springframework.stereotype.Component;

@AllArgsConstructor
@Component
public class AtencaoDomiciliarCidadaoLoadByIds {

    private final DAO dao;

    /**
     * Lombok rejects a null set with a NullPointerException. Ids without a stored entry are simply
     * absent from the result, so the list can be shorter than the set.
     */
    public List<AtencaoDomiciliarCidadao> execute(@NonNull Set<Long> ids) {
        return dao.queryFactory()
                .selectFrom(QAtencaoDomiciliarCidadao.atencaoDomiciliarCidadao)
                .where(QAtencaoDomiciliarCidadao.atencaoDomiciliarCidadao.id.in(ids))
                .fetch();
    }

}
