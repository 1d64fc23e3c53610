// Stand-in for com.lantanor.util.EsusStringUtils (the maker's string helpers, served by no registry): pt-BR text formatting for prints.
package com.lantanor.util

import java.util.Locale

import org.apache.commons.text.WordUtils

object EsusStringUtils {

    private val LOCALE = Locale.forLanguageTag("pt-BR")

    private const val AUSENTE = "Não informado"

    private val CONECTIVOS = setOf("da", "das", "de", "do", "dos", "e")

    /**
     * "1 ponto", "2 pontos", "0 pontos": the word is put in the plural unless the value is 1 or -1.
     */
    @JvmStatic
    fun pluralizeAndConcatValue(word: String, value: Number): String =
        "$value ${if (Math.abs(value.toLong()) == 1L) word else pluralize(word)}"

    /**
     * First letter upper case, the rest lower case: "BRANCA" gives "Branca". Null stays null.
     */
    @JvmStatic
    fun capitalize(value: String?): String? =
        value?.lowercase(LOCALE)?.replaceFirstChar { it.titlecase(LOCALE) }

    /**
     * Each word capitalized, connectives other than the first word kept lower case: "MARIA DA SILVA"
     * gives "Maria da Silva".
     */
    @JvmStatic
    fun capitalizeNames(value: String): String =
        WordUtils.capitalizeFully(value.lowercase(LOCALE))
            .split(" ")
            .mapIndexed { index, word ->
                if (index > 0 && word.lowercase(LOCALE) in CONECTIVOS) word.lowercase(LOCALE) else word
            }
            .joinToString(" ")

    /**
     * The value as text, or the absent marker when it is null or blank.
     */
    @JvmStatic
    @JvmOverloads
    fun formatarValorOuAusente(value: Any?, ausente: String = AUSENTE): String =
        value?.toString()?.takeIf { it.isNotBlank() } ?: ausente

    private fun pluralize(word: String): String = when {
        word.endsWith("ão") -> word.dropLast(2) + "ões"
        word.endsWith("m") -> word.dropLast(1) + "ns"
        word.endsWith("l") -> word.dropLast(1) + "is"
        word.endsWith("r") || word.endsWith("z") || word.endsWith("s") -> word + "es"
        else -> word + "s"
    }
}
