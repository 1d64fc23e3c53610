/*
 * Finds each citizen's finished professional attendances that match a dental procedure code, a
 * dental referral type, an administrative procedure code or a care-plan procedure code. Every
 * public query starts from base, which walks from each citizen's record through the records of its
 * group to their attendances. The dental queries add atendimentosOdonto and end in
 * groupPorCidadao, while the others choose their own projection. All of them sort or count in the
 * database and then key the rows by citizen id in memory, so a citizen with no match has no key in
 * the result.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.saudebucal.command

import br.gov.bradebex.esus.enums.StatusAtendimentoProfissionalDbEnum
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.q4.QEvolucaoOdontoProcedimento.evolucaoOdontoProcedimento as qEvolucaoOdontoProcedimento
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.q4.QEvolucaoOdontologica.evolucaoOdontologica as qEvolucaoOdontologica
import br.gov.bradebex.esus.model.res.odonto.q4.QAtendimentoProfissionalOdonto.atendimentoProfissionalOdonto as qAtendProfOdonto
import br.gov.bradebex.esus.model.res.odonto.q4.QAtendimentoProfissionalOdontoTipoEncaminhamento.atendimentoProfissionalOdontoTipoEncaminhamento as qTipoEncaminhamento
import br.gov.bradebex.esus.model.res.q4.QAtendimento.atendimento as qAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProcedimento.atendimentoProcedimento as qAtendimentoProcedimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional as qAtendProf
import br.gov.bradebex.esus.model.res.q4.QEvolucaoPlanoCiap.evolucaoPlanoCiap as qEvolucaoPlanoCiap
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario as qProntuario
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento.procedimento as qProcedimento
import com.querydsl.jpa.impl.JPAQuery
import org.springframework.stereotype.Repository

/**
 * The oral-health records of the citizens' finished attendances (in any record of each citizen's record group), by
 * SIGTAP code or dental referral type.
 */
@Repository
class AtendimentosSaudeBucalByCidadaosIdsQuery(private val dao: DAO) {

    /**
     * A second alias of the record entity is needed because base joins records to records.
     * qProntuario is the citizen's record, and this alias is each record whose coProntuarioGrupo
     * holds that id; attendances hang off the latter. Reusing qProntuario here would make both
     * sides of that join name the same alias.
     */
    private val qProntuarioGrupo = QProntuario("qProntuarioGrupo")

    /** Each citizen's dental attendances with one of the procedures in their evolution, the latest first. */
    fun atendimentosOdontoByProcedimentos(cidadaosIds: Set<Long>, codigos: Set<String>): Map<Long, List<AtendimentoProfissionalOdonto>> =
        atendimentosOdonto(cidadaosIds)
            .join(qEvolucaoOdontologica).on(qEvolucaoOdontologica.atendimentoProfissionalOdonto().id.eq(qAtendProfOdonto.id))
            .join(qEvolucaoOdontoProcedimento).on(qEvolucaoOdontoProcedimento.evolucaoOdontologica().id.eq(qEvolucaoOdontologica.id))
            .join(qProcedimento).on(qProcedimento.id.eq(qEvolucaoOdontoProcedimento.procedimento().id))
            .where(qProcedimento.codigoMS.`in`(codigos))
            .groupPorCidadao()

    /** Each citizen's dental attendances with the referral type, the latest first. */
    fun atendimentosOdontoByTipoEncaminhamento(cidadaosIds: Set<Long>, tipoEncaminhamentoId: Long): Map<Long, List<AtendimentoProfissionalOdonto>> =
        atendimentosOdonto(cidadaosIds)
            .join(qTipoEncaminhamento).on(qTipoEncaminhamento.atendimentoProfissionalOdonto().id.eq(qAtendProfOdonto.id))
            .where(qTipoEncaminhamento.tipoEncamOdonto().id.eq(tipoEncaminhamentoId))
            .groupPorCidadao()

