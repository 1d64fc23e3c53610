/*
 * Loads in one query the UnidadeMedida entities whose ids are in a given set, using the DAO's
 * query factory.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query

import br.gov.bradebex.esus.model.res.receita.UnidadeMedida
import br.gov.bradebex.esus.model.res.receita.q4.QUnidadeMedida
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class UnidadeMedidaByIdQuery(
    private val dao: DAO,
) {

    /**
     * Ids with no matching row are left out of the result, so the list can be shorter than the
     * input set.
     */
    fun execute(ids: Set<Long>): List<UnidadeMedida> {
        return this.dao.queryFactory()
            .selectFrom(QUnidadeMedida.unidadeMedida)
            .where(QUnidadeMedida.unidadeMedida.id.`in`(ids))
            .fetch()
    }

}
