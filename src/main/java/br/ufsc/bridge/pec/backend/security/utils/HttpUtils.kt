/*
 * Tells whether a request reached the application over HTTPS. With "X-Forwarded-Proto: https,
 * http" only the first entry, "https", counts, so the result is true.
 */
package br.ufsc.bridge.pec.backend.security.utils

import javax.servlet.http.HttpServletRequest

object HttpUtils {
    /**
     * Whether the request came over HTTPS: the connection itself, or the X-Forwarded-Proto header
     * when a proxy ended the TLS connection.
     */
    @JvmStatic
    fun isSecure(request: HttpServletRequest): Boolean =
        request.isSecure || request.getHeader("X-Forwarded-Proto")
            ?.split(",")
            ?.firstOrNull()
            ?.trim()
            .equals("https", ignoreCase = true)
}
