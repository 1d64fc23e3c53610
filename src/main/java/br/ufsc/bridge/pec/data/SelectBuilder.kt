/*
 * Lets a query select straight into a Kotlin class: each bind appends an entry pairing an
 * expression with the property it fills, and build freezes the entries into a QueryDSL factory
 * expression wrapped in KSelectExpression. QueryDSL then selects that projection's flattened args
 * and calls newInstance with each row's values in the same order; newInstance consumes them with a
 * cursor, applies converters, constructs T and sets the remaining properties. The select functions
 * run a block on a fresh builder and build it.
 */
package br.ufsc.bridge.pec.data

import br.ufsc.bridge.querydsl.selection.SelectionConverter

import com.querydsl.core.types.Constant
import com.querydsl.core.types.Expression
import com.querydsl.core.types.FactoryExpression
import com.querydsl.core.types.FactoryExpressionBase
import com.querydsl.core.types.FactoryExpressionUtils
import com.querydsl.core.types.Visitor
import com.querydsl.core.types.dsl.Expressions
import com.querydsl.jpa.impl.JPAQuery
import com.querydsl.jpa.impl.JPAQueryFactory

import kotlin.reflect.KClass
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KParameter
import kotlin.reflect.KProperty1
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.isAccessible

/**
 * Builds a projection into T from pairs of a selected expression and the property of T that
 * receives its value. T is made through its primary constructor, with the bound values of the
 * parameters of the same name (a parameter left unbound takes its default, or null); the other
 * bound properties are then set.
 */
class SelectBuilder<T : Any>(private val type: KClass<T>) {

    /**
     * A bound expression whose value can still be given a conversion, through convert.
     */
    class Binding<S, V> internal constructor(internal val property: KProperty1<*, *>) {
        /**
         * Null means the value is used as read; either convert sets it, erasing the types so
         * newInstance can pass Any?.
         */
        internal var converter: SelectionConverter<Any?, Any?>? = null

        @Suppress("UNCHECKED_CAST")
        fun convert(converter: SelectionConverter<in S, out V>): Binding<S, V> {
            this.converter = converter as SelectionConverter<Any?, Any?>
            return this
        }
    }

    private class Entry(val expression: Expression<*>, val binding: Binding<*, *>)

    private val entries = mutableListOf<Entry>()

    fun <V> bind(right: Expression<out V>, to: KProperty1<in T, V>): SelectBuilder<T> {
        cbind(right, to)
        return this
    }

    fun <S, V> bind(right: Expression<S>, to: KProperty1<in T, V>, converter: SelectionConverter<in S, out V>): SelectBuilder<T> {
        convert(cbind(right, to), converter)
        return this
    }

    /**
     * Renamed on the JVM: as a member extension it compiles to bind(Expression, KProperty1),
     * clashing with the two-argument bind.
     */
    @JvmName("infixBind")
    infix fun <V> Expression<out V>.bind(to: KProperty1<in T, V>): SelectBuilder<T> = bind(this, to)

    /**
     * Binds a projection built apart (another SelectBuilder, Projections.bean...) to a property.
     */
    fun <V> nestedBind(right: KSelectExpression<out V>, to: KProperty1<in T, V>): SelectBuilder<T> = bind(right, to)

    /**
     * A value given by the caller instead of read from the database: it is not selected, and is
     * handed to T as it is.
     */
    fun <V : Any> const_(value: V): Expression<V> = Expressions.constant(value)

    fun <V : Any> `const`(value: V): Expression<V> = const_(value)

    /**
     * Binds an expression whose value is converted, by a later convert, before it is set.
     */
    fun <S, V> cbind(right: Expression<S>, to: KProperty1<in T, V>): Binding<S, V> {
        val binding = Binding<S, V>(to)
        // Binding a property twice is allowed: a constructor parameter takes the first binding,
        // while a settable property is set once per binding, so the last wins.
        entries += Entry(right, binding)
        return binding
    }

    @Suppress("UNCHECKED_CAST")
    fun <S, V> convert(binding: Binding<S, V>, converter: SelectionConverter<in S, out V>): SelectBuilder<T> {
        binding.converter = converter as SelectionConverter<Any?, Any?>
        return this
    }

    /**
     * toList snapshots the entries, so later binds don't change this projection; an unassignable
     * property throws IllegalArgumentException here, not at query time.
     */
    fun build(): KSelectExpression<T> = KSelectExpression(Projection(type, entries.toList()))

