/*
 * Checks that text is an absolute http or https URL with a host, optionally requiring https. Any
 * exception raised while parsing or resolving is turned into the generic message.
 */
package br.ufsc.bridge.pec.backend.validation.rules

import br.ufsc.bridge.pec.backend.util.RegexConstants
import br.ufsc.bridge.platform.validation.engine.Rule

import java.net.InetAddress
import java.net.URI

class UrlHttpRule(val needToBeSecure: Boolean = false) : Rule<String> {

  private val ERROR_MESSAGE = "URL HTTP inválida."

  override fun validate(value: String?): String? {
    if (value.isNullOrBlank()) return null
    return try {
      // A relative URI makes toURL throw, so "example.com" without a scheme fails here.
      val url = URI(value).toURL()
      val protocols = listOf("http", "https")

      if (url.protocol !in protocols) {
        return ERROR_MESSAGE
      } else if (url.host.isNullOrBlank()) {
        return ERROR_MESSAGE
      } else if (RegexConstants.ipv4WithoutRange.matches(url.host)) {
        // Rejects IPv4 literals that cannot be parsed as an address
        InetAddress.getByName(url.host)
      }

      // This check runs only after the earlier ones pass, so a well-formed http URL gets this more
      // specific message.
      if (needToBeSecure && url.protocol != "https") {
        return "A URL deve utilizar o protocolo HTTPS."
      }
      null
    } catch (e: Exception) {
      ERROR_MESSAGE
    }
  }
}
