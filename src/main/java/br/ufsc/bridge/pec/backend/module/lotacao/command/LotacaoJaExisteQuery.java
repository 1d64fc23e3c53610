/*
 * Checks whether a lotação already exists for the same combination of profissional, unidade de
 * saúde, CBO and equipe.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao;

import com.querydsl.jpa.impl.JPAQuery;

import lombok.AllArgsConstructor;
import lombok.NonNull;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class LotacaoJaExisteQuery {

    private final DAO dao;

    public boolean execute(@NonNull Long profissionalId, @NonNull Long unidadeSaudeId, Long equipeId, @NonNull Long cboId) {
        JPAQuery<?> query = dao.queryFactory().from(QLotacao.lotacao)
                .where(QLotacao.lotacao.profissional().id.eq(profissionalId))
                .where(QLotacao.lotacao.unidadeSaude().id.eq(unidadeSaudeId))
                .where(QLotacao.lotacao.cbo().id.eq(cboId));

        // A null equipeId matches only rows with no equipe. For example, (1, 2, null, 3) does not
        // find a row for the same profissional, unidade and CBO that has equipe 5.
        if (equipeId != null) {
            query.where(QLotacao.lotacao.equipe().id.eq(equipeId));
        } else {
            query.where(QLotacao.lotacao.equipe().isNull());
        }

        return query.fetchCount() > 0;
    }
}
