/*
 * Counts the lotações of one profissional that are flagged importada, using a count query over
 * lotação ids.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class LotacaoImportadaCountByProfissionalQuery {

    private final DAO dao;

    public long execute(Long profissionalId) {
        // isTrue() excludes lotações whose importada is false or null. A profissional with no such
        // rows yields 0.
        return dao.queryFactory().select(QLotacao.lotacao.id).from(QLotacao.lotacao)
                .where(QLotacao.lotacao.importada.isTrue())
                .where(QLotacao.lotacao.profissional().id.eq(profissionalId))
                .fetchCount();
    }
}
