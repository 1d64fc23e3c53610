// Stand-in for br.ufsc.bridge.transport.exception.RecebimentoOnlineExternoException (the maker's transport library, served by no registry).
package br.ufsc.bridge.transport.exception

import org.springframework.http.HttpStatus

/**
 * A received ficha file was refused; status is the HTTP answer to give the sender.
 */
class RecebimentoOnlineExternoException(val status: HttpStatus, message: String) : RuntimeException(message)
