// Stand-in for br.ufsc.bridge.mpiclient.model.Brasileiro (the maker's CADSUS/MPI client library, served by no registry).
package br.ufsc.bridge.mpiclient.model

/**
 * Born in Brazil, in the municipality of the given six-digit IBGE code.
 */
class Brasileiro(val codigoMunicipioNascimento: String?) : Nacionalidade()
