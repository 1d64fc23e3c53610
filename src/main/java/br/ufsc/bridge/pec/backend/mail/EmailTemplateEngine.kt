/*
 * Each call works in three steps and keeps no state between calls: it collects the property
 * values, loads the template text, and substitutes the placeholders.
 */
package br.ufsc.bridge.pec.backend.mail

import br.ufsc.bridge.pec.backend.mail.model.EmailImage
import java.beans.Introspector
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMultipart
import org.apache.commons.text.StringEscapeUtils
import org.springframework.core.io.ClassPathResource
import org.springframework.stereotype.Component

/**
 * Fills the HTML e-mail template `email/<name>.html` with the properties of the input (each `${property}` replaced
 * by its value, escaped; an [EmailImage] by its symbol) and gives it as the e-mail's multipart body.
 */
@Component
class EmailTemplateEngine {

    fun createEmail(input: Any, templateName: String): MimeMultipart {
        // Every property with a getter counts except class. EmailImage values go in unescaped,
        // null becomes an empty string, and anything else goes through toString and then
        // escapeHtml4.
        val valores = Introspector.getBeanInfo(input.javaClass).propertyDescriptors
            .filter { it.readMethod != null && it.name != "class" }
            .associate { descriptor ->
                descriptor.name to when (val valor = descriptor.readMethod.invoke(input)) {
                    is EmailImage -> valor.simbolo
                    null -> ""
                    else -> StringEscapeUtils.escapeHtml4(valor.toString())
                }
            }
        // A missing template makes the inputStream call throw.
        val template = ClassPathResource("email/$templateName.html").inputStream.use { String(it.readAllBytes(), Charsets.UTF_8) }
        // For example, with nome = "A&B", "${nome}" becomes "A&amp;B". A placeholder that names no
        // property becomes an empty string.
        val html = PLACEHOLDER.replace(template) { valores[it.groupValues[1]] ?: "" }
        return MimeMultipart("related").apply {
            addBodyPart(MimeBodyPart().apply { setContent(html, "text/html; charset=UTF-8") })
        }
    }

    private companion object {
        /**
         * Only word characters match, so "${a-b}" stays as written.
         */
        val PLACEHOLDER = Regex("""\$\{(\w+)}""")
    }
}
