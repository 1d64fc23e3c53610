/*
 * Batch-fetches AtendimentoObservacao entities by primary key for the GraphQL loader mechanism. It
 * runs one query with an IN over every requested id, then indexes the results by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.observacao.loader

import br.gov.bradebex.esus.model.res.observacao.AtendimentoObservacao
import br.gov.bradebex.esus.model.res.observacao.q4.QAtendimentoObservacao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Component

@Component
class AtendimentoObservacaoByIdLoader(private val dao: DAO) : Loader<Long, AtendimentoObservacao> {

    /**
     * Ids with no matching row are simply absent from the returned map.
     */
    override fun execute(keys: Set<Long>): Map<Long, AtendimentoObservacao> {
        return dao.queryFactory()
            .selectFrom(QAtendimentoObservacao.atendimentoObservacao)
            .where(QAtendimentoObservacao.atendimentoObservacao.id.`in`(keys))
            .fetch().associateBy { it.id }
    }

}
