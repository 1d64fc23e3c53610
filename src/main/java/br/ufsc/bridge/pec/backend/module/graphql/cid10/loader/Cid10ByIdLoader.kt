package br.ufsc.bridge.pec.backend.module.graphql.cid10.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cid10.Cid10
import br.ufsc.bridge.pec.model.cid10.q4.QCid10
import org.springframework.stereotype.Component

@Component
class Cid10ByIdLoader(private val dao: DAO) : Loader<Long, Cid10> {
    override fun execute(keys: Set<Long>): Map<Long, Cid10> =
        dao.queryFactory().selectFrom(QCid10.cid10).where(QCid10.cid10.id.`in`(keys)).fetch().associateBy { it.id }
}
