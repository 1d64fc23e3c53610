/*
 * Collects the procedures recorded for a prontuario and every prontuario sharing its group code,
 * from two sources: plan entries (PLANO) and procedures of ESCUTA_INICIAL attendances. execute
 * chooses the sources from origens, runs one JPA query per source and sorts the merged rows in
 * memory. Each source query starts from getQueryBase, which joins the attendances, professional,
 * lotacao and CBO and applies the record, cancellation and period filters. Each source then adds
 * its own joins and optional code filter, and the rows are projected straight into
 * ProcedimentoRealizadoDto.
 */
package br.ufsc.bridge.pec.backend.module.procedimento.command

import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProcedimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QEvolucaoPlanoCiap
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.common.model.Period
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.procedimento.model.OrigemProcedimentoRealizadoEnum
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoRealizadoDto
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.KSelectExpression
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional

import com.querydsl.jpa.impl.JPAQuery

import org.springframework.stereotype.Repository

@Repository
class ProcedimentosRealizadosByProntuarioIdQuery(
    private val dao: DAO,
) {
    /**
     * Second alias of QProntuario, so the prontuario table can be joined to itself by group code
     * without clashing with the default alias used in from.
     */
    private val prontuarioGrupo = QProntuario("prontuarioGrupo")
    private val procedimentoPlano = QProcedimento("procedimentoPlano")
    /**
     * The SigtapRef aliases are left-joined, and their nome and codigoMS take precedence over the
     * procedure's own through coalesce.
     */
    private val procedimentoPlanoSigtapRef = QProcedimento("procedimentoPlanoSigtapRef")
    private val procedimentoEscutaInicial = QProcedimento("procedimentoEscutaInicial")
    private val procedimentoEscutaInicialSigtapRef = QProcedimento("procedimentoEscutaInicialSigtapRef")

    @JvmOverloads
    fun execute(prontuarioId: Long, periodo: Period? = null, codigosProcedimentos: Set<String> = emptySet(), origens: Set<OrigemProcedimentoRealizadoEnum> = emptySet()): List<ProcedimentoRealizadoDto> {
        val procedimentos = mutableListOf<ProcedimentoRealizadoDto>()

        if (origens.isEmpty() || origens.contains(OrigemProcedimentoRealizadoEnum.PLANO)) {
            procedimentos.addAll(getProcedimentosPlano(prontuarioId, periodo, codigosProcedimentos))
        }

        if (origens.isEmpty() || origens.contains(OrigemProcedimentoRealizadoEnum.ESCUTA_INICIAL)) {
            procedimentos.addAll(getProcedimentosEscutaInicial(prontuarioId, periodo, codigosProcedimentos))
        }

        // Newest day first, then higher procedimentoId; dataRealizacao is only a date, so two
        // procedures on the same day with ids 5 and 9 come out 9 then 5, whatever their times or
        // sources.
        return procedimentos.sortedWith(
            compareByDescending<ProcedimentoRealizadoDto> { it.dataRealizacao }
                .thenByDescending { it.procedimentoId }
        )
    }

    @Suppress("SpreadOperator")
    private fun getProcedimentosPlano(
        prontuarioId: Long,
        periodo: Period?,
        codigosProcedimentos: Set<String>
    ): List<ProcedimentoRealizadoDto> {
        // Only this source fills observacao; registroId is the evolucaoPlanoCiap id, and origem is
        // a constant rather than a column.
        val select = select(ProcedimentoRealizadoDto::class) {
            bind(procedimentoPlano.id, ProcedimentoRealizadoDto::procedimentoId)
            bind(QAtendimentoProfissional.atendimentoProfissional.dataHorarioInicio, ProcedimentoRealizadoDto::dataRealizacao) { DateUtils.asLocalDate(it) }
            bind(QEvolucaoPlanoCiap.evolucaoPlanoCiap.nota, ProcedimentoRealizadoDto::observacao)
            bind(QProfissional.profissional.nome(), ProcedimentoRealizadoDto::nomeProfissional)
            bind(QCbo.cbo.nome, ProcedimentoRealizadoDto::nomeCbo)
            bind(QEvolucaoPlanoCiap.evolucaoPlanoCiap.id, ProcedimentoRealizadoDto::registroId)
            // A procedure with a SIGTAP reference reports the reference's name and code; without
            // one, the left join yields null and its own values are used.
            bind(procedimentoPlanoSigtapRef.nome.coalesce(procedimentoPlano.nome), ProcedimentoRealizadoDto::nomeProcedimento)
            bind(procedimentoPlanoSigtapRef.codigoMS.coalesce(procedimentoPlano.codigoMS), ProcedimentoRealizadoDto::codigoProcedimento)
            bind(const(OrigemProcedimentoRealizadoEnum.PLANO), ProcedimentoRealizadoDto::origem)
        }

        // Inner joins keep only professional attendances that have a plan entry pointing to a
        // procedure; there is no attendance-type filter here, unlike the ESCUTA_INICIAL source.
        val query = getQueryBase(prontuarioId, periodo, select)
            .join(QEvolucaoPlanoCiap.evolucaoPlanoCiap).on(
                QEvolucaoPlanoCiap.evolucaoPlanoCiap.atendimentoProfissional().id.eq(QAtendimentoProfissional.atendimentoProfissional.id)
            )
            .join(procedimentoPlano).on(procedimentoPlano.id.eq(QEvolucaoPlanoCiap.evolucaoPlanoCiap.procedimento().id))
            .leftJoin(procedimentoPlano.procedimentoSigtapRef(), procedimentoPlanoSigtapRef)

        @Suppress("SpreadOperator")
        if (codigosProcedimentos.isNotEmpty()) {
            // Matches either the procedure's own code or its reference's code, so filtering by the
            // reference code also returns procedures whose own codigoMS differs; JPAQuery.where
            // mutates the query in place, so the discarded return value is fine.
            query.where(
                procedimentoPlano.codigoMS.`in`(codigosProcedimentos)
                    .or(procedimentoPlanoSigtapRef.codigoMS.`in`(codigosProcedimentos))
            )
        }

        return query.fetch()
    }

    @Suppress("SpreadOperator")
    private fun getProcedimentosEscutaInicial(
        prontuarioId: Long,
        periodo: Period?,
        codigosProcedimentos: Set<String>,
    ): List<ProcedimentoRealizadoDto> {
        // No observacao is bound, and registroId is the atendimentoProcedimento id, so registroId
        // values from the two sources refer to different tables.
        val select = select(ProcedimentoRealizadoDto::class) {
            bind(procedimentoEscutaInicial.id, ProcedimentoRealizadoDto::procedimentoId)
            bind(QAtendimentoProfissional.atendimentoProfissional.dataHorarioInicio, ProcedimentoRealizadoDto::dataRealizacao) { DateUtils.asLocalDate(it) }
            bind(QProfissional.profissional.nome(), ProcedimentoRealizadoDto::nomeProfissional)
            bind(QCbo.cbo.nome, ProcedimentoRealizadoDto::nomeCbo)
            bind(QAtendimentoProcedimento.atendimentoProcedimento.id, ProcedimentoRealizadoDto::registroId)
            bind(procedimentoEscutaInicialSigtapRef.nome.coalesce(procedimentoEscutaInicial.nome), ProcedimentoRealizadoDto::nomeProcedimento)
            bind(procedimentoEscutaInicialSigtapRef.codigoMS.coalesce(procedimentoEscutaInicial.codigoMS), ProcedimentoRealizadoDto::codigoProcedimento)
            bind(const(OrigemProcedimentoRealizadoEnum.ESCUTA_INICIAL), ProcedimentoRealizadoDto::origem)
        }

        // Restricted to professional attendances whose type id is ESCUTA_INICIAL; procedures
        // linked to other attendance types are not returned by this source.
        val query = getQueryBase(prontuarioId, periodo, select)
            .join(QAtendimentoProcedimento.atendimentoProcedimento).on(
                QAtendimentoProcedimento.atendimentoProcedimento.atendimentoProfissional().id.eq(QAtendimentoProfissional.atendimentoProfissional.id)
            )
            .join(procedimentoEscutaInicial).on(procedimentoEscutaInicial.id.eq(QAtendimentoProcedimento.atendimentoProcedimento.procedimento().id))
            .leftJoin(procedimentoEscutaInicial.procedimentoSigtapRef(), procedimentoEscutaInicialSigtapRef)
            .where(
                QAtendimentoProfissional.atendimentoProfissional.tipoAtendimentoProfissionalId.eq(
                    TipoAtendimentoProfissionalEnum.ESCUTA_INICIAL.id
                )
            )

        @Suppress("SpreadOperator")
        if (codigosProcedimentos.isNotEmpty()) {
            // Same either-code rule as the plan query; the condition is ANDed with the type filter
            // already added.
            query.where(
                procedimentoEscutaInicial.codigoMS.`in`(codigosProcedimentos)
                    .or(procedimentoEscutaInicialSigtapRef.codigoMS.`in`(codigosProcedimentos))
            )
        }

        return query.fetch()
    }

    /**
     * Returns a mutable query that callers extend with more joins and where clauses before
     * fetching.
     */
    private fun getQueryBase(prontuarioId: Long, periodo: Period?, select: KSelectExpression<ProcedimentoRealizadoDto>): JPAQuery<ProcedimentoRealizadoDto> {
        // Joining through coProntuarioGrupo widens the search from the given prontuario to every
        // prontuario with the same group code, the given one included; the inner joins to lotacao,
        // profissional and cbo drop attendances missing any of them.
        val query = dao.queryFactory().select(select)
            .from(QProntuario.prontuario)
            .join(prontuarioGrupo).on(prontuarioGrupo.coProntuarioGrupo.eq(QProntuario.prontuario.coProntuarioGrupo))
            .join(QAtendimento.atendimento).on(QAtendimento.atendimento.prontuario().id.eq(prontuarioGrupo.id))
            .join(QAtendimentoProfissional.atendimentoProfissional).on(
                QAtendimentoProfissional.atendimentoProfissional.atendimento().id
                    .eq(QAtendimento.atendimento.id)
            )
            .join(QAtendimentoProfissional.atendimentoProfissional.lotacao(), QLotacao.lotacao)
            .join(QLotacao.lotacao.profissional(), QProfissional.profissional)
            .join(QLotacao.lotacao.cbo(), QCbo.cbo)

        // The arguments are ANDed; dataHorarioInicio must be non-null because it is both converted
        // into dataRealizacao and compared with the period bounds.
        val query1 = query.where(
            QProntuario.prontuario.id.eq(prontuarioId),
            QAtendimentoProfissional.atendimentoProfissional.dataHorarioInicio.isNotNull(),
            QAtendimentoProfissional.atendimentoProfissional.stCancelado.isFalse()
        )

        // notNull runs the block only when a start date exists, adding an inclusive lower bound;
        // where mutates query1, so the ignored result still applies.
        notNull(periodo?.startDate) {
            query1.where(QAtendimentoProfissional.atendimentoProfissional.dataHorarioInicio.goe(DateUtils.asDate(it)))
        }

        // Exclusive upper bound on the following day so the whole end date is included
        notNull(periodo?.endDate) {
            query1.where(QAtendimentoProfissional.atendimentoProfissional.dataHorarioInicio.lt(DateUtils.asDate(it.plusDays(1))))
        }

        // query and query1 are the same instance, since JPAQuery.where returns the query it
        // modifies.
        return query1
    }
}
