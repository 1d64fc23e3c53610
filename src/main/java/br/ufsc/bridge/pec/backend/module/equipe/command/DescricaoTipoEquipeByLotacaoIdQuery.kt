/*
 * Reads one value through two joins, from lotação to team to team type. fetchFirst also gives null
 * when no lotação has this id.
 */
package br.ufsc.bridge.pec.backend.module.equipe.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import org.springframework.stereotype.Repository

@Repository
class DescricaoTipoEquipeByLotacaoIdQuery(private val dao: DAO) {

    /** The description of the team type of the lotação's team; null when it has no team. */
    fun execute(lotacaoId: Long): String? =
        dao.queryFactory().select(lotacao.equipe().tipoEquipe().descricao).from(lotacao)
            .where(lotacao.id.eq(lotacaoId))
            .fetchFirst()
}
