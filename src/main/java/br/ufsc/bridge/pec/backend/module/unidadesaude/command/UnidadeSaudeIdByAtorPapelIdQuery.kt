package br.ufsc.bridge.pec.backend.module.unidadesaude.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao as qLotacao

import org.springframework.stereotype.Repository

@Repository
class UnidadeSaudeIdByAtorPapelIdQuery(private val dao: DAO) {

    /**
     * The health unit of the lotação (ator papel); null when there is no such lotação.
     */
    fun execute(atorPapelId: Long): Long? =
        dao.queryFactory().select(qLotacao.unidadeSaudeId)
            .from(qLotacao)
            .where(qLotacao.id.eq(atorPapelId))
            .fetchFirst()
}
