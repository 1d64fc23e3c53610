/*
 * Reports, for a batch of professional attendance ids, whether each has at least one referral row,
 * using one query over the whole batch.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.q4.QEncaminhamento
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class HasEncaminhamentoEspecializadoByAtendProfIdLoader(private val dao: DAO) : Loader<Long, Boolean> {

    override fun execute(keys: MutableSet<Long>): MutableMap<Long, Boolean> {
        val encaminhamentos = dao.queryFactory()
            .selectFrom(QEncaminhamento.encaminhamento)
            .where(QEncaminhamento.encaminhamento.atendimentoProfissional().id.`in`(keys))
            .fetch()

        // Duplicate rows for one id merge into a single true entry, since the query already
        // limited ids to keys; keys {1,2,3} with rows for 1, 1 and 3 end as {1=true, 3=true,
        // 2=false}.
        val result = encaminhamentos.associateBy(
            { it.atendimentoProfissional.id },
            { keys.contains(it.atendimentoProfissional.id) }
        ).toMutableMap()

        // Adicionar chaves ausentes com valor false
        keys.filterNot { result.containsKey(it) }.forEach { result[it] = false }

        return result
    }
}
