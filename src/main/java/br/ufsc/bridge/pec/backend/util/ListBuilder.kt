/*
 * Accumulates li elements in call order. build wraps them in ul, so item("a").item("b") gives
 * "<ul><li>a</li><li>b</li></ul>" and no items give "<ul></ul>".
 */
package br.ufsc.bridge.pec.backend.util

/**
 * The items of an HTML list, built inside HtmlBuilder.lista.
 */
class ListBuilder {
    private val itens = StringBuilder()

    fun item(conteudo: String): ListBuilder {
        itens.append("<li>").append(conteudo).append("</li>")
        return this
    }

    fun build(): String = "<ul>$itens</ul>"
}
