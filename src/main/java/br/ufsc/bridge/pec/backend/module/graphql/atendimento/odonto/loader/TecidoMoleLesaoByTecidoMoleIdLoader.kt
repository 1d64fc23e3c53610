/*
 * Batch-loads the lesions attached to each soft tissue record in the key set. It reads the link
 * table rlTecidoMoleLesao and joins it to the lesion rows in a single query.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader

import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.q4.QRlTecidoMoleLesao.rlTecidoMoleLesao as qRlTecidoMoleLesao
import br.gov.bradebex.esus.model.res.odonto.odontograma.TecidoMoleLesao
import br.gov.bradebex.esus.model.res.odonto.odontograma.q4.QTecidoMoleLesao.tecidoMoleLesao as qTecidoMoleLesao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Component

@Component
class TecidoMoleLesaoByTecidoMoleIdLoader(val dao: DAO) : Loader<Long, List<TecidoMoleLesao>> {

    override fun execute(keys: MutableSet<Long>): Map<Long, List<TecidoMoleLesao>> = dao.queryFactory()
        .select(qTecidoMoleLesao, qRlTecidoMoleLesao.tecidoMole().id)
        .from(qRlTecidoMoleLesao)
        .join(qTecidoMoleLesao)
        .on(qTecidoMoleLesao.id.eq(qRlTecidoMoleLesao.lesao().id))
        .where(qRlTecidoMoleLesao.tecidoMole().id.`in`(keys))
        .fetch()
        .groupBy({ it[qRlTecidoMoleLesao.tecidoMole().id]!! }) { it[qTecidoMoleLesao]!! }
}
