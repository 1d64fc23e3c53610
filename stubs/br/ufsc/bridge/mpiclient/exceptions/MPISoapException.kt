// Stand-in for br.ufsc.bridge.mpiclient.exceptions.MPISoapException (the maker's CADSUS/MPI client library, served by no registry).
package br.ufsc.bridge.mpiclient.exceptions

/**
 * A SOAP call to the registry failed; the cause is the transport error when there is one.
 */
class MPISoapException(message: String?, cause: Throwable? = null) : MPIException(message, cause)
