/*
 * Batch-fetches AtendProfissionalObservacao rows by the id of their associated
 * AtendimentoProfissional, not by their own id, using one IN query per batch.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.observacao.loader

import br.gov.bradebex.esus.model.res.observacao.AtendProfissionalObservacao
import br.gov.bradebex.esus.model.res.observacao.q4.QAtendProfissionalObservacao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Component

@Component
class AtendimentoProfissionalObservacaoByAtendProfIdLoader(private val dao: DAO) :
    Loader<Long, AtendProfissionalObservacao> {

    override fun execute(keys: Set<Long>): Map<Long, AtendProfissionalObservacao> {
        // associateBy keeps the last row per key: if keys {5, 7} match rows for 5, 5 and 7, the
        // map holds two entries and the later row for 5 wins.
        return dao.queryFactory()
            .selectFrom(QAtendProfissionalObservacao.atendProfissionalObservacao)
            .where(QAtendProfissionalObservacao.atendProfissionalObservacao.atendimentoProfissional().id.`in`(keys))
            .fetch().associateBy { it.atendimentoProfissional.id }
    }

}
