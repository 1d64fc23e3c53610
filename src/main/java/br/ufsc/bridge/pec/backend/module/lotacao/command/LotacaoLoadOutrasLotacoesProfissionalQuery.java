/*
 * Lists the ids of the other active lotações held by the same profissional as a given lotação.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class LotacaoLoadOutrasLotacoesProfissionalQuery {

    private final DAO dao;

    public List<Long> execute(Long lotacaoId) {
        // Lotações ativas do mesmo profissional, exceto a própria lotação informada
        QLotacao lotacaoAux = new QLotacao("lotacaoAux");
        // The lotacaoAux alias self-joins lotação on profissionalId so a single query finds the
        // siblings. The given lotação is included in the result when it is active.
        List<Long> lotacaoIdList = dao.queryFactory().select(QLotacao.lotacao.id).from(QLotacao.lotacao)
                .join(lotacaoAux).on(lotacaoAux.profissionalId.eq(QLotacao.lotacao.profissionalId))
                .where(lotacaoAux.id.eq(lotacaoId))
                .where(QLotacao.lotacao.ativo.isTrue())
                .fetch();

        // lotacaoId is a Long, so this call resolves to remove(Object) and deletes that id rather
        // than the element at an index. An absent id leaves the list unchanged.
        lotacaoIdList.remove(lotacaoId);

        return lotacaoIdList;
    }
}
