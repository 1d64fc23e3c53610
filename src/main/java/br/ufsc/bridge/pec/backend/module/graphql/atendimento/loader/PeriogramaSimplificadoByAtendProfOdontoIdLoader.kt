/*
 * Fetches the simplified periogram of each dental atendimento profissional id in a single IN
 * query. It maps each periogram by that id and leaves out ids that have none.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.odonto.periogramasimplificado.PeriogramaSimplificado
import br.gov.bradebex.esus.model.res.odonto.periogramasimplificado.q4.QPeriogramaSimplificado.periogramaSimplificado
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class PeriogramaSimplificadoByAtendProfOdontoIdLoader(
    private val dao: DAO,
) : Loader<Long, PeriogramaSimplificado> {
    override fun execute(keys: Set<Long>): Map<Long, PeriogramaSimplificado> {
        // When several periograms point to the same atendimento, associateBy keeps only the last
        // one fetched, so each key has at most one periogram.
        return dao
            .queryFactory()
            .selectFrom(periogramaSimplificado)
            .where(periogramaSimplificado.atendimentoProfissionalOdonto().id.`in`(keys))
            .fetch()
            .associateBy { it.atendimentoProfissionalOdonto.id }
    }
}
