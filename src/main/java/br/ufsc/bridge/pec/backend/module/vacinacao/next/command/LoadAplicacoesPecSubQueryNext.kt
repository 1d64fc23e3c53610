/*
 * Builds, without running, a grouped SQL query over the vaccine applications recorded for a
 * prontuario and for every prontuario that shares its group. The public path fields name the
 * derived table and the column aliases that the select uses. A caller can therefore embed the
 * returned query as a subquery under that alias and read its columns through the same paths.
 * execute sets the fixed filters, then adds the optional attendance exclusion last, and hands the
 * query back for further composition.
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
import com.querydsl.core.types.dsl.NumberPath
import com.querydsl.core.types.dsl.SimplePath
import com.querydsl.core.types.dsl.StringPath
import com.querydsl.jpa.sql.JPASQLQuery

import java.util.Date

import org.springframework.stereotype.Repository

@Repository
class LoadAplicacoesPecSubQueryNext(
    private val sqlQueryFactory: JPASQLQueryFactory,
) {
    /**
     * Root alias for the derived table; each path below is a child of it whose metadata name is
     * reused as the select alias in execute, so the alias written there and the column a caller
     * references stay the same string.
     */
    val path: SimplePath<Void> = Expressions.path(Void::class.java, "aplicacaoListSubQuery")
    val imunobiologicoPath: SimplePath<Long> = Expressions.path(Long::class.javaObjectType, path, "coImunobiologicoAplicacao")
    val dosePath: SimplePath<Long> = Expressions.path(Long::class.javaObjectType, path, "coDoseAplicacao")
    val dataPath: DatePath<Date> = Expressions.datePath(Date::class.java, path, "dataAplicacao")
    val quantidadeRegistrosPath: NumberPath<Long> = Expressions.numberPath(Long::class.javaObjectType, path, "aplicacaoQuantidadeRegistros")
    /**
     * Carries the strategy codigo selected in execute, or null when the left join finds no
     * strategy for the record.
     */
    val estrategiaIdPath: StringPath = Expressions.stringPath(path, "aplicacaoEstrategiaNomePath")
    val isRegistroAnteriorPath: SimplePath<Long> = Expressions.simplePath(Long::class.javaObjectType, path, "aplicacaoIsRegAnteriorPath")

    fun execute(
        prontuarioId: Long,
        atendimentoProfissionalIdExcluir: Long?
    ): JPASQLQuery<Tuple> {
        // Distinct variable names give each table its own SQL alias, which matters because
        // QProntuario appears twice: once for the requested prontuario and once for the members of
        // its group.
        val qAplicacaoRegistroVacinacao = QRegistroVacinacao("qAplicacaoRegistroVacinacao")
        val qAplicacaoVacinacao = QVacinacao("qAplicacaoVacinacao")
        val qAplicacaoAtendProf = QAtendimentoProfissional("qAplicacaoAtendProf")
        val qAplicacaoProntuario = QProntuario("qAplicacaoProntuario")
        val qProntuarioGrupoAplicacao = QProntuario("qProntuarioGrupoAplicacao")
        val qEstrategiaVacinacao = QEstrategiaVacinacao("qEstrategiaVacinacaoAplicacao")

        val statusNaoCancelado = 0
        // Wraps stCancelado in a numeric template so it can be compared with the integer 0; only
        // applications from attendances whose status compares equal to 0 pass the filter.
        val stCanceladoNumerico = Expressions.numberTemplate(
            Int::class.javaObjectType,
            "{0}",
            qAplicacaoAtendProf.stCancelado
        )

        // Rows are grouped by imunobiologico, dose, strategy codigo and stRegistroAnterior; for
        // example two non-cancelled applications sharing all four give one row with count 2 and
        // the later of their two dates.
        val query = sqlQueryFactory.query()
            .select(
                qAplicacaoRegistroVacinacao.idImunobiologico.`as`(imunobiologicoPath.metadata.name),
                qAplicacaoRegistroVacinacao.idDoseImunobiologico.`as`(dosePath.metadata.name),
                qAplicacaoRegistroVacinacao.dataAplicacao.max().`as`(dataPath.metadata.name),
                qAplicacaoRegistroVacinacao.id.count().`as`(quantidadeRegistrosPath.metadata.name),
                qEstrategiaVacinacao.codigo.`as`(estrategiaIdPath.metadata.name),
                qAplicacaoRegistroVacinacao.stRegistroAnterior.`as`(isRegistroAnteriorPath.metadata.name)
            )
            .from(qAplicacaoProntuario)
            .join(qProntuarioGrupoAplicacao)
            .on(qProntuarioGrupoAplicacao.coProntuarioGrupo.eq(qAplicacaoProntuario.coProntuarioGrupo))
            .join(qAplicacaoVacinacao)
            .on(qAplicacaoVacinacao.idProntuario.eq(qProntuarioGrupoAplicacao.id))
            .join(qAplicacaoAtendProf).on(qAplicacaoAtendProf.id.eq(qAplicacaoVacinacao.idAtendProf))
            .join(qAplicacaoRegistroVacinacao).on(qAplicacaoRegistroVacinacao.idVacinacao.eq(qAplicacaoVacinacao.id))
            .leftJoin(qEstrategiaVacinacao)
            .on(qAplicacaoRegistroVacinacao.idEstrategiaVacinacao.eq(qEstrategiaVacinacao.id))
            .where(qAplicacaoRegistroVacinacao.idTipoRegistroVacinacao.eq(TipoRegistroVacinacaoDbEnum.APLICACAO.id))
            .where(qAplicacaoProntuario.id.eq(prontuarioId))
            .where(stCanceladoNumerico.eq(statusNaoCancelado))
            .groupBy(
                qAplicacaoRegistroVacinacao.idImunobiologico,
                qAplicacaoRegistroVacinacao.idDoseImunobiologico,
                qEstrategiaVacinacao.codigo,
                qAplicacaoRegistroVacinacao.stRegistroAnterior
            )

        // Placed after groupBy, which still works because Querydsl ANDs every where call into one
        // clause; when an attendance id is given its vaccinations drop out of the counts and
        // dates, otherwise no extra filter is added.
        atendimentoProfissionalIdExcluir.notNull { query.where(qAplicacaoVacinacao.idAtendProf.ne(it)) }

        // Returned unexecuted, so the caller decides how to run or wrap it.
        return query
    }
}
