// Stand-in for br.ufsc.bridge.mpiclient.exceptions.MPIPixException (the maker's CADSUS/MPI client library, served by no registry).
package br.ufsc.bridge.mpiclient.exceptions

/**
 * The registry refused a citizen sent to it (PIX message); the message lists its reasons as
 * "MSG_xxx - text" items.
 */
class MPIPixException(message: String?, cause: Throwable? = null) : MPIException(message, cause)
