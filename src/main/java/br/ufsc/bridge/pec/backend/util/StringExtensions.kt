/*
 * Small String helpers for digits, accents, spacing, hyphens and line breaks. Several are declared
 * twice, as an extension and as a top-level function taking the value, with a JvmName on the
 * extension so Java can call both.
 */
package br.ufsc.bridge.pec.backend.util

import org.apache.commons.lang3.StringUtils

import java.util.Locale

/**
 * Uses isDigit, which accepts any Unicode digit, while isDigits below accepts only ASCII 0 to 9.
 */
fun String.hasDigits(): Boolean = any { it.isDigit() }

/**
 * True for a non-empty text made only of digits.
 */
fun String.isDigits(): Boolean = isNotEmpty() && all { it in '0'..'9' }

/**
 * The getter would compile to the same JVM name and signature as the isDigits() function, hence
 * the rename.
 */
val String.isDigits: Boolean
    @JvmName("isDigitsProperty")
    get() = isDigits()

/**
 * Lowercase, without diacritics ("Não" gives "nao").
 */
fun String?.lowerCaseRemoveDiacritic(): String? = this?.let { StringUtils.stripAccents(it).lowercase(Locale.getDefault()) }

/**
 * The normalized form kept in the nome_filtro columns: without diacritics, lowercase.
 */
fun String.toFilter(): String = lowerCaseRemoveDiacritic()!!

/**
 * Trimmed, each run of whitespace made one space.
 */
fun String.normalizeSpace(): String = StringUtils.normalizeSpace(this)

/**
 * "123-45" gives "12345".
 */
@JvmName("removeHyphensExtension")
fun String.removeHyphens(): String = replace("-", "")

fun removeHyphens(value: String): String = value.removeHyphens()

/**
 * Drops the line breaks, with the indentation that follows them, so a multiline literal reads as
 * one line.
 */
@JvmName("removeLineBreaksExtension")
fun String.removeLineBreaks(): String = replace(Regex("\\s*\\R\\s*"), " ").trim()

/**
 * "a\n    b" gives "a b"; whitespace with no line break, as in "a  b", is left as it is.
 */
fun removeLineBreaks(value: String): String = value.removeLineBreaks()

/**
 * The value as text for a report cell, "-" when null.
 */
@JvmName("parseNullableExtension")
fun Any?.parseNullable(): String = this?.toString() ?: "-"

/**
 * For Java callers; null gives "-".
 */
fun parseNullable(value: Any?): String = value.parseNullable()
