// Stand-in for br.ufsc.bridge.mpiclient.model.Nacionalidade (the maker's CADSUS/MPI client library, served by no registry).
package br.ufsc.bridge.mpiclient.model

/**
 * A citizen's nationality: Brasileiro, Estrangeiro or Naturalizado.
 */
sealed class Nacionalidade
