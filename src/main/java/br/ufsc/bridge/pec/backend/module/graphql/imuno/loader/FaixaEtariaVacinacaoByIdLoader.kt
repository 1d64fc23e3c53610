/*
 * Looks up FaixaEtariaVacinacao entities for a set of ids with a single IN query through the DAO
 * and returns them keyed by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.imuno.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vacinacao.FaixaEtariaVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QFaixaEtariaVacinacao
import org.springframework.stereotype.Component

@Component
class FaixaEtariaVacinacaoByIdLoader(
    val dao: DAO
) : Loader<Long, FaixaEtariaVacinacao> {

    override fun execute(keys: Set<Long>?): Map<Long, FaixaEtariaVacinacao> {
        // Each fetched row is keyed by its own id, so a requested id with no row has no entry in
        // the result.
        return dao.queryFactory()
            .selectFrom(QFaixaEtariaVacinacao.faixaEtariaVacinacao)
            .where(QFaixaEtariaVacinacao.faixaEtariaVacinacao.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
    }
}
