/*
 * Reports, for each atendimento id, whether at least one atendimento profissional references it,
 * reading only the foreign-key column.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import java.util.function.Supplier
import org.springframework.stereotype.Component

@Component
class PossuiAtendimentosProfissionaisByAtendimentoIdLoader(private val dao: DAO) : Loader<Long, Boolean> {
    override fun execute(keys: Set<Long>): Map<Long, Boolean> {
        return dao.queryFactory().run {
            // Every id that comes back maps to true, and repeats from several profissionais
            // collapse into one entry.
            select(atendimentoProfissional.atendimentoId)
                .from(atendimentoProfissional)
                .where(atendimentoProfissional.atendimentoId.`in`(keys))
                .fetch()
                .associate { it!! to true }
        }
    }

    /**
     * Ids with no matching row are left out of execute's result; false is the empty value supplied
     * here.
     */
    override fun getEmptyValue(): Supplier<Boolean> {
        return Supplier { false }
    }
}
