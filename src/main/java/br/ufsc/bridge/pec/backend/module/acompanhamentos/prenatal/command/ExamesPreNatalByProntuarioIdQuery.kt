/*
 * Lists the prenatal exams expected for one gestational trimester together with any exams
 * requested for the given prontuario, optionally only those not yet performed. A projection maps
 * each query row into ExamesPreNatalSelectDto. The trimester picks a list of procedure ids from
 * GrupoExamePadrao, and rapid tests are added when the feature flag is on. Those procedures are
 * then left-joined to the prontuario's requested exams, matched either directly or through a
 * SIGTAP reference subquery, and the rows are fetched.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.command

import br.gov.bradebex.esus.model.res.exame.q4.QExameRequisitado
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.model.ExamesPreNatalSelectDto
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.util.TrimestreGestacional
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.GrupoExamePadrao
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoprenatal.model.ExamesPreNatalInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento

import com.querydsl.jpa.JPAExpressions

import org.springframework.stereotype.Repository

@Repository
class ExamesPreNatalByProntuarioIdQuery(private val dao: DAO, private val flags: Flags) {
    /**
     * A separate alias for the procedure inside the subquery, so it does not clash with the outer
     * default procedimento root.
     */
    private val procedimentoExame = QProcedimento("procedimentoExame")
    /**
     * Alias for the SIGTAP reference joined in the subquery; its id is compared to the outer
     * procedure id, which makes the subquery correlated.
     */
    private val procedimentoSigtapRef = QProcedimento("procedimentoSigtapRef")

    private companion object {
        // Procedure ids of the rapid tests added per trimester when the flag is enabled
        val TESTES_RAPIDOS_PRIMEIRO_TRIMESTRE = listOf(4909L, 5182L, 5184L, 5186L, 5189L)
        // Second trimester with the flag on gives the default second-trimester ids plus 4909.
        val TESTES_RAPIDOS_SEGUNDO_TRIMESTRE = listOf(4909L)
        val TESTES_RAPIDOS_TERCEIRO_TRIMESTRE = listOf(4909L, 5184L, 5186L)
    }

    /**
     * Returns one row per active expected procedure and matching requested exam. A procedure with
     * several matching exams repeats, and one with none appears once with null exam fields.
     */
    fun execute(
        input: ExamesPreNatalInput,
        somenteNaoRealizados: Boolean = false,
    ): List<ExamesPreNatalSelectDto> {
        val select =
            select(ExamesPreNatalSelectDto::class) {
                // The requested exam's id; it stays null when the left join finds no exam for the
                // procedure.
                bind(QExameRequisitado.exameRequisitado.id, ExamesPreNatalSelectDto::idResultadoExame)
                bind(QProcedimento.procedimento.id, ExamesPreNatalSelectDto::idProcedimento)
                bind(QProcedimento.procedimento.nome, ExamesPreNatalSelectDto::nomeProcedimento)
                bind(QProcedimento.procedimento.codigoMS, ExamesPreNatalSelectDto::codigoProcedimento)
                // The requested, performed and result dates are each passed through
                // DateUtils.asLocalDate before being set on the DTO.
                bind(QExameRequisitado.exameRequisitado.dataSolicitacao, ExamesPreNatalSelectDto::dataSolicitacao) {
                    DateUtils.asLocalDate(it)
                }
                bind(QExameRequisitado.exameRequisitado.dataRealizacao, ExamesPreNatalSelectDto::dataRealizacao) {
                    DateUtils.asLocalDate(it)
                }
                bind(QExameRequisitado.exameRequisitado.dataResultado, ExamesPreNatalSelectDto::dataResultado) {
                    DateUtils.asLocalDate(it)
                }
                bind(QExameRequisitado.exameRequisitado.resultado, ExamesPreNatalSelectDto::resultado)
            }

        // The flag is read on every call, so toggling it takes effect on the next query.
        val incluirTestesRapidos = flags.isEnabled(FlagPath.TESTES_RAPIDOS_PRE_NATAL)

        // Any trimester value other than the three handled ones gives an empty id list.
        val procedimentosIds =
            when (input.trimestreGestacional) {
                TrimestreGestacional.PRIMEIRO_TRIMESTRE ->
                    GrupoExamePadrao.procedimentosGestantePrimeiroTrimestre() +
                        if (incluirTestesRapidos) TESTES_RAPIDOS_PRIMEIRO_TRIMESTRE else emptyList()

                TrimestreGestacional.SEGUNDO_TRIMESTRE ->
                    GrupoExamePadrao.procedimentosGestanteSegundoTrimestre() +
                        if (incluirTestesRapidos) TESTES_RAPIDOS_SEGUNDO_TRIMESTRE else emptyList()

                TrimestreGestacional.TERCEIRO_TRIMESTRE ->
                    GrupoExamePadrao.procedimentosGestanteTerceiroTrimestre() +
                        if (incluirTestesRapidos) TESTES_RAPIDOS_TERCEIRO_TRIMESTRE else emptyList()
                else -> emptyList()
            }

        // A requested exam matches the procedure itself or any procedure whose SIGTAP reference is that procedure
        val query =
            dao
                .queryFactory()
                .select(select)
                .from(QProcedimento.procedimento)
                .leftJoin(QExameRequisitado.exameRequisitado)
                .on(
                    QProcedimento.procedimento.id.eq(QExameRequisitado.exameRequisitado.procedimento().id).or(
                        QExameRequisitado.exameRequisitado.procedimento().id.`in`(
                            JPAExpressions
                                .select(procedimentoExame.id)
                                .from(procedimentoExame)
                                .join(procedimentoExame.procedimentoSigtapRef(), procedimentoSigtapRef)
                                .where(procedimentoSigtapRef.id.eq(QProcedimento.procedimento.id)),
                        ),
                    ).and(QExameRequisitado.exameRequisitado.prontuario().id.eq(input.prontuarioId)),
                ).where(
                    QProcedimento.procedimento.id
                        .`in`(procedimentosIds)
                        .and(QProcedimento.procedimento.ativo.isTrue),
                )

        // The filter is added after the join. Procedures with no matching exam also have a null
        // dataRealizacao, so they stay in the result alongside requested but unperformed exams.
        if (somenteNaoRealizados) {
            query.where(QExameRequisitado.exameRequisitado.dataRealizacao.isNull)
        }
        // Runs the query built above, with the optional filter if it was added.
        return query.fetch()
    }
}
