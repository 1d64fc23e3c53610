package br.ufsc.bridge.pec.backend.module.unificacao.command

import com.querydsl.core.types.EntityPath
import com.querydsl.core.types.dsl.DatePath
import com.querydsl.core.types.dsl.Expressions
import com.querydsl.core.types.dsl.NumberExpression
import com.querydsl.core.types.dsl.NumberPath
import com.querydsl.core.types.dsl.StringPath
import java.util.Date

internal val SCORE_COLUNAS_DUPLICADAS: NumberExpression<Int> = Expressions.asNumber(4)

/**
 * These paths are resolved by their string names. Each name must match the alias given to the
 * column where the subquery selects it.
 */
internal val idCidadaoSubqueryPath: NumberPath<Long> = Expressions.numberPath(Long::class.java, "idCidadaoSubqueryPath")
internal val nomeCidadaoSubqueryPath: StringPath = Expressions.stringPath("nomeCidadaoSubqueryPath")
internal val cpfCidadaoSubqueryPath: StringPath = Expressions.stringPath("cpfCidadaoSubqueryPath")
internal val cnsCidadaoSubqueryPath: StringPath = Expressions.stringPath("cnsCidadaoSubqueryPath")
internal val dataNascimentoSubqueryPath: DatePath<Date> = Expressions.datePath(Date::class.java, "dataNascimentoSubqueryPath")
internal val nomeMaeSubqueryPath: StringPath = Expressions.stringPath("nomeMaeSubqueryPath")

/**
 * These entity paths serve only as aliases for the duplicate subqueries. The SQL alias is the
 * string, not the property name, so dataNascimentoNomeDuplicadosPath renders as
 * dataNascNomeDuplicadosPath.
 */
internal val nomeDuplicadosPath: EntityPath<*> = Expressions.comparableEntityPath(String::class.java, "nomeDuplicadosPath")
internal val cpfDuplicadosPath: EntityPath<*> = Expressions.comparableEntityPath(String::class.java, "cpfDuplicadosPath")
internal val cnsDuplicadosPath: EntityPath<*> = Expressions.comparableEntityPath(String::class.java, "cnsDuplicadosPath")
internal val dataNascimentoNomeDuplicadosPath: EntityPath<*> = Expressions.comparableEntityPath(String::class.java, "dataNascNomeDuplicadosPath")
internal val dataNascimentoCpfDuplicadosPath: EntityPath<*> = Expressions.comparableEntityPath(String::class.java, "dataNascCpfDuplicadosPath")
internal val dataNascimentoCnsDuplicadosPath: EntityPath<*> = Expressions.comparableEntityPath(String::class.java, "dataNascCnsDuplicadosPath")
internal val dataNascimentoNomeMaeDuplicadosPath: EntityPath<*> = Expressions.comparableEntityPath(String::class.java, "dataNascNomeMaeDuplicadosPath")
internal val nomeMaeDuplicadosPath: EntityPath<*> = Expressions.comparableEntityPath(String::class.java, "nomeMaeDuplicadosPath")
