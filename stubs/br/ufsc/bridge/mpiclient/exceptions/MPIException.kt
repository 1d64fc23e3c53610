// Stand-in for br.ufsc.bridge.mpiclient.exceptions.MPIException (the maker's CADSUS/MPI client library, served by no registry).
package br.ufsc.bridge.mpiclient.exceptions

/**
 * A failure talking to the national citizen registry (MPI/CADSUS).
 */
open class MPIException(message: String?, cause: Throwable? = null) : Exception(message, cause)
