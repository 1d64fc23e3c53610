/*
 * Batch loader for DimensaoTipoParticipacaoAtendimento: execute selects, in a single query, every
 * row whose id is among the requested keys and returns a map from id to entity, so callers look up
 * results by key.
 */
package br.ufsc.bridge.pec.backend.module.report.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoTipoParticipacaoAtendimento
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoTipoParticipacaoAtendimento
import org.springframework.stereotype.Component

@Component
class DimensaoTipoParticipacaoAtendimentoByIdLoader(private val dao: DAO) : Loader<Long, DimensaoTipoParticipacaoAtendimento> {
    override fun execute(keys: Set<Long>): Map<Long, DimensaoTipoParticipacaoAtendimento> {
        val list = dao.queryFactory().selectFrom(QDimensaoTipoParticipacaoAtendimento.dimensaoTipoParticipacaoAtendimento).where(QDimensaoTipoParticipacaoAtendimento.dimensaoTipoParticipacaoAtendimento.id.`in`(keys)).fetch()
        // Requested ids that match no row get no entry, so callers must handle a missing key.
        return list.associateBy { it.id!! }
    }
}
