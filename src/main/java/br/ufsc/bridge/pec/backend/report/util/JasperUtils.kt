/*
 * Stateless helpers that report layouts call through static methods. Each one accepts null where a
 * layout may pass it and returns text ready to print.
 */
package br.ufsc.bridge.pec.backend.report.util

import org.jsoup.Jsoup

/**
 * Text helpers for the prints: lists joined by commas, yes/no, phone masks, and the rich text of the client turned
 * into what a JasperReports text field with html markup shows.
 */
object JasperUtils {

    /** "a, b e c"; empty for no items. */
    @JvmStatic
    fun formatStringComVirgula(itens: Collection<String?>?): String {
        // Nulls and blank strings are dropped before joining, so ["a", " ", null, "b"] gives "a e
        // b".
        val lista = itens.orEmpty().filterNotNull().filter { it.isNotBlank() }
        // Zero or one item is joined as is: [] gives "" and ["a"] gives "a". With three items, the
        // first two are joined by ", " and the last is added after " e ".
        return if (lista.size <= 1) lista.joinToString() else lista.dropLast(1).joinToString(", ") + " e " + lista.last()
    }

    /**
     * Null stays null, so the layout can show nothing instead of a word.
     */
    @JvmStatic
    fun formatarSimNao(valor: Boolean?): String? = valor?.let { if (it) "Sim" else "Não" }

    /** "Nome - CBO | INE - Equipe", leaving out what is absent. */
    @JvmStatic
    fun formatarProfissional(profissional: String?, nomeCbo: String?, ineEquipe: String?, nomeEquipe: String?): String {
        // The name and CBO form one half and the team the other; an empty half is filtered out.
        // For "P", null, "123", null the result is "P | 123". With all four null, the result is an
        // empty string.
        val equipe = listOfNotNull(ineEquipe, nomeEquipe).joinToString(" - ")
        return listOf(listOfNotNull(profissional, nomeCbo).joinToString(" - "), equipe)
            .filter { it.isNotEmpty() }
            .joinToString(" | ")
    }

    /** "10 semanas e 2 dias", in the singular where it is one. */
    @JvmStatic
    fun montarTextoSemanasDias(semanas: Int?, dias: Int?): String =
        listOfNotNull(
            semanas?.let { "$it ${if (it == 1) "semana" else "semanas"}" },
            dias?.let { "$it ${if (it == 1) "dia" else "dias"}" },
        ).joinToString(" e ")

    /** (48) 99999-9999 for 11 digits, (48) 3333-3333 for 10; other numbers as they are. */
    @JvmStatic
    fun telefoneMask(telefone: String?): String? {
        if (telefone == null) return null
        // Formatting symbols are removed before counting, so "(11) 98765-4321" counts 11 digits
        // and is rebuilt in the same mask.
        val digitos = telefone.filter { it.isDigit() }
        return when (digitos.length) {
            // Eleven digits are split 2-5-4: "11987654321" becomes "(11) 98765-4321". Ten digits
            // are split 2-4-4. Any other count returns the original string, with its symbols, not
            // the bare digits.
            11 -> "(${digitos.take(2)}) ${digitos.substring(2, 7)}-${digitos.takeLast(4)}"
            10 -> "(${digitos.take(2)}) ${digitos.substring(2, 6)}-${digitos.takeLast(4)}"
            else -> telefone
        }
    }

    /** "Médico da família" from "MÉDICO DA FAMÍLIA". */
    @JvmStatic
    fun formatOnlyFirstUpper(texto: String?): String? =
        texto?.lowercase()?.replaceFirstChar { it.uppercase() }

    /** The line breaks of a text become spaces. */
    @JvmStatic
    fun removeBreakLine(texto: String): String = texto.replace(Regex("\\r?\\n"), " ")

    /** The client's rich text (paragraphs, line breaks) as the html markup of a JasperReports text field. */
    @JvmStatic
    fun translateTagsRichText2Jasper(texto: String): String =
        texto.replace(Regex("(?i)</p>\\s*<p[^>]*>"), "<br/>")
            .replace(Regex("(?i)</?p[^>]*>"), "")
            .replace(Regex("(?i)<br\\s*/?>"), "<br/>")

    /** The plain text of a rich text. */
    @JvmStatic
    fun removeHtmlMarkups(texto: String?): String? = texto?.let { Jsoup.parse(it).text() }
}
