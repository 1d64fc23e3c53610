/*
 * Batch loader that fetches exam kinds by id in one query and keys them by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.loader

import br.gov.bradebex.esus.model.res.exame.TipoExame
import br.gov.bradebex.esus.model.res.exame.q4.QTipoExame
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class TipoExameByIdLoader(private val dao: DAO) : Loader<Long, TipoExame> {
    /**
     * An id with no TipoExame row is absent from the returned map.
     */
    override fun execute(keys: Set<Long>): Map<Long, TipoExame> =
        dao.queryFactory().selectFrom(QTipoExame.tipoExame)
            .where(QTipoExame.tipoExame.id.`in`(keys)).fetch().associateBy { it.id }
}
