/*
 * Reads the ativo flag of a single lotação by id.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class LotacaoIsAtivaQuery {

    private final DAO dao;

    public Boolean execute(Long lotacaoId) {
        // fetchOne returns null when no lotação has this id, so callers get null rather than false
        // and must not unbox the result without checking.
        return dao.queryFactory()
                .select(QLotacao.lotacao.ativo)
                .from(QLotacao.lotacao)
                .where(QLotacao.lotacao.id.eq(lotacaoId))
                .fetchOne();
    }
}
