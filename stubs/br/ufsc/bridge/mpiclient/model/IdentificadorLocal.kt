// Stand-in for br.ufsc.bridge.mpiclient.model.IdentificadorLocal (the maker's CADSUS/MPI client library, served by no registry).
package br.ufsc.bridge.mpiclient.model

/**
 * The citizen's id in a local system, named by the system's name and OID.
 */
class IdentificadorLocal(val valor: String?, val nomeSistema: String?, val oidSistema: String?)
