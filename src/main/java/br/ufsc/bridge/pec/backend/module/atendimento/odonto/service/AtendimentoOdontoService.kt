/*
 * Answers the dental queries of the attendance screens. Most lists are delegated to paging
 * queries, while the odontogram page and the last-attendance date are built here. Both of these
 * widen a single prontuário to every prontuário sharing its group code through prontuariosDoGrupo,
 * so a citizen's records held under several prontuários are read together. The per-citizen lookups
 * regroup the lists returned by AtendimentosSaudeBucalByCidadaosIdsQuery, either counting each
 * list or keeping its first entry, so that query's order decides which attendance counts as the
 * latest.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.odonto.service

import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.saudebucal.command.AtendimentosSaudeBucalByCidadaosIdsQuery
import br.gov.bradebex.esus.model.res.enums.TipoEncaminhamentoOdontoDbEnum
import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.gov.bradebex.esus.enums.StatusAtendimentoProfissionalDbEnum
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.EvolucaoOdontologica
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.PeriogramaCompleto
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.TecidoMole
import br.gov.bradebex.esus.model.res.odonto.odontograma.Odontograma
import br.gov.bradebex.esus.model.res.odonto.odontograma.q4.QOdontograma
import br.gov.bradebex.esus.model.res.odonto.partebucal.ParteBucal
import br.gov.bradebex.esus.model.res.odonto.periogramasimplificado.PeriogramaSimplificado
import br.gov.bradebex.esus.model.res.odonto.q4.QAtendimentoProfissionalOdonto
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.command.EvolucaoOdontoPagingQuery
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.command.PartesBucaisPagingQuery
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.command.PeriogramaSimplificadoPagingQuery
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.command.PeriogramasCompletoQuery
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.command.TecidosMolesPagingQuery
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.command.UltimoFatoAtendimentoOdontoByCidadaoIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.model.UltimoAtendimentoOdontologicoFilter
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.EvolucoesOdontoInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.OdontogramasQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.PartesBucaisQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.PeriogramaCompletoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.PeriogramaSimplificadoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.TecidosMolesQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service
import java.time.LocalDate
import java.time.ZoneId

/**
 * The dental records of a prontuário (and of the other records of its group): evolutions, odontograms, soft tissues,
 * periograms, the oral parts, and the date of the citizen's last dental attendance.
 */
