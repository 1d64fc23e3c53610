/*
 * Inline helpers that turn a null, boolean, blank or empty check plus a block into one expression,
 * and a reflective deep-null test for filter objects. Each pair is an extension and a top-level
 * function that takes the value and only calls the extension. The extension carries a JvmName,
 * because both would otherwise compile to the same static name and signature. A null result means
 * either that the condition failed or that the block itself returned null.
 */
package br.ufsc.bridge.pec.backend.util

/*
 * Runs a block only when a condition on a value holds, returning the block's result, or null when
 * the condition does not hold. Each comes as an extension and as a function taking the value.
 */

/**
 * Runs the block when the value is true (not false, not null).
 */
@JvmName("isTrueExtension")
inline infix fun <R> Boolean?.isTrue(block: () -> R): R? = if (this == true) block() else null

/**
 * Example: isTrue(flag) { 1 } gives 1 for true, and null for false or null.
 */
inline fun <R> isTrue(value: Boolean?, block: () -> R): R? = value.isTrue(block)

/**
 * Runs the block when the value is false (not true, not null).
 */
@JvmName("isFalseExtension")
inline infix fun <R> Boolean?.isFalse(block: () -> R): R? = if (this == false) block() else null

/**
 * Java sees the extension as isFalseExtension and this one as isFalse.
 */
inline fun <R> isFalse(value: Boolean?, block: () -> R): R? = value.isFalse(block)

/**
 * Runs the block with the value when it is not null.
 */
@JvmName("notNullExtension")
inline infix fun <T, R> T?.notNull(block: (T) -> R): R? = if (this != null) block(this) else null

/**
 * A block that returns null gives null just as a null value does: notNull(x) { null } is null
 * either way.
 */
inline fun <T, R> notNull(value: T?, block: (T) -> R): R? = value.notNull(block)

/**
 * Runs the block when the value is null.
 */
@JvmName("isNullExtension")
inline infix fun <R> Any?.isNull(block: () -> R): R? = if (this == null) block() else null

/**
 * isNull(v) { "default" } yields "default" only when v is null, and null otherwise.
 */
inline fun <R> isNull(value: Any?, block: () -> R): R? = value.isNull(block)

/**
 * Runs the block with the text when it is not null nor blank.
 */
@JvmName("notBlankExtension")
inline fun <R> String?.notBlank(block: (String) -> R): R? = if (!this.isNullOrBlank()) block(this) else null

/**
 * Blank means empty or whitespace only: notBlank("  ") { it } is null, while notBlank(" a ") { it
 * } passes " a " untrimmed.
 */
inline fun <R> notBlank(value: String?, block: (String) -> R): R? = value.notBlank(block)

/**
 * Same as notBlank.
 */
@JvmName("isNotBlankExtension")
inline fun <R> String?.isNotBlank(block: (String) -> R): R? = notBlank(block)

/**
 * Calls notBlank directly rather than the isNotBlank extension; the result is the same.
 */
inline fun <R> isNotBlank(value: String?, block: (String) -> R): R? = value.notBlank(block)

/**
 * Runs the block when the text is null or blank.
 */
inline fun <R> String?.isBlank(block: () -> R): R? = if (this.isNullOrBlank()) block() else null

/**
 * Runs the block with the collection when it is not null nor empty.
 */
@JvmName("isNotEmptyExtension")
inline fun <T : Collection<*>, R> T?.isNotEmpty(block: (T) -> R): R? = if (!this.isNullOrEmpty()) block(this) else null

/**
 * The block gets the collection with its own type T, so a List stays a List inside it.
 */
inline fun <T : Collection<*>, R> isNotEmpty(value: T?, block: (T) -> R): R? = value.isNotEmpty(block)

/**
 * Same as isNotEmpty.
 */
inline fun <T : Collection<*>, R> T?.isNotNullAndNotEmpty(block: (T) -> R): R? = isNotEmpty(block)

/**
 * Runs the block when the collection is null or empty.
 */
@JvmName("isEmptyExtension")
inline fun <R> Collection<*>?.isEmpty(block: () -> R): R? = if (this.isNullOrEmpty()) block() else null

/**
 * Runs on null as well as on empty.
 */
inline fun <R> isEmpty(value: Collection<*>?, block: () -> R): R? = value.isEmpty(block)

/**
 * The same call as isEmpty, under another name.
 */
inline fun <R> isNullOrEmpty(value: Collection<*>?, block: () -> R): R? = value.isEmpty(block)

/**
 * True when the value is not null and, for an object with properties (a filter or input), at
 * least one of its properties is not deep null: a text, number, date or other plain value counts
 * when not null, a collection or map when not empty.
 */
fun Any?.isNotDeepNull(): Boolean =
    when (this) {
        // Hit directly for a null value, and also for a null field through the recursive call
        // below.
        null -> false
        is Collection<*> -> isNotEmpty()
        is Map<*, *> -> isNotEmpty()
        is CharSequence, is Number, is Boolean, is Enum<*>, is Char, is java.time.temporal.Temporal, is java.util.Date -> true
        else -> {
            val type = this::class.java
            // A JDK type not matched above, such as UUID, counts as set without looking inside it.
            if (type.name.startsWith("java.")) {
                true
            } else {
                // Walks the class and its superclasses, stopping before Object, so inherited
                // fields count; static and synthetic fields are skipped. Example: a filter whose
                // fields are a null text and an empty list gives false, and one more field holding
                // 0 gives true.
                generateSequence<Class<*>>(type) { it.superclass }
                    .takeWhile { it != Any::class.java }
                    .flatMap { it.declaredFields.asSequence() }
                    .filterNot { java.lang.reflect.Modifier.isStatic(it.modifiers) || it.isSynthetic }
                    .any { field ->
                        field.isAccessible = true
                        // Opening the field lets private properties be read. Each value is judged
                        // by the same rules, so a nested filter counts only when one of its own
                        // fields is set.
                        field.get(this).isNotDeepNull()
                    }
            }
        }
    }

/**
 * Runs the block with the value when it is not deep null.
 */
inline fun <T, R> T?.isNotDeepNull(block: (T) -> R): R? = if (this.isNotDeepNull()) block(this!!) else null
