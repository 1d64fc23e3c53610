/*
 * Answers whether a lote has any RecebimentoItem in situacao 4 or 7, the same values the count
 * query reports as invalid and repeated.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.recebimento.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.transmissao.RecebimentoItem;
import br.ufsc.bridge.pec.model.transmissao.q4.QRecebimentoItem;

import com.querydsl.jpa.impl.JPAQuery;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Verifica se possui inconsistências no lote
 */
@Component
public class TransmissaoRecebimentoLoteInconsistenciaQuery {

    @Autowired
    private DAO dao;

    /**
     * The or is nested inside the and, so both situacao values stay restricted to loteId; a count
     * above zero means at least one match.
     */
    public Boolean possuiInconsistencia(Long loteId) {
        JPAQuery<RecebimentoItem> query = dao.queryFactory().selectFrom(QRecebimentoItem.recebimentoItem).
                where(QRecebimentoItem.recebimentoItem.recebimentoLote().id.eq(loteId).
                        and(QRecebimentoItem.recebimentoItem.situacaoDadoRecebido.eq(4L).
                                or(QRecebimentoItem.recebimentoItem.situacaoDadoRecebido.eq(7L))));
        return query.fetchCount() > 0;
    }
}
