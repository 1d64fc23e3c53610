/*
 * Builds, without running, a SQL query that yields the scheduled vaccine doses for a prontuario
 * and every prontuario in its group, one row per imunobiologico and dose. An inner select joins
 * the records, drops cancelled attendances and optionally one attendance, and ranks the rows with
 * row_number. The outer select reads that derived table and keeps rank 1. The public path fields
 * give the outer aliases under the aprazamentoListSubQuery root, so callers can embed the result
 * as a subquery and reference its columns.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.next.command

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.querydsl.JPASQLQueryFactory
import br.ufsc.bridge.pec.model.enums.TipoRegistroVacinacaoDbEnum
import br.ufsc.bridge.pec.model.vacinacao.q4.QEstrategiaVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QRegistroVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QVacinacao

import com.querydsl.core.Tuple
import com.querydsl.core.types.dsl.DatePath
import com.querydsl.core.types.dsl.Expressions
import com.querydsl.core.types.dsl.SimplePath
import com.querydsl.core.types.dsl.StringPath
import com.querydsl.jpa.sql.JPASQLQuery
import com.querydsl.sql.SQLExpressions

import java.util.Date

import org.springframework.stereotype.Repository

@Repository
class LoadAprazamentosPecSubQueryNext(
    private val sqlQueryFactory: JPASQLQueryFactory,
) {
    /**
     * Each child path's metadata name becomes an outer select alias, keeping the name produced
     * here equal to the one a caller reads.
     */
    val path: SimplePath<Unit> = Expressions.path(Unit::class.java, "aprazamentoListSubQuery")
    val imunobiologicoPath: SimplePath<Long> = Expressions.path(Long::class.javaObjectType, path, "coImunobiologicoAprazamento")
    val dosePath: SimplePath<Long> = Expressions.path(Long::class.javaObjectType, path, "coDoseAprazamento")
    val dataPath: DatePath<Date> = Expressions.datePath(Date::class.java, path, "dataAprazamento")
    /**
     * Holds the attendance end date-time of the kept record, whereas dataPath carries the
     * scheduled date.
     */
    val dataRegistroPath: DatePath<Date> = Expressions.datePath(Date::class.java, path, "aprazamentoDataRegistro")
    val estrategiaIdPath: StringPath = Expressions.stringPath(path, "aprazamentoEstrategiaNomePath")

    fun execute(
        prontuarioId: Long,
        atendimentoProfissionalIdExcluir: Long?
    ): JPASQLQuery<Tuple> {
        val qAprazamentoVacinacao = QVacinacao("qAprazamentoVacinacao")
        val qAprazamentoRegistroVacinacao = QRegistroVacinacao("qAprazamentoRegistroVacinacao")
        val qAprazamentoProntuario = QProntuario("qAprazamentoProntuario")
        val qAprazamentoAtendProf = QAtendimentoProfissional("qAprazamentoAtendProf")
        val qProntuarioGrupoAprazamento = QProntuario("qProntuarioGrupoAprazamento")
        val qEstrategiaVacinacaoAprazamento = QEstrategiaVacinacao("qEstratVacinacaoAprazamento")

        // Alias for the inner derived table; the sub-prefixed paths below are its columns and must
        // match the inner select aliases for the outer select and the rank filter to resolve.
        val subQueryAprazamentoPath = Expressions.path(Unit::class.java, "subQueryAprazamento")

        val subaprazamentoImunobiologicoPath = Expressions.path(Long::class.javaObjectType, subQueryAprazamentoPath, "subcoImunobiologicoAprazamento")
        val subaprazamentoDosePath = Expressions.path(Long::class.javaObjectType, subQueryAprazamentoPath, "subcoDoseAprazamento")
        val subaprazamentoDataPath = Expressions.datePath(Date::class.java, subQueryAprazamentoPath, "subdataAprazamento")
        val subaprazamentoDataRegistroPath = Expressions.datePath(Date::class.java, subQueryAprazamentoPath, "subaprazamentoDataRegistro")
        val subaprazamentoRowNumber = Expressions.numberPath(Long::class.javaObjectType, subQueryAprazamentoPath, "subaprazamentoRowNumber")
        val subaprazamentoEstrategiaVacinacaoIdPath = Expressions.stringPath(subQueryAprazamentoPath, "subaprazamentoEstratVacNome")

        // Numbers rows within each imunobiologico and dose pair by descending record id, so rank 1
        // is the highest id, not necessarily the latest dataAprazamento. Strategy is not in the
        // partition, so records with different strategies compete for one slot. Example: ids 10
        // and 15 for the same vaccine and dose get ranks 2 and 1, and only 15 is kept.
        val rowNumber = SQLExpressions.rowNumber().over()
            .partitionBy(qAprazamentoRegistroVacinacao.idImunobiologico, qAprazamentoRegistroVacinacao.idDoseImunobiologico)
            .orderBy(qAprazamentoRegistroVacinacao.id.desc())

        val statusNaoCancelado = 0
        val stCanceladoNumerico = Expressions.numberTemplate(
            Int::class.javaObjectType,
            "{0}",
            qAprazamentoAtendProf.stCancelado
        )
        // Every filter sits in this inner select so that cancelled or excluded records are removed
        // before ranking and cannot take rank 1 from a valid record.
        val innerSelect = sqlQueryFactory.query()
            .select(
                qAprazamentoRegistroVacinacao.idImunobiologico.`as`(subaprazamentoImunobiologicoPath.metadata.name),
                qAprazamentoRegistroVacinacao.idDoseImunobiologico.`as`(subaprazamentoDosePath.metadata.name),
                qEstrategiaVacinacaoAprazamento.codigo.`as`(subaprazamentoEstrategiaVacinacaoIdPath.metadata.name),
                qAprazamentoRegistroVacinacao.dataAprazamento.`as`(subaprazamentoDataPath.metadata.name),
                qAprazamentoAtendProf.dataHorarioFim.`as`(subaprazamentoDataRegistroPath.metadata.name),
                rowNumber.`as`(subaprazamentoRowNumber.metadata.name), // Alias vincula o resultado
            )
            .from(qAprazamentoProntuario)
            .join(qProntuarioGrupoAprazamento)
            .on(qProntuarioGrupoAprazamento.coProntuarioGrupo.eq(qAprazamentoProntuario.coProntuarioGrupo))
            .join(qAprazamentoVacinacao)
            .on(qAprazamentoVacinacao.idProntuario.eq(qProntuarioGrupoAprazamento.id))
            .join(qAprazamentoRegistroVacinacao).on(qAprazamentoRegistroVacinacao.idVacinacao.eq(qAprazamentoVacinacao.id))
            .join(qAprazamentoAtendProf).on(qAprazamentoAtendProf.id.eq(qAprazamentoVacinacao.idAtendProf))
            .leftJoin(qEstrategiaVacinacaoAprazamento)
            .on(qAprazamentoRegistroVacinacao.idEstrategiaVacinacao.eq(qEstrategiaVacinacaoAprazamento.id))
            .where(qAprazamentoRegistroVacinacao.idTipoRegistroVacinacao.eq(TipoRegistroVacinacaoDbEnum.APRAZAMENTO.id))
            .where(qAprazamentoProntuario.id.eq(prontuarioId))
            .where(stCanceladoNumerico.eq(statusNaoCancelado))

        // Added to the inner select rather than the outer one, so the excluded attendance's
        // records never enter the ranking.
        atendimentoProfissionalIdExcluir.notNull { innerSelect.where(qAprazamentoAtendProf.id.ne(it)) }

        // Keeps only the most recent record per imunobiologico and dose
        val query = sqlQueryFactory.query()
            .select(
                subaprazamentoImunobiologicoPath.`as`(imunobiologicoPath.metadata.name),
                subaprazamentoDosePath.`as`(dosePath.metadata.name),
                subaprazamentoDataPath.`as`(dataPath.metadata.name),
                subaprazamentoDataRegistroPath.`as`(dataRegistroPath.metadata.name),
                subaprazamentoEstrategiaVacinacaoIdPath.`as`(estrategiaIdPath.metadata.name),
            ).from(innerSelect, subQueryAprazamentoPath)
            .where(subaprazamentoRowNumber.eq(1L))

        // The outer query has no grouping; one row per imunobiologico and dose comes only from the
        // rank filter.
        return query
    }
}
