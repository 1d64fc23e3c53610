/*
 * Runs one query for many citizens and then splits the rows per citizen in memory. From each
 * citizen's record it joins the records whose group id equals that record's id, then their
 * attendances, those attendances' professional attendances, and the lotação's CBO. It keeps only
 * finished attendances, optionally narrows them by start date and by problem codes, and orders
 * them by start. Each row carries the citizen id, the professional attendance id and the DTO, but
 * only the DTO reaches the result.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command

import br.gov.bradebex.esus.enums.StatusAtendimentoProfissionalDbEnum
import br.gov.bradebex.esus.model.res.q4.QAtendimento.atendimento as qAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional as qAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario as qProntuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.model.AtendimentoProfissionalByCidadaoIdDto
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.q4.QCbo.cbo as qCbo
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao as qLotacao
import com.querydsl.core.types.Projections
import org.springframework.stereotype.Repository
import java.time.LocalDate

/**
 * The finished professional attendances of each citizen (in any record of the citizen's record group), oldest first;
 * optionally only those started on or after a date, or those that evaluated one of the CID10/CIAP2 codes.
 */
@Repository
class AtendimentoProfissionalByCidadaosIdsQuery(private val dao: DAO) {

    fun execute(
        cidadaosIds: Collection<Long>,
        realizadosApos: LocalDate? = null,
        cid10s: Set<String> = emptySet(),
        ciaps: Set<String> = emptySet(),
    ): Map<Long, List<AtendimentoProfissionalByCidadaoIdDto>> {
        // An empty id collection returns an empty map without querying.
        if (cidadaosIds.isEmpty()) return emptyMap()
        // A second alias of the record table lets the citizen's record and the records of its
        // group be joined as different rows.
        val qProntuarioGrupo = QProntuario("qProntuarioGrupo")
        val query = dao.queryFactory().select(
            qProntuario.cidadao().id,
            qAtendimentoProfissional.id,
            Projections.constructor(
                AtendimentoProfissionalByCidadaoIdDto::class.java,
                qAtendimentoProfissional.dataHorarioInicio,
                qAtendimentoProfissional.dataHorarioFim,
                qAtendimentoProfissional.tipoAtendimentoProfissionalId,
                qCbo.cbo2002,
            ),
        )
            .from(qProntuario)
            .innerJoin(qProntuarioGrupo).on(qProntuarioGrupo.coProntuarioGrupo.eq(qProntuario.id))
            .innerJoin(qAtendimento).on(qAtendimento.prontuario().id.eq(qProntuarioGrupo.id))
            .innerJoin(qAtendimentoProfissional).on(qAtendimentoProfissional.atendimento().id.eq(qAtendimento.id))
            .innerJoin(qAtendimentoProfissional.lotacao(), qLotacao)
            .innerJoin(qLotacao.cbo(), qCbo)

        // Adds the CID-10/CIAP-2 narrowing to this same query object.
        AtendimentoProfissionalByProblemaCidCiapFilter.apply(query, cid10s, ciaps)

        // Only finished professional attendances are kept. Citizens left with none are absent from
        // the returned map, and each list keeps the query's oldest-first order.
        query.where(
            qProntuario.cidadao().id.`in`(cidadaosIds),
            qAtendimentoProfissional.statusAtendProfId.eq(StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO.id),
        )
        // goe makes the date bound inclusive.
        realizadosApos.notNull { query.where(qAtendimentoProfissional.dataHorarioInicio.goe(DateUtils.asDate(it))) }

        // distinct drops the rows that the CID/CIAP joins repeat; the attendance's id keeps two alike attendances apart
        return query.distinct()
            .orderBy(qAtendimentoProfissional.dataHorarioInicio.asc())
            .fetch()
            .groupBy({ it.get(qProntuario.cidadao().id)!! }, { it.get(2, AtendimentoProfissionalByCidadaoIdDto::class.java)!! })
    }
}
