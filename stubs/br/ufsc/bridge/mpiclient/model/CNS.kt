// Stand-in for br.ufsc.bridge.mpiclient.model.CNS (the maker's CADSUS/MPI client library, served by no registry).
package br.ufsc.bridge.mpiclient.model

/**
 * A CNS number and its situation ("D" definitive, "P" provisional).
 */
class CNS(val numero: String? = null, val situacao: String? = null)
