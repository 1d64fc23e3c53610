/*
 * Returns one page of simplified periograms for every prontuario that shares a group code with the
 * requested one, newest visit first. The query starts from the requested prontuario, widens to its
 * group through a self-join, and then reaches the periograms and their visits. The Querydsl query
 * is then wrapped so the page parameters can be applied.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.odonto.command

import br.gov.bradebex.esus.model.res.odonto.periogramasimplificado.PeriogramaSimplificado
import br.gov.bradebex.esus.model.res.odonto.periogramasimplificado.q4.QPeriogramaSimplificado
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.PeriogramaSimplificadoQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

@Repository
class PeriogramaSimplificadoPagingQuery(
    private val dao: DAO
) {
    fun execute(input: PeriogramaSimplificadoQueryInput): Page<PeriogramaSimplificado> {
        // A second alias on the prontuario table lets it be self-joined; without it, both sides
        // would refer to the same path.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")

        // For example, if prontuarios 10 and 11 share a group code, asking for 10 yields
        // periograms of both. Each periogram belongs to one group member, so rows are not
        // duplicated. The inner join on the visit drops periograms that have no matching visit.
        val qry = dao.queryFactory()
            .select(QPeriogramaSimplificado.periogramaSimplificado)
            .from(QProntuario.prontuario)
            .join(prontuarioGrupo)
                .on(prontuarioGrupo.coProntuarioGrupo.eq(QProntuario.prontuario.coProntuarioGrupo))
            .join(QPeriogramaSimplificado.periogramaSimplificado)
                .on(QPeriogramaSimplificado.periogramaSimplificado.prontuario().id.eq(prontuarioGrupo.id))
            .join(QAtendimentoProfissional.atendimentoProfissional)
                .on(QAtendimentoProfissional.atendimentoProfissional.id.eq(QPeriogramaSimplificado.periogramaSimplificado.atendimentoProfissionalOdonto().id))
            .where(QProntuario.prontuario.id.eq(input.prontuarioId))

        // Sorting by id descending breaks ties between periograms whose visits started at the same
        // moment, so the order across pages is deterministic. For example, ids 5 and 7 with equal
        // iniciadoEm come out as 7, then 5.
        qry.orderBy(
            QAtendimentoProfissional.atendimentoProfissional.iniciadoEm.desc(),
            QPeriogramaSimplificado.periogramaSimplificado.id.desc()
        )

        val wrapped =  SpringQueryWrapper.wrap(qry)

        val page = wrapped.fetchPage(input.pageParams)

        return page
    }
}
