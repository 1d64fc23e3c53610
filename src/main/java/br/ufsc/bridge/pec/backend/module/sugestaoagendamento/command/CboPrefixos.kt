package br.ufsc.bridge.pec.backend.module.sugestaoagendamento.command

import com.querydsl.core.types.dsl.BooleanExpression
import com.querydsl.core.types.dsl.Expressions
import com.querydsl.core.types.dsl.StringPath

/**
 * The CBO code is one of a group, given by the codes' prefixes (an empty group matches nothing).
 */
internal fun StringPath.inGrupoCbo(grupoCbo: Set<String>): BooleanExpression =
    grupoCbo.map { startsWith(it) }.reduceOrNull { a, b -> a.or(b) } ?: Expressions.FALSE.isTrue
