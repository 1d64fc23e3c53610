/*
 * Batch-loads odontology consultation types by id with a single database query and returns them
 * keyed by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader

import br.gov.bradebex.esus.model.res.odonto.TipoConsultaOdonto
import br.gov.bradebex.esus.model.res.odonto.q4.QTipoConsultaOdonto
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class TipoConsultaOdontoByIdLoader(
    val dao: DAO,
) : Loader<Long, TipoConsultaOdonto> {

    /**
     * All keys go into one IN clause, so ids without a matching row are simply missing from the
     * returned map.
     */
    override fun execute(keys: Set<Long>): Map<Long, TipoConsultaOdonto> =
        dao.queryFactory()
            .selectFrom(QTipoConsultaOdonto.tipoConsultaOdonto1)
            .where(QTipoConsultaOdonto.tipoConsultaOdonto1.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
