/*
 * Resolves, in one batched query, the atendimentoObservacao id linked to each
 * atendProfissionalObservacao id, for the GraphQL layer's Loader contract.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.observacao.q4.QAtendProfissionalObservacao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class AtendimentoObservacaoIdByAtendProfIdLoader(private val dao: DAO) : Loader<Long, Long> {
    /**
     * The result is keyed by the requested atendProfissionalObservacao ids, and ids with no
     * matching row are simply absent from the map.
     */
    override fun execute(keys: Set<Long>): Map<Long, Long> {
        // Each row carries both ids, and associateBy pairs them; the !! makes a null column throw
        // rather than be stored.
        return dao.queryFactory()
                .select(QAtendProfissionalObservacao.atendProfissionalObservacao.atendimentoObservacao().id, QAtendProfissionalObservacao.atendProfissionalObservacao.id)
                .from(QAtendProfissionalObservacao.atendProfissionalObservacao)
                .where(QAtendProfissionalObservacao.atendProfissionalObservacao.id.`in`(keys))
                .fetch()
                .associateBy(
                    { it[QAtendProfissionalObservacao.atendProfissionalObservacao.id]!! },
                    { it[QAtendProfissionalObservacao.atendProfissionalObservacao.atendimentoObservacao().id]!! }
                )
    }
}