@Service
class AtendimentoOdontoService(
    private val dao: DAO,
    private val evolucaoOdontoPagingQuery: EvolucaoOdontoPagingQuery,
    private val partesBucaisPagingQuery: PartesBucaisPagingQuery,
    private val periogramaSimplificadoPagingQuery: PeriogramaSimplificadoPagingQuery,
    private val periogramasCompletoQuery: PeriogramasCompletoQuery,
    private val tecidosMolesPagingQuery: TecidosMolesPagingQuery,
    private val ultimoFatoAtendimentoOdontoByCidadaoIdQuery: UltimoFatoAtendimentoOdontoByCidadaoIdQuery,
    private val atendimentosSaudeBucalByCidadaosIdsQuery: AtendimentosSaudeBucalByCidadaosIdsQuery,
) {
    /**
     * Shared query paths for the professional attendance and the dental attendance, used as join
     * aliases by the queries below so that joins and filters name the same rows.
     */
    private val atendProf = QAtendimentoProfissional.atendimentoProfissional
    private val atendProfOdonto = QAtendimentoProfissionalOdonto.atendimentoProfissionalOdonto

    /**
     * The later of the citizen's last dental attendance recorded in the facts and the last finished dental attendance
     * on the prontuário's group, both on or after the filter's start date; null when there is none.
     */
    fun getDataUltimoAtendimentoOdontologico(filter: UltimoAtendimentoOdontologicoFilter): LocalDate? {
        // Both sources use one zone, so the fact timestamp and the local timestamp are cut into
        // days in the same way.
        val zone = ZoneId.systemDefault()
        // The fact side is the citizen's last dental fact since the start date, turned into a day.
        // It is null when there is no such fact.
        val fato = ultimoFatoAtendimentoOdontoByCidadaoIdQuery.execute(filter.cidadaoId, filter.dataInicio)
            ?.dataInicialAtendimento?.toInstant()?.atZone(zone)?.toLocalDate()
        // Takes the latest start time of finished dental attendances on the group's prontuários,
        // counting from the start of dataInicio's day. The aggregate yields null when no row
        // matches, and the safe calls carry that null through.
        val local = dao.queryFactory().select(atendProf.iniciadoEm.max()).from(atendProfOdonto)
            .join(atendProfOdonto.atendimentoProfissional(), atendProf)
            .where(atendProf.atendimento().prontuarioId.`in`(prontuariosDoGrupo(filter.prontuarioId)))
            .where(atendProf.statusAtendimentoProfissional().id.eq(StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO.id))
            .where(atendProf.iniciadoEm.goe(filter.dataInicio.atStartOfDay(zone).toInstant()))
            .fetchOne()?.atZone(zone)?.toLocalDate()
        // Keeps whichever of the two days is later. If only one source has a date, that date is
        // returned, and if neither does, the result is null.
        return listOfNotNull(fato, local).maxOrNull()
    }

    /**
     * These delegations pass the input straight to their queries, which decide filters, order and
     * paging. This service adds nothing to them.
     */
    fun getEvolucaoOdontoPage(input: EvolucoesOdontoInput): Page<EvolucaoOdontologica> = evolucaoOdontoPagingQuery.execute(input)

    fun getOdontograma(id: Long): Odontograma = dao.safeFind(Odontograma::class.java, id)

    /** The odontograms of the prontuário's group, newest attendance first. */
    fun getOdontogramaPage(input: OdontogramasQueryInput): Page<Odontograma> {
        val odontograma = QOdontograma.odontograma
        // Joining down to the professional attendance supplies both the start time used for
        // ordering and the prontuário used by the filter. The odontogram id breaks ties between
        // attendances started at the same instant, which keeps the page order stable.
        val query = dao.queryFactory().select(odontograma).from(odontograma)
            .join(odontograma.atendimentoProfissionalOdonto(), atendProfOdonto)
            .join(atendProfOdonto.atendimentoProfissional(), atendProf)
            .orderBy(atendProf.iniciadoEm.desc(), odontograma.id.desc())
        // Without a prontuário id the query is not filtered and pages over every odontogram.
        input.prontuarioId?.let { query.where(atendProf.atendimento().prontuarioId.`in`(prontuariosDoGrupo(it))) }
        // The query is run as a Spring Data page using the page parameters from the input.
        return SpringQueryWrapper.wrap(query).fetchPage(input.pageParams)
    }

    fun getTecidosMolesPage(input: TecidosMolesQueryInput): Page<TecidoMole> = tecidosMolesPagingQuery.execute(input)

    fun getPartesBucaisPage(input: PartesBucaisQueryInput): Page<ParteBucal> = partesBucaisPagingQuery.execute(input)

    fun getPeriogramasSimplificadosPage(input: PeriogramaSimplificadoQueryInput): Page<PeriogramaSimplificado> =
        periogramaSimplificadoPagingQuery.execute(input)

    fun getPeriogramasCompleto(input: PeriogramaCompletoQueryInput): List<PeriogramaCompleto> = periogramasCompletoQuery.execute(input)

    /**
     * A self-join of Prontuario under two aliases: the first is fixed to the given id, and the
     * second matches every prontuário with the same coProntuarioGrupo. For example, if prontuários
     * 10 and 11 share a group code, asking for either one returns both 10 and 11.
     */
    private fun prontuariosDoGrupo(prontuarioId: Long): List<Long> {
        val prontuario = QProntuario("prontuario")
        val grupo = QProntuario("prontuarioGrupo")
        return dao.queryFactory().select(grupo.id).from(prontuario, grupo)
            .where(prontuario.id.eq(prontuarioId), grupo.coProntuarioGrupo.eq(prontuario.coProntuarioGrupo))
            .fetch()
    }

    /** How many of the procedures the citizens' finished dental attendances' evolutions hold; none gives no entry. */
    fun getQuantidadeProcedimentosOdontologicos(cidadaosIds: Set<Long>, codigos: Set<String>): Map<Long, Long> =
        atendimentosSaudeBucalByCidadaosIdsQuery.atendimentosOdontoByProcedimentos(cidadaosIds, codigos)
            .mapValues { (_, atendimentos) -> atendimentos.size.toLong() }

    /** Each citizen's latest finished dental attendance with the referral type. */
    fun getUltimoAtendimentoOdontoByCidadaoIdAndTipoEncaminhamentoOdonto(
        cidadaosIds: Set<Long>,
        tipoEncaminhamento: TipoEncaminhamentoOdontoDbEnum,
    ): Map<Long, AtendimentoProfissionalOdonto> =
        atendimentosSaudeBucalByCidadaosIdsQuery.atendimentosOdontoByTipoEncaminhamento(cidadaosIds, tipoEncaminhamento.id)
            .mapValues { (_, atendimentos) -> atendimentos.first() }

    /** Each citizen's latest finished dental attendance with one of the procedures in its evolution. */
    fun getUltimoAtendimentoProfissionalOdontoByCidadaoIdAndProcedimentos(cidadaosIds: Set<Long>, codigos: Set<String>): Map<Long, AtendimentoProfissionalOdonto> =
        atendimentosSaudeBucalByCidadaosIdsQuery.atendimentosOdontoByProcedimentos(cidadaosIds, codigos)
            .mapValues { (_, atendimentos) -> atendimentos.first() }
}
