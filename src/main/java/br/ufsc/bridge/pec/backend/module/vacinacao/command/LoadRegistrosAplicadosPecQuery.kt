/*
 * Loads, for one patient record, a vaccination summary per immunobiological and dose that pairs
 * the newest scheduling with the grouped applications. aprazamentoSubQuery and aplicacaoSubQuery
 * build two SQL subqueries whose columns carry the alias names held in the class fields. execute
 * full-joins those subqueries on immunobiological and dose, joins the immunobiological and dose
 * tables for names and order, and maps each row to a RegistroAplicadoDto. Both subqueries read
 * every prontuario that shares the patient's coProntuarioGrupo, and both can leave out the records
 * of one professional attendance.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto
import br.ufsc.bridge.pec.backend.module.vacinacao.util.isGreaterThanZero
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.data.querydsl.JPASQLQueryFactory
import br.ufsc.bridge.pec.model.enums.TipoRegistroVacinacaoDbEnum
import br.ufsc.bridge.pec.model.loteimuno.q4.QImunobiologico
import br.ufsc.bridge.pec.model.vacinacao.q4.QDoseImunobiologico
import br.ufsc.bridge.pec.model.vacinacao.q4.QEstrategiaVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QRegistroVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QVacinacao

import com.querydsl.core.Tuple
import com.querydsl.core.types.dsl.CaseBuilder
import com.querydsl.core.types.dsl.Expressions
import com.querydsl.jpa.sql.JPASQLQuery
import com.querydsl.sql.SQLExpressions

import java.util.Date

import org.springframework.stereotype.Repository

/**
 * Stateless apart from the alias paths below, so one instance can serve concurrent calls.
 */
