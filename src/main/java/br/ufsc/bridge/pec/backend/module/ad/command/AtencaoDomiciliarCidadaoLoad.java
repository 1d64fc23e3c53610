/*
 * Loads one home-care citizen entry by its id, using a single Querydsl select.
 */
package br.ufsc.bridge.pec.backend.module.ad.command;

import br.gov.bradebex.esus.model.atencaodomiciliar.AtencaoDomiciliarCidadao;
import br.gov.bradebex.esus.model.atencaodomiciliar.q4.QAtencaoDomiciliarCidadao;
import br.ufsc.bridge.pec.data.DAO;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@AllArgsConstructor
@Component
public class AtencaoDomiciliarCidadaoLoad {

    private final DAO dao;

    /**
     * Querydsl's fetchOne returns null when no row has that id, so callers must handle a missing
     * entry.
     */
    public AtencaoDomiciliarCidadao execute(Long atencaoDomiciliarCidadaoId) {
        return dao.queryFactory()
                .selectFrom(QAtencaoDomiciliarCidadao.atencaoDomiciliarCidadao)
                .where(QAtencaoDomiciliarCidadao.atencaoDomiciliarCidadao.id.eq(atencaoDomiciliarCidadaoId))
                .fetchOne();
    }

}
