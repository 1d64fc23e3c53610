/*
 * Loads households as ImovelDto for a given set of ids, using the same projection as the paging
 * query.
 */
package br.ufsc.bridge.pec.backend.module.territorio.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto
import br.ufsc.bridge.pec.backend.module.territorio.util.selectImovel
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.territorio.q4.QCdsDomicilio
import org.springframework.stereotype.Repository

/**
 * No order is given, so the rows come back in whatever order the database returns them.
 */
@Repository
class ImovelByIdQuery(private val dao: DAO) {

    /**
     * The households with these ids; ids with none are left out.
     */
    fun execute(imoveisIds: Set<Long>): List<ImovelDto> =
        dao.queryFactory()
            .select(QCdsDomicilio.cdsDomicilio.selectImovel())
            .from(QCdsDomicilio.cdsDomicilio)
            .where(QCdsDomicilio.cdsDomicilio.id.`in`(imoveisIds))
            .fetch()
}
