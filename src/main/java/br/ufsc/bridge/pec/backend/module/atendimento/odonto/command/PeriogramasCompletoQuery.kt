/*
 * Lists complete-periogram rows for the whole group of the requested prontuario, optionally
 * narrowed to one dental visit, ordered by visit start with the latest first. Unlike the
 * simplified paging query, the whole result is fetched with no page limit.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.odonto.command

import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.PeriogramaCompleto
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.q4.QPeriogramaCompleto
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.PeriogramaCompletoQueryInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class PeriogramasCompletoQuery(
    private val dao: DAO
) {
    fun execute(input: PeriogramaCompletoQueryInput): List<PeriogramaCompleto> {
        val prontuarioGrupo = QProntuario("prontuarioGrupo")

        // Here the alias prontuarioGrupo holds the requested id, and the plain prontuario path
        // ranges over its group members, the reverse of PeriogramaSimplificadoPagingQuery. Both
        // queries select periograms of every group member. Under SQL equality a null group code
        // matches nothing, so such a prontuario returns an empty list.
        val query = dao.queryFactory()
            .select(QPeriogramaCompleto.periogramaCompleto)
            .from(QProntuario.prontuario)
            .join(prontuarioGrupo)
                .on(QProntuario.prontuario.coProntuarioGrupo.eq(prontuarioGrupo.coProntuarioGrupo))
            .join(QPeriogramaCompleto.periogramaCompleto)
                .on(QPeriogramaCompleto.periogramaCompleto.prontuario().id.eq(QProntuario.prontuario.id))
            .join(QAtendimentoProfissional.atendimentoProfissional)
                .on(QAtendimentoProfissional.atendimentoProfissional.id.eq(QPeriogramaCompleto.periogramaCompleto.atendimentoProfissionalOdonto().id))
            .where(prontuarioGrupo.id.eq(input.prontuarioId))

        // This where is ANDed with the conditions already present and compares atendProfId with
        // the periogram's visit id, not with the prontuario.
        notNull(input.atendProfId) { atendProfId ->
            query.where(QPeriogramaCompleto.periogramaCompleto.atendimentoProfissionalOdonto().id.eq(atendProfId))
        }

        // There is no tie-breaker, so rows of the same visit, one per tooth, come back in no
        // defined order among themselves.
        query.orderBy(QAtendimentoProfissional.atendimentoProfissional.iniciadoEm.desc())

        val list = query.fetch()

        return list
    }
}
