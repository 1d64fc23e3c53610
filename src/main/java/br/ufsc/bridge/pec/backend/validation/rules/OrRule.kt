/*
 * Passes a value as soon as one wrapped rule accepts it. When every rule rejects it, the result is
 * the custom message if one was given, otherwise all collected messages.
 */
package br.ufsc.bridge.pec.backend.validation.rules

import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.platform.validation.engine.Rule

class OrRule<T>(
    rules: List<Rule<T>>,
    private val msgErro: String? = null
) : Rule<T> {
    private val rules: List<Rule<T>>

    init {
        // Lists with fewer than two rules are refused at construction.
        this.rules = (rules.size >= 2).isTrue { rules } ?: throw AtLeast2RuleDefinedException()
    }

    override fun validate(obj: T): String? {
        val errors = mutableListOf<String>()

        // Valid as soon as any rule passes; otherwise every error is collected
        rules.forEach { rule ->
            rule.validate(obj).notNull { errors.add(it) } ?: return null
        }

        return msgErro ?: concatenateErrorMsgs(errors)
    }

    /**
     * Each message is followed by the platform line separator, so errors "a" and "b" give "a\nb\n"
     * on Unix.
     */
    private fun concatenateErrorMsgs(errors: MutableList<String>): String {
        val sb = StringBuilder()

        errors.forEach {
            sb.append(it)
            sb.append(System.lineSeparator())
        }

        return sb.toString()
    }
}