@Repository
class LoadRegistrosAplicadosPecQuery(
    private val sqlQueryFactory: JPASQLQueryFactory,
) {
    /**
     * These paths are the contract between the subqueries and execute: the subqueries use each
     * path's metadata name as a column alias, and execute reads the columns back through the same
     * paths, so a name changed on one side only makes the SQL refer to a column that does not
     * exist.
     */
    private val aprazamentoPath = Expressions.path(Void::class.java, "aprazamentoListSubQuery")
    private val aprazamentoImunobiologicoPath = Expressions.path(Long::class.java, aprazamentoPath, "coImunobiologicoAprazamento")
    private val aprazamentoDosePath = Expressions.path(Long::class.java, aprazamentoPath, "coDoseAprazamento")
    private val aprazamentoDataPath = Expressions.datePath(Date::class.java, aprazamentoPath, "dataAprazamento")
    private val aprazamentoDataRegistroPath = Expressions.datePath(Date::class.java, aprazamentoPath, "aprazamentoDataRegistro")

    private val aplicacaoPath = Expressions.path(Void::class.java, "aplicacaoListSubQuery")
    private val aplicacaoImunobiologicoPath = Expressions.path(Long::class.java, aplicacaoPath, "coImunobiologicoAplicacao")
    private val aplicacaoDosePath = Expressions.path(Long::class.java, aplicacaoPath, "coDoseAplicacao")
    private val aplicacaoDataPath = Expressions.datePath(Date::class.java, aplicacaoPath, "dataAplicacao")
    private val aplicacaoQuantidadeRegistros = Expressions.numberPath(Long::class.javaObjectType, aplicacaoPath, "aplicacaoQuantidadeRegistros")
    /**
     * Holds the application's strategy codigo as a string, which execute converts to a Long.
     */
    private val aplicacaoEstrategiaIdPath = Expressions.stringPath(aplicacaoPath, "aplicacaoEstrategiaNomePath")
    private val aprazamentoEstrategiaIdPath = Expressions.stringPath(aprazamentoPath, "aprazamentoEstrategiaNomePath")
    private val aplicacaoIsRegistroAnteriorPath = Expressions.simplePath(Long::class.javaObjectType, aplicacaoPath, "aplicacaoIsRegAnteriorPath")

    /**
     * Returns one row per immunobiological, dose, application strategy and stRegistroAnterior
     * value, sorted by nomeFiltro and then dose ordem. It also returns a row when only a
     * scheduling or only an application exists.
     */
    fun execute(
        prontuarioId: Long,
        atendimentoProfissionalIdExcluir: Long?,
    ): List<RegistroAplicadoDto> {
        // The scheduling date only counts when it was registered on or after the latest application
        val dataAprazamento = CaseBuilder()
            .`when`(aplicacaoDataPath.isNull.or(aprazamentoDataRegistroPath.goe(aplicacaoDataPath)))
            .then(aprazamentoDataPath)
            .otherwise(Expressions.nullExpression())

        // Prefers the application's strategy code and falls back to the scheduling's code. The
        // application side is null when that pair has no application row in the full join, or when
        // the application has no strategy, because that join is a left join.
        val estrategiaVacinacaoId = CaseBuilder()
            .`when`(aplicacaoEstrategiaIdPath.isNull)
            .then(aprazamentoEstrategiaIdPath)
            .otherwise(aplicacaoEstrategiaIdPath)

        val select =
            SelectBuilder(RegistroAplicadoDto::class).apply {
                bind(QImunobiologico.imunobiologico.id, RegistroAplicadoDto::imunobiologicoId)
                bind(QImunobiologico.imunobiologico.sigla, RegistroAplicadoDto::imunobiologicoSigla)
                bind(QImunobiologico.imunobiologico.nome, RegistroAplicadoDto::imunobiologicoNome)
                bind(QImunobiologico.imunobiologico.nomeFiltro, RegistroAplicadoDto::imunobiologicoNomeFiltro)
                bind(QDoseImunobiologico.doseImunobiologico.id, RegistroAplicadoDto::doseId)
                bind(QDoseImunobiologico.doseImunobiologico.nomeApresentacaoDose, RegistroAplicadoDto::doseNomeApresentacao)
                bind(QDoseImunobiologico.doseImunobiologico.nome, RegistroAplicadoDto::doseNome)
                bind(QDoseImunobiologico.doseImunobiologico.ordem, RegistroAplicadoDto::doseOrdem)
                bind(QDoseImunobiologico.doseImunobiologico.sigla, RegistroAplicadoDto::doseSigla)
                // The count is null on rows that come only from the scheduling side, so it becomes
                // 0 here.
                convert(cbind(aplicacaoQuantidadeRegistros, RegistroAplicadoDto::quantidadeAplicacoes)) { it ?: 0L }
                convert(cbind(aplicacaoIsRegistroAnteriorPath, RegistroAplicadoDto::isRegistroAnterior)) { it.isGreaterThanZero() }
                convert(cbind(aplicacaoDataPath, RegistroAplicadoDto::dataAplicacao)) { DateUtils.asLocalDate(it) }
                convert(cbind(dataAprazamento, RegistroAplicadoDto::dataAprazamento)) { DateUtils.asLocalDate(it) }
                convert(cbind(aprazamentoDataRegistroPath, RegistroAplicadoDto::dataRegistroAprazamento)) { DateUtils.asInstant(it) }
                // Strategy codigo is text, so a value that is not numeric ends up as a null
                // estrategiaId here rather than raising an error.
                convert(cbind(estrategiaVacinacaoId, RegistroAplicadoDto::estrategiaId)) { it?.toLongOrNull() }
            }.build()

        // The full join keeps pairs found on either side. For that reason the two catalogue joins
        // match on the scheduling column or the application column, whichever is not null. When
        // both sides are present the join condition makes them equal. One scheduling row can pair
        // with several application rows for the same dose, one for each strategy or
        // stRegistroAnterior group.
        return sqlQueryFactory.query().select(select)
            .from(aprazamentoSubQuery(prontuarioId, atendimentoProfissionalIdExcluir), aprazamentoPath)
            .fullJoin(aplicacaoSubQuery(prontuarioId, atendimentoProfissionalIdExcluir), aplicacaoPath)
            .on(aprazamentoImunobiologicoPath.eq(aplicacaoImunobiologicoPath).and(aprazamentoDosePath.eq(aplicacaoDosePath)))
            .innerJoin(QImunobiologico.imunobiologico)
            .on(
                aprazamentoImunobiologicoPath.eq(QImunobiologico.imunobiologico.id)
                    .or(aplicacaoImunobiologicoPath.eq(QImunobiologico.imunobiologico.id)),
            )
            .innerJoin(QDoseImunobiologico.doseImunobiologico)
            .on(
                aprazamentoDosePath.eq(QDoseImunobiologico.doseImunobiologico.id)
                    .or(aplicacaoDosePath.eq(QDoseImunobiologico.doseImunobiologico.id)),
            )
            .orderBy(
                QImunobiologico.imunobiologico.nomeFiltro?.asc(),
                QDoseImunobiologico.doseImunobiologico.ordem.asc(),
            ).distinct()
            .fetch()
    }

    /**
     * Builds the newest scheduling per immunobiological and dose, using the highest registro id.
     * Its registration time is the end time of the professional attendance that produced it.
     */
    fun aprazamentoSubQuery(
        prontuarioId: Long,
        atendimentoProfissionalIdExcluir: Long?,
    ): JPASQLQuery<Tuple> {
        // Each alias name is unique so that this subquery, the application subquery and the outer
        // query do not clash. The two prontuario aliases are the patient's own record and each
        // record in its group.
        val qAprazamentoVacinacao = QVacinacao("qAprazamentoVacinacao")
        val qAprazamentoRegistroVacinacao = QRegistroVacinacao("qAprazamentoRegistroVacinacao")

        val qAprazamentoProntuario = QProntuario("qAprazamentoProntuario")
        val qAprazamentoAtendProf = QAtendimentoProfissional("qAprazamentoAtendProf")
        val qProntuarioGrupoAprazamento = QProntuario("qProntuarioGrupoAprazamento")
        val qEstrategiaVacinacaoAprazamento = QEstrategiaVacinacao("qEstratVacinacaoAprazamento")
        // Local alias for the inner select, used only so the outer select can filter on the row
        // number.
        val subQueryAprazamentoPath = Expressions.path(Void::class.java, "subQueryAprazamento")
        val subaprazamentoImunobiologicoPath = Expressions.path(Long::class.java, subQueryAprazamentoPath, "subcoImunobiologicoAprazamento")
        val subaprazamentoDosePath = Expressions.path(Long::class.java, subQueryAprazamentoPath, "subcoDoseAprazamento")
        val subaprazamentoDataPath = Expressions.datePath(Date::class.java, subQueryAprazamentoPath, "subdataAprazamento")
        val subaprazamentoDataRegistroPath = Expressions.datePath(Date::class.java, subQueryAprazamentoPath, "subaprazamentoDataRegistro")
        val subaprazamentoRowNumber = Expressions.numberPath(Long::class.javaObjectType, subQueryAprazamentoPath, "subaprazamentoRowNumber")
        val subaprazamentoEstrategiaVacinacaoIdPath = Expressions.stringPath(subQueryAprazamentoPath, "subaprazamentoEstratVacNome")

        // Numbers the schedulings of each immunobiological and dose, newest first
        val rowNumber =
            SQLExpressions.rowNumber()
                .over()
                .partitionBy(
                    qAprazamentoRegistroVacinacao.idImunobiologico,
                    qAprazamentoRegistroVacinacao.idDoseImunobiologico,
                )
                .orderBy(qAprazamentoRegistroVacinacao.id.desc())

        // Joining the patient's prontuario to every prontuario with the same coProntuarioGrupo
        // takes in schedulings from all records in the group, not only the given one.
        val innerSelect =
            sqlQueryFactory.query()
                .select(
                    qAprazamentoRegistroVacinacao.idImunobiologico.`as`(subaprazamentoImunobiologicoPath.metadata.name),
                    qAprazamentoRegistroVacinacao.idDoseImunobiologico.`as`(subaprazamentoDosePath.metadata.name),
                    qEstrategiaVacinacaoAprazamento.codigo.`as`(subaprazamentoEstrategiaVacinacaoIdPath.metadata.name),
                    qAprazamentoRegistroVacinacao.dataAprazamento.`as`(subaprazamentoDataPath.metadata.name),
                    qAprazamentoAtendProf.dataHorarioFim.`as`(subaprazamentoDataRegistroPath.metadata.name),
                    rowNumber.`as`(subaprazamentoRowNumber.metadata.name),
                ).from(qAprazamentoProntuario)
                .join(qProntuarioGrupoAprazamento)
                .on(qProntuarioGrupoAprazamento.coProntuarioGrupo.eq(qAprazamentoProntuario.coProntuarioGrupo))
                .join(qAprazamentoVacinacao)
                .on(qAprazamentoVacinacao.idProntuario.eq(qProntuarioGrupoAprazamento.id))
                .join(qAprazamentoRegistroVacinacao)
                .on(qAprazamentoRegistroVacinacao.idVacinacao.eq(qAprazamentoVacinacao.id))
                .join(qAprazamentoAtendProf)
                .on(qAprazamentoAtendProf.id.eq(qAprazamentoVacinacao.idAtendProf))
                .leftJoin(qEstrategiaVacinacaoAprazamento)
                .on(qAprazamentoRegistroVacinacao.idEstrategiaVacinacao.eq(qEstrategiaVacinacaoAprazamento.id))
                .where(qAprazamentoRegistroVacinacao.idTipoRegistroVacinacao.eq(TipoRegistroVacinacaoDbEnum.APRAZAMENTO.id))
                .where(qAprazamentoProntuario.id.eq(prontuarioId))
                .also {
                    // The attendance filter sits in the inner select, so it runs before the
                    // row_number window. A scheduling that is left out can therefore never be
                    // picked as the newest one. For example, with schedulings 10 and 15 for one
                    // dose where 15 comes from the excluded attendance, 10 gets row 1 and is kept.
                    notNull(atendimentoProfissionalIdExcluir) { excludeId ->
                        it.where(qAprazamentoAtendProf.id.ne(excludeId))
                    }
                }

        // Keeps only row 1 of each partition, so each immunobiological and dose has at most one
        // row. The columns are renamed to the alias names that execute reads.
        return sqlQueryFactory.query()
            .select(
                subaprazamentoImunobiologicoPath.`as`(aprazamentoImunobiologicoPath.metadata.name),
                subaprazamentoDosePath.`as`(aprazamentoDosePath.metadata.name),
                subaprazamentoDataPath.`as`(aprazamentoDataPath.metadata.name),
                subaprazamentoDataRegistroPath.`as`(aprazamentoDataRegistroPath.metadata.name),
                subaprazamentoEstrategiaVacinacaoIdPath.`as`(aprazamentoEstrategiaIdPath.metadata.name),
            )
            .from(innerSelect, subQueryAprazamentoPath)
            .where(subaprazamentoRowNumber.eq(1L))
    }

    /**
     * Groups application records by immunobiological, dose, strategy codigo and
     * stRegistroAnterior. It keeps the latest dataAplicacao and counts the records in each group.
     * For example, three applications of one dose, two under strategy A and one under B, give two
     * rows with counts 2 and 1.
     */
    fun aplicacaoSubQuery(
        prontuarioId: Long,
        atendimentoProfissionalIdExcluir: Long?,
    ): JPASQLQuery<Tuple> {
        val qAplicacaoRegistroVacinacao = QRegistroVacinacao("qAplicacaoRegistroVacinacao")
        val qAplicacaoVacinacao = QVacinacao("qAplicacaoVacinacao")
        val qAplicacaoProntuario = QProntuario("qAplicacaoProntuario")
        val qProntuarioGrupoAplicacao = QProntuario("qProntuarioGrupoAplicacao")
        // The strategy join is a left join, so applications without a strategy still count and
        // form their own group with a null codigo.
        val qEstrategiaVacinacao = QEstrategiaVacinacao("qEstrategiaVacinacaoAplicacao")

        return sqlQueryFactory.query()
            .select(
                qAplicacaoRegistroVacinacao.idImunobiologico.`as`(aplicacaoImunobiologicoPath.metadata.name),
                qAplicacaoRegistroVacinacao.idDoseImunobiologico.`as`(aplicacaoDosePath.metadata.name),
                qAplicacaoRegistroVacinacao.dataAplicacao.max().`as`(aplicacaoDataPath.metadata.name),
                qAplicacaoRegistroVacinacao.id.count().`as`(aplicacaoQuantidadeRegistros.metadata.name),
                qEstrategiaVacinacao.codigo.`as`(aplicacaoEstrategiaIdPath.metadata.name),
                qAplicacaoRegistroVacinacao.stRegistroAnterior.`as`(aplicacaoIsRegistroAnteriorPath.metadata.name),
            )
            .from(qAplicacaoProntuario)
            .join(qProntuarioGrupoAplicacao)
            .on(qProntuarioGrupoAplicacao.coProntuarioGrupo.eq(qAplicacaoProntuario.coProntuarioGrupo))
            .join(qAplicacaoVacinacao)
            .on(qAplicacaoVacinacao.idProntuario.eq(qProntuarioGrupoAplicacao.id))
            .join(qAplicacaoRegistroVacinacao)
            .on(qAplicacaoRegistroVacinacao.idVacinacao.eq(qAplicacaoVacinacao.id))
            .leftJoin(qEstrategiaVacinacao)
            .on(qAplicacaoRegistroVacinacao.idEstrategiaVacinacao.eq(qEstrategiaVacinacao.id))
            .where(qAplicacaoRegistroVacinacao.idTipoRegistroVacinacao.eq(TipoRegistroVacinacaoDbEnum.APLICACAO.id))
            .where(qAplicacaoProntuario.id.eq(prontuarioId))
            .groupBy(
                qAplicacaoRegistroVacinacao.idImunobiologico,
                qAplicacaoRegistroVacinacao.idDoseImunobiologico,
                qEstrategiaVacinacao.codigo,
                qAplicacaoRegistroVacinacao.stRegistroAnterior,
            )
            .also {
                // This filter is added after groupBy in the builder chain, but it still becomes
                // part of the WHERE clause, so excluded records are removed before counting and
                // before the max date. It compares the vaccination's own attendance id, so this
                // subquery needs no attendance join.
                notNull(atendimentoProfissionalIdExcluir) { excludeId ->
                    it.where(qAplicacaoVacinacao.idAtendProf.ne(excludeId))
                }
            }
    }
}
