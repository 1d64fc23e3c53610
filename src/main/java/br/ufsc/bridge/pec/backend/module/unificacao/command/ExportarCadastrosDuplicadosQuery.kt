/*
 * Builds one Querydsl SQL query that lists pairs of listed citizens who may be duplicates, and
 * maps its rows to PossiveisCidadaosDuplicadosDto sorted by the two ids. The top-level paths name
 * the subquery's columns and each join's alias, so the select lists, join conditions and outer
 * read all refer to the same labels. getCidadaosDuplicadosDto builds one query per criterion over
 * cidadaosSubquery, unions them, reads the union as a derived table and converts each row by
 * position. listado filters both sides of every pair the same way.
 */
package br.ufsc.bridge.pec.backend.module.unificacao.command

import br.ufsc.bridge.pec.backend.module.unificacao.model.PossiveisCidadaosDuplicadosDto
import br.ufsc.bridge.pec.data.querydsl.JPASQLQueryFactory
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import com.querydsl.core.types.EntityPath
import com.querydsl.core.types.Expression
import com.querydsl.core.types.Path
import com.querydsl.core.types.SubQueryExpression
import com.querydsl.core.types.dsl.BooleanExpression
import com.querydsl.core.types.dsl.DatePath
import com.querydsl.core.types.dsl.Expressions
import com.querydsl.core.types.dsl.NumberExpression
import com.querydsl.core.types.dsl.NumberPath
import com.querydsl.core.types.dsl.StringPath
import org.springframework.stereotype.Repository
import java.util.Date

/**
 * Every row gets this same score, whichever criterion matched. Rows for one pair found by several
 * criteria are therefore identical, and the union merges them.
 */
internal val SCORE_COLUNAS_DUPLICADAS: NumberExpression<Int> = Expressions.asNumber(4)

internal val idCidadaoSubqueryPath: NumberPath<Long> = Expressions.numberPath(Long::class.java, "idCidadaoSubqueryPath")
internal val nomeCidadaoSubqueryPath: StringPath = Expressions.stringPath("nomeCidadaoSubqueryPath")
internal val cpfCidadaoSubqueryPath: StringPath = Expressions.stringPath("cpfCidadaoSubqueryPath")
internal val cnsCidadaoSubqueryPath: StringPath = Expressions.stringPath("cnsCidadaoSubqueryPath")
internal val dataNascimentoSubqueryPath: DatePath<Date> = Expressions.datePath(Date::class.java, "dataNascimentoSubqueryPath")
internal val nomeMaeSubqueryPath: StringPath = Expressions.stringPath("nomeMaeSubqueryPath")

/**
 * Each of these is the alias of the subquery joined in one criterion's query, paired with its
 * condition in the criterios list.
 */
internal val nomeDuplicadosPath: EntityPath<*> = Expressions.comparableEntityPath(String::class.java, "nomeDuplicadosPath")
internal val cpfDuplicadosPath: EntityPath<*> = Expressions.comparableEntityPath(String::class.java, "cpfDuplicadosPath")
internal val cnsDuplicadosPath: EntityPath<*> = Expressions.comparableEntityPath(String::class.java, "cnsDuplicadosPath")
internal val dataNascimentoNomeDuplicadosPath: EntityPath<*> = Expressions.comparableEntityPath(String::class.java, "dataNascNomeDuplicadosPath")
internal val dataNascimentoCpfDuplicadosPath: EntityPath<*> = Expressions.comparableEntityPath(String::class.java, "dataNascCpfDuplicadosPath")
internal val dataNascimentoCnsDuplicadosPath: EntityPath<*> = Expressions.comparableEntityPath(String::class.java, "dataNascCnsDuplicadosPath")
internal val dataNascimentoNomeMaeDuplicadosPath: EntityPath<*> = Expressions.comparableEntityPath(String::class.java, "dataNascNomeMaeDuplicadosPath")
internal val nomeMaeDuplicadosPath: EntityPath<*> = Expressions.comparableEntityPath(String::class.java, "nomeMaeDuplicadosPath")

/**
 * The pairs of citizens shown in lists that may be the same person: same name, CPF, CNS or mother's name, or the same
 * birth date with the same name, CPF, CNS or mother's name. Each criterion joins the citizens to a subquery of the
 * citizens (its columns under the subquery paths above, the alias the criterion's path) on its columns, the second
 * citizen being the one of greater id; the union keeps each pair once.
 */
@Repository
class ExportarCadastrosDuplicadosQuery(private val sqlQueryFactory: JPASQLQueryFactory) {

