package br.ufsc.bridge.pec.backend.module.graphql.ciap

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.ciap.Ciap
import br.ufsc.bridge.pec.model.ciap.q4.QCiap
import org.springframework.stereotype.Component

@Component
class CiapByIdLoader(private val dao: DAO) : Loader<Long, Ciap> {
    override fun execute(keys: Set<Long>): Map<Long, Ciap> =
        dao.queryFactory().selectFrom(QCiap.ciap).where(QCiap.ciap.id.`in`(keys)).fetch().associateBy { it.id }
}
