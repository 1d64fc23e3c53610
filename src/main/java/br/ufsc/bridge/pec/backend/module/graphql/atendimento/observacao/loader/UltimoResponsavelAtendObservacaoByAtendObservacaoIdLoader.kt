/*
 * A batch loader that finds the lotação currently responsible for each observation attendance.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.observacao.loader

import br.gov.bradebex.esus.model.res.observacao.q4.QAtendObservacaoResponsavel.atendObservacaoResponsavel
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import org.springframework.stereotype.Component

/** The lotação that last took over each observation (by the observation's id). */
@Component
class UltimoResponsavelAtendObservacaoByAtendObservacaoIdLoader(private val dao: DAO) : Loader<Long, Lotacao?> {

    /**
     * The inner join on lotação drops responsible rows whose id matches no lotação. The rows are
     * sorted by id, ascending, and associate keeps the last one per observation. For example, rows
     * 10 (lotação 3) and 12 (lotação 7) for the same observation map it to lotação 7.
     */
    override fun execute(keys: Set<Long>): Map<Long, Lotacao?> =
        dao.queryFactory().select(atendObservacaoResponsavel.atendimentoObservacaoId, lotacao).from(atendObservacaoResponsavel)
            .join(lotacao).on(lotacao.id.eq(atendObservacaoResponsavel.responsavelId))
            .where(atendObservacaoResponsavel.atendimentoObservacaoId.`in`(keys))
            .orderBy(atendObservacaoResponsavel.id.asc())
            .fetch()
            .associate { it.get(atendObservacaoResponsavel.atendimentoObservacaoId)!! to it.get(lotacao) }
}