    fun getCidadaosDuplicadosDto(): List<PossiveisCidadaosDuplicadosDto> {
        val cidadao = QCidadao.cidadao
        // Mother's names are compared lowercased on both sides, since the subquery lowercases too,
        // so "Maria" and "MARIA" match; name, CPF and CNS are compared as stored. In SQL a null
        // equals nothing, so a citizen with no CPF is never paired by CPF.
        val nomeMae = cidadao.nomeMae.lower()
        val criterios: List<Pair<EntityPath<*>, BooleanExpression>> = listOf(
            nomeDuplicadosPath to nomeCidadaoSubqueryPath.eq(cidadao.nomeFiltro),
            cpfDuplicadosPath to cpfCidadaoSubqueryPath.eq(cidadao.cpf),
            cnsDuplicadosPath to cnsCidadaoSubqueryPath.eq(cidadao.cns),
            nomeMaeDuplicadosPath to nomeMaeSubqueryPath.eq(nomeMae),
            dataNascimentoNomeDuplicadosPath to dataNascimentoSubqueryPath.eq(cidadao.dataNascimento).and(nomeCidadaoSubqueryPath.eq(cidadao.nomeFiltro)),
            dataNascimentoCpfDuplicadosPath to dataNascimentoSubqueryPath.eq(cidadao.dataNascimento).and(cpfCidadaoSubqueryPath.eq(cidadao.cpf)),
            dataNascimentoCnsDuplicadosPath to dataNascimentoSubqueryPath.eq(cidadao.dataNascimento).and(cnsCidadaoSubqueryPath.eq(cidadao.cns)),
            dataNascimentoNomeMaeDuplicadosPath to dataNascimentoSubqueryPath.eq(cidadao.dataNascimento).and(nomeMaeSubqueryPath.eq(nomeMae)),
        )
        // The first citizen's columns get fixed labels, and the second citizen's keep the subquery
        // path names. This order must match rotulos and the positions read in the mapping below.
        val colunas = arrayOf<Expression<*>>(
            cidadao.id.`as`("id1"), cidadao.nomeFiltro.`as`("nomeFiltro1"), cidadao.cpf.`as`("cpf1"), cidadao.cns.`as`("cns1"),
            cidadao.dataNascimento.`as`("dataNascimento1"), nomeMae.`as`("nomeMaeFiltro1"),
            *colunasSubquery, SCORE_COLUNAS_DUPLICADAS.`as`("score"),
        )
        // Each join keeps only subquery rows with a greater id. So citizens 7 and 12 with the same
        // CPF give the row (7, 12), never (12, 7) or (7, 7).
        val consultas = criterios.map { (alias, igual) ->
            sqlQueryFactory.query().select(*colunas)
                .from(cidadao)
                .join(cidadaosSubquery(), alias).on(igual.and(idCidadaoSubqueryPath.gt(cidadao.id)))
                .where(listado(cidadao))
        }
        // The union is read through a table of its own, its columns named under it, so that each is read by its label.
        val duplicados = Expressions.path(Any::class.java, "cidadaosDuplicados")
        // These labels are in the same order as colunas: positions 0 to 5 are the first citizen, 6
        // to 11 the second, and 12 the score.
        val rotulos = listOf("id1", "nomeFiltro1", "cpf1", "cns1", "dataNascimento1", "nomeMaeFiltro1") + colunasSubquery.map { it.metadata.name } + "score"
        // Ids and score are read as Number and then converted, so the mapping does not depend on
        // the exact numeric type returned for the union's columns. id2 is passed on as a Number
        // and compared through toLong when sorting.
        return sqlQueryFactory.query()
            .select(*rotulos.map { Expressions.path(Any::class.java, duplicados, it) }.toTypedArray())
            .from(sqlQueryFactory.query().union(consultas), duplicados)
            .fetch().map { linha ->
                PossiveisCidadaosDuplicadosDto(
                    (linha.get(0, Any::class.java) as Number).toLong(), linha.get(1, String::class.java), linha.get(2, String::class.java),
                    linha.get(3, String::class.java), linha.get(4, Date::class.java), linha.get(5, String::class.java),
                    linha.get(6, Any::class.java) as Number, linha.get(7, String::class.java), linha.get(8, String::class.java),
                    linha.get(9, String::class.java), linha.get(10, Date::class.java), linha.get(11, String::class.java),
                    (linha.get(12, Any::class.java) as Number).toInt(),
                )
            }.sortedWith(compareBy({ it.id1 }, { it.id2.toLong() }))
    }

    // These are the subquery's column names, shared by colunas and rotulos. Reordering them
    // changes which positions the mapping reads.
    private val colunasSubquery = arrayOf<Path<*>>(
        idCidadaoSubqueryPath, nomeCidadaoSubqueryPath, cpfCidadaoSubqueryPath, cnsCidadaoSubqueryPath, dataNascimentoSubqueryPath, nomeMaeSubqueryPath,
    )

    // Selects every listed citizen under its own alias, so the citizen table can be joined to
    // itself. The mother's name is lowercased here to match the outer comparison.
    private fun cidadaosSubquery(): SubQueryExpression<*> {
        val duplicado = QCidadao("cidadaoDuplicado")
        return sqlQueryFactory.query()
            .select(
                duplicado.id.`as`(idCidadaoSubqueryPath), duplicado.nomeFiltro.`as`(nomeCidadaoSubqueryPath),
                duplicado.cpf.`as`(cpfCidadaoSubqueryPath), duplicado.cns.`as`(cnsCidadaoSubqueryPath),
                duplicado.dataNascimento.`as`(dataNascimentoSubqueryPath), duplicado.nomeMae.lower().`as`(nomeMaeSubqueryPath),
            )
            .from(duplicado)
            .where(listado(duplicado))
    }

    // A citizen counts as listed when shown for display and not unified. The isNull branch is
    // needed because in SQL, NOT applied to a null unificado yields null, which would drop those
    // rows.
    private fun listado(cidadao: QCidadao): BooleanExpression =
        cidadao.ativoParaExibicao.isTrue.and(cidadao.unificado.isTrue.not().or(cidadao.unificado.isNull))
}
