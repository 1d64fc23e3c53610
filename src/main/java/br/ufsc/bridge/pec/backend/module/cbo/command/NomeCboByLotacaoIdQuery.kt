/*
 * Reads the name of a lotação's CBO in one query; the result is also null when no lotação has this
 * id.
 */
package br.ufsc.bridge.pec.backend.module.cbo.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import org.springframework.stereotype.Repository

@Repository
class NomeCboByLotacaoIdQuery(private val dao: DAO) {

    /**
     * The name of the lotação's occupation (CBO); null when the lotação has none.
     */
    fun execute(lotacaoId: Long): String? =
        dao.queryFactory().select(QLotacao.lotacao.cbo().nome)
            .from(QLotacao.lotacao)
            .where(QLotacao.lotacao.id.eq(lotacaoId))
            .fetchFirst()
}
