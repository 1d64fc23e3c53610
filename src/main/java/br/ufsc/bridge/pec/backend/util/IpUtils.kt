package br.ufsc.bridge.pec.backend.util

import javax.servlet.http.HttpServletRequest

object IpUtils {
    /**
     * The client's address: the first address of the X-Forwarded-For header when a proxy set it,
     * else the request's remote address.
     */
    @JvmStatic
    fun resolveClientAddr(request: HttpServletRequest): String =
        request.getHeader("X-Forwarded-For")
            ?.split(",")
            ?.map { it.trim() }
            ?.firstOrNull { it.isNotEmpty() }
            ?: request.remoteAddr.orEmpty()
}
