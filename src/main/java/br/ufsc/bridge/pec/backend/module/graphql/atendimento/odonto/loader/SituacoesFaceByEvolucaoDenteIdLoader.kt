/*
 * Maps a batch of evolucaoDente ids to the SituacaoFaceEnum values attached to each one. It reads
 * the evolucaoDenteSituacaoFace link rows, inner-joins them to situacaoFace, and groups the enum
 * of each joined row under its evolucaoDente id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader

import br.gov.bradebex.esus.model.res.odonto.odontograma.q4.QEvolucaoDenteSituacaoFace.evolucaoDenteSituacaoFace
import br.gov.bradebex.esus.model.res.odonto.situacao.SituacaoFaceEnum
import br.gov.bradebex.esus.model.res.odonto.situacao.q4.QSituacaoFace.situacaoFace
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class SituacoesFaceByEvolucaoDenteIdLoader(val dao: DAO) :
    Loader<Long, List<SituacaoFaceEnum>> {
    override fun execute(keys: Set<Long>): Map<Long, List<SituacaoFaceEnum>> {
        return dao
            .queryFactory()
            .select(evolucaoDenteSituacaoFace.evolucaoDente().id, situacaoFace)
            .from(evolucaoDenteSituacaoFace)
            .join(situacaoFace)
            .on(evolucaoDenteSituacaoFace.situacaoFace().id.eq(situacaoFace.id))
            .where(evolucaoDenteSituacaoFace.evolucaoDente().id.`in`(keys))
            .fetch()
            .groupBy({ it.get(evolucaoDenteSituacaoFace.evolucaoDente().id)!! }) {
                it.get(situacaoFace)!!.situacaoFaceEnum
            }
    }
}
