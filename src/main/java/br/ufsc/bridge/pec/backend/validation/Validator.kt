/*
 * Collects an object's validation errors and lets them be thrown. The checks run the rule through
 * FormErrorImpl and hand back this Validator, so a chain started with of can end in
 * throwIfInvalid. The ValidationException that throwIfInvalid throws carries the Validator with
 * all the errors recorded so far.
 */
package br.ufsc.bridge.pec.backend.validation

import br.ufsc.bridge.metafy.MetaField
import br.ufsc.bridge.pec.backend.validation.exception.ValidationException
import br.ufsc.bridge.platform.validation.engine.Rule
import br.ufsc.bridge.platform.validation.form.errors.FormErrorImpl

import kotlin.reflect.KProperty
import kotlin.reflect.KProperty1

/**
 * The errors of one object, collected by the checks that a validator runs on it; callers decide
 * what to do with them (throw ValidationException, answer with them). Checks return the Validator
 * itself, so chained checks keep its type.
 */
class Validator<T>(target: T) : FormErrorImpl<T>(target) {

    /**
     * Overridden only to narrow the return type, so a chain keeps Validator's own methods.
     */
    override fun <F> check(field: MetaField<F>, rule: Rule<F>): Validator<T> {
        super.check(field, rule)
        return this
    }

    override fun <R> check(property: KProperty1<T, R>, rule: Rule<R>): Validator<T> {
        super.check(property, rule)
        return this
    }

    /**
     * The same as FormError's, declared here so that callers may name the arguments.
     */
    override fun fieldError(prop: KProperty<*>, message: String?) {
        super.fieldError(prop, message)
    }

    /**
     * Ends the request with these errors when any check failed.
     */
    @JvmOverloads
    fun throwIfInvalid(sendErrorToSentry: Boolean = false) {
        // Decided by isValid after every check has already run, so all errors travel together in
        // one exception.
        if (!isValid) {
            throw ValidationException(this, sendErrorToSentry)
        }
    }

    companion object {
        /**
         * Lets Java callers write Validator.of(x) and get the type argument inferred.
         */
        @JvmStatic
        fun <T> of(target: T): Validator<T> = Validator(target)
    }
}
