/*
 * Delegates args and newInstance to the wrapped projection, so a query that selects it reads the
 * same columns and builds the same object.
 */
package br.ufsc.bridge.pec.data

import com.querydsl.core.types.Expression
import com.querydsl.core.types.FactoryExpression
import com.querydsl.core.types.FactoryExpressionBase
import com.querydsl.core.types.Visitor

/**
 * A projection into T that a query selects like any expression, alone or beside others in a tuple
 * (read back with tuple.get(it)). Made by SelectBuilder.build or around any QueryDSL projection.
 */
class KSelectExpression<T>(private val projection: FactoryExpression<T>) : FactoryExpressionBase<T>(projection.type) {

    override fun getArgs(): List<Expression<*>> = projection.args

    override fun newInstance(vararg args: Any?): T? = projection.newInstance(*args)

    /**
     * The same projection, giving null instead of an object when every selected value is null.
     */
    override fun skipNulls(): KSelectExpression<T> = KSelectExpression(super.skipNulls())

    /**
     * Visited as a factory expression, so serializers treat it like the projection it wraps.
     */
    override fun <R : Any?, C : Any?> accept(visitor: Visitor<R, C>, context: C?): R? = visitor.visit(this, context)
}
