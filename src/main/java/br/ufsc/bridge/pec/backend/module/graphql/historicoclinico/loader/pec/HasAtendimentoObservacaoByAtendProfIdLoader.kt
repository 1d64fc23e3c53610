/*
 * Tells, for a batch of professional-attendance ids, whether each has an observation record. A
 * left join from the attendance table keeps attendances that have no observation.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.observacao.q4.QAtendProfissionalObservacao
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class HasAtendimentoObservacaoByAtendProfIdLoader(private val dao: DAO) : Loader<Long, Boolean> {

    /**
     * The join matches an observation whose own id equals the attendance id. Each attendance in
     * keys yields one row, and the observation column is null when there is no match. Ids not
     * found as attendances get no entry at all.
     */
    override fun execute(keys: Set<Long>): Map<Long, Boolean> {
        val results = dao.queryFactory()
            .select(QAtendProfissionalObservacao.atendProfissionalObservacao.id, QAtendimentoProfissional.atendimentoProfissional.id)
            .from(QAtendimentoProfissional.atendimentoProfissional)
            .leftJoin(QAtendProfissionalObservacao.atendProfissionalObservacao)
            .on(QAtendimentoProfissional.atendimentoProfissional.id.eq(QAtendProfissionalObservacao.atendProfissionalObservacao.id))
            .where(QAtendimentoProfissional.atendimentoProfissional.id.`in`(keys))
            .fetch()
        return results.associateTo(mutableMapOf()) { tuple ->
            val idAtendProfissional = tuple[QAtendimentoProfissional.atendimentoProfissional.id]!!.toLong()
            // For example, keys {5, 6}, with an observation row whose id is 5, give {5=true,
            // 6=false}.
            val hasObservacao = tuple[QAtendProfissionalObservacao.atendProfissionalObservacao.id] != null
            return@associateTo idAtendProfissional to hasObservacao
        }
    }
}
