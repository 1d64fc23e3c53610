/*
 * Looks up, for each professional observation record id, whether its linked observation attendance
 * is finalized. One query selects the finalized flag together with the record id, and the id
 * becomes the map key.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.observacao.q4.QAtendProfissionalObservacao.atendProfissionalObservacao
import br.gov.bradebex.esus.model.res.observacao.q4.QAtendimentoObservacao.atendimentoObservacao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class IsAtendimentoObservacaoFinalizadoByAtendProfObsIdLoader(
    private val dao: DAO,
) : Loader<Long, Boolean> {
    /**
     * The left join keeps ids whose atendimentoObservacao row is missing, and their null
     * isFinalizado becomes false through the == true test. Ids that are absent from
     * atendProfissionalObservacao get no entry. If an id repeats, associateBy keeps the last row.
     */
    override fun execute(keys: Set<Long>): Map<Long, Boolean> =
        dao
            .queryFactory()
            .select(
                atendimentoObservacao.isFinalizado,
                atendProfissionalObservacao.id,
            ).from(atendProfissionalObservacao)
            .leftJoin(atendimentoObservacao)
            .on(atendimentoObservacao.id.eq(atendProfissionalObservacao.atendimentoObservacao().id))
            .where(atendProfissionalObservacao.id.`in`(keys))
            .fetch()
            .associateBy(
                { it.get(atendProfissionalObservacao.id)!!.toLong() },
                { it[atendimentoObservacao.isFinalizado] == true },
            )
}