    /** Each citizen's attendances with one of the administrative procedures of their finalisation, the latest first. */
    fun atendimentosByProcedimentosAdministrativos(cidadaosIds: Set<Long>, codigos: Set<String>): Map<Long, List<AtendimentoProfissional>> {
        // With no citizens there is nothing to find, so the database is not queried at all.
        if (cidadaosIds.isEmpty()) return emptyMap()
        // Rows come back latest first, and groupBy keeps that order inside each citizen's list. An
        // attendance whose finalisation holds two of the codes comes back twice.
        return base(cidadaosIds)
            .join(qAtendimentoProcedimento).on(qAtendimentoProcedimento.atendimentoProfissional().id.eq(qAtendProf.id))
            .join(qProcedimento).on(qProcedimento.id.eq(qAtendimentoProcedimento.procedimento().id))
            .where(qProcedimento.codigoMS.`in`(codigos))
            .select(qProntuario.cidadao().id, qAtendProf)
            .orderBy(qAtendProf.dataHorarioInicio.desc())
            .fetch()
            .groupBy({ it.get(qProntuario.cidadao().id)!! }, { it.get(qAtendProf)!! })
    }

    /** How many of the procedures the citizens' attendances' plans hold; citizens with none have no entry. */
    fun quantidadeProcedimentosPlano(cidadaosIds: Set<Long>, codigos: Set<String>): Map<Long, Long> {
        if (cidadaosIds.isEmpty()) return emptyMap()
        // The count is of matching plan rows across all of a citizen's finished attendances in the
        // group. For example, one attendance with 2 matching plan entries and another with 1 give
        // 3 for that citizen.
        return base(cidadaosIds)
            .join(qEvolucaoPlanoCiap).on(qEvolucaoPlanoCiap.atendimentoProfissional().id.eq(qAtendProf.id))
            .join(qProcedimento).on(qProcedimento.id.eq(qEvolucaoPlanoCiap.procedimento().id))
            .where(qProcedimento.codigoMS.`in`(codigos))
            .groupBy(qProntuario.cidadao().id)
            .select(qProntuario.cidadao().id, qEvolucaoPlanoCiap.id.count())
            .fetch()
            .associate { it.get(qProntuario.cidadao().id)!! to it.get(qEvolucaoPlanoCiap.id.count())!! }
    }

    /**
     * Only the joins and filters are set here; each caller adds its own projection, ordering or
     * grouping. Only attendances in the finished status pass. The citizen's own record contributes
     * attendances only when its coProntuarioGrupo holds its own id.
     */
    private fun base(cidadaosIds: Set<Long>): JPAQuery<*> = dao.queryFactory()
        .from(qProntuario)
        .join(qProntuarioGrupo).on(qProntuarioGrupo.coProntuarioGrupo.eq(qProntuario.id))
        .join(qAtendimento).on(qAtendimento.prontuario().id.eq(qProntuarioGrupo.id))
        .join(qAtendProf).on(qAtendProf.atendimento().id.eq(qAtendimento.id))
        .where(
            qProntuario.cidadao().id.`in`(cidadaosIds),
            qAtendProf.statusAtendProfId.eq(StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO.id),
        )

    /**
     * This is an inner join, so professional attendances with no dental record drop out before any
     * procedure or referral filter applies.
     */
    private fun atendimentosOdonto(cidadaosIds: Set<Long>): JPAQuery<*> =
        base(cidadaosIds).join(qAtendProfOdonto).on(qAtendProfOdonto.atendimentoProfissional().id.eq(qAtendProf.id))

    /** One row per matching record, so a dental attendance appears once for each of its procedures. */
    private fun JPAQuery<*>.groupPorCidadao(): Map<Long, List<AtendimentoProfissionalOdonto>> = this
        .select(qProntuario.cidadao().id, qAtendProfOdonto)
        .orderBy(qAtendProf.dataHorarioInicio.desc())
        .fetch()
        .groupBy({ it.get(qProntuario.cidadao().id)!! }, { it.get(qAtendProfOdonto)!! })
}