    /**
     * Selects the leaf expressions of every entry in order (a nested projection gives all of its
     * own), and makes T from their values.
     */
    private class Projection<T : Any>(type: KClass<T>, entries: List<Entry>) : FactoryExpressionBase<T>(type.java) {

        private val bindings = entries.map { it.binding }
        // wrap makes a nested projection report its leaf args flat and rebuild itself from a flat
        // slice.
        private val nested: List<FactoryExpression<*>?> =
            entries.map { (it.expression as? FactoryExpression<*>)?.let { factory -> FactoryExpressionUtils.wrap(factory) } }
        private val constants: List<Constant<*>?> = entries.map { it.expression as? Constant<*> }
        // Example: entries a, p (nested, with args x and y), a constant c and b give args [a, x,
        // y, b].
        private val args: List<Expression<*>> = entries.flatMapIndexed { i, entry ->
            nested[i]?.args ?: if (constants[i] != null) emptyList() else listOf(entry.expression)
        }

        // A parameterless primary constructor counts as none; isAccessible admits a private one.
        private val constructor: KFunction<T>? =
            type.primaryConstructor?.takeIf { it.parameters.isNotEmpty() }?.apply { isAccessible = true }

        // For each constructor parameter that is bound or has no default: the index of its value
        private val parameters: Map<KParameter, Int?> = constructor?.parameters.orEmpty()
            .filter { parameter -> bindings.any { it.property.name == parameter.name } || !parameter.isOptional }
            .associateWith { parameter -> bindings.indexOfFirst { it.property.name == parameter.name }.takeIf { it >= 0 } }

        // A binding matching a constructor parameter needs no setter; any other must be a mutable
        // property, made accessible so a private setter works.
        @Suppress("UNCHECKED_CAST")
        private val setters: List<KMutableProperty1<T, Any?>?> = bindings.map { binding ->
            if (parameters.keys.any { it.name == binding.property.name }) null
            else (binding.property as? KMutableProperty1<T, Any?>)?.apply { isAccessible = true }
                ?: throw IllegalArgumentException("${type.simpleName}.${binding.property.name} não pode ser atribuída.")
        }

        override fun getArgs(): List<Expression<*>> = args

        override fun newInstance(vararg args: Any?): T {
            // Cursor into args: a plain entry takes one value, a nested one factory.args.size
            // values, and a constant none.
            var position = 0
            val values = bindings.mapIndexed { i, binding ->
                val factory = nested[i]
                val constant = constants[i]
                val value = if (constant != null) {
                    constant.constant
                } else if (factory == null) {
                    args[position++]
                } else {
                    val size = factory.args.size
                    // For the example, newInstance(1, 2, 3, 4) gives a = 1, p built from (2, 3)
                    // and b = 4, ending with position 4.
                    factory.newInstance(*args.copyOfRange(position, position + size)).also { position += size }
                }
                // The converter sees every value, constants and nested results included; values
                // stays aligned with bindings and setters by index.
                binding.converter.let { if (it == null) value else it.convert(value) }
            }
            val instance = if (constructor == null) {
                // Without a usable primary constructor T needs a no-argument one, looked up on
                // every row; trySetAccessible admits a private one.
                type.getDeclaredConstructor().apply { trySetAccessible() }.newInstance()
            } else {
                // Parameters absent from the map keep their defaults; a mapped one with no binding
                // (index null) receives null.
                constructor.callBy(parameters.mapValues { (_, index) -> index?.let { values[it] } })
            }
            // Setters run after construction, so a bound var overrides the value the constructor
            // gave it.
            setters.forEachIndexed { i, setter -> setter?.set(instance, values[i]) }
            return instance
        }

        override fun <R : Any?, C : Any?> accept(visitor: Visitor<R, C>, context: C?): R? = visitor.visit(this, context)
    }
}

fun <T : Any> select(type: KClass<T>, block: SelectBuilder<T>.() -> Unit): KSelectExpression<T> =
    SelectBuilder(type).apply(block).build()

inline fun <reified T : Any> select(noinline block: SelectBuilder<T>.() -> Unit): KSelectExpression<T> =
    select(T::class, block)

/** As select(type, block), on the class of the projection (`Dto::class.select { ... }`). */
@JvmName("selectOf")
fun <T : Any> KClass<T>.select(block: SelectBuilder<T>.() -> Unit): KSelectExpression<T> = select(this, block)

/**
 * A query selecting the projection into T that the block binds.
 */
inline fun <reified T : Any> JPAQueryFactory.select(noinline block: SelectBuilder<T>.() -> Unit): JPAQuery<T> =
    select(select(T::class, block))
