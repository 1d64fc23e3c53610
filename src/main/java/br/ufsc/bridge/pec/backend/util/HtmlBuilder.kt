/*
 * Collects HTML fragments in one StringBuilder. Each appending call returns the same builder, so
 * calls chain, and build returns everything joined in call order. negrito and atencaoBox only
 * return text, which can be passed into the appending calls.
 */
package br.ufsc.bridge.pec.backend.util

/**
 * Builds an HTML fragment piece by piece; the texts are taken as they are (HTML allowed).
 */
class HtmlBuilder {
    private val html = StringBuilder()

    /**
     * Appended without escaping, so markup in the text is kept.
     */
    fun texto(conteudo: String): HtmlBuilder = append(conteudo)

    fun textoNegrito(conteudo: String): HtmlBuilder = append(negrito(conteudo))

    /**
     * paragrafo("a") appends "<p>a</p>".
     */
    fun paragrafo(conteudo: String): HtmlBuilder = append("<p>$conteudo</p>")

    fun paragrafoNegrito(conteudo: String): HtmlBuilder = paragrafo(negrito(conteudo))

    fun color(value: String, color: String): HtmlBuilder = append("<span style=\"color: $color\">$value</span>")

    /**
     * The url is used both as the target and as the visible text, and opens in a new tab.
     */
    fun link(url: String): HtmlBuilder = append("<a href=\"$url\" target=\"_blank\">$url</a>")

    /**
     * A line break, followed by the text.
     */
    fun quebraLinha(conteudo: String = ""): HtmlBuilder = append("<br>$conteudo")

    /**
     * The list's items are built by the block on a fresh ListBuilder, then appended as one ul
     * element.
     */
    fun lista(itens: ListBuilder.() -> Unit): HtmlBuilder = append(ListBuilder().apply(itens).build())

    /**
     * Returns text rather than the builder, so it can nest inside paragrafo, texto or a list item.
     */
    fun negrito(conteudo: String): String = "<b>$conteudo</b>"

    /**
     * The fragment in a bordered attention box.
     */
    fun atencaoBox(conteudo: String): String =
        "<div style=\"border: 1px solid #C08500; border-radius: 4px; padding: 8px; margin: 8px 0\">$conteudo</div>"

    fun build(): String = html.toString()

    /**
     * Returning this is what makes the public calls chainable.
     */
    private fun append(conteudo: String): HtmlBuilder {
        html.append(conteudo)
        return this
    }
}
