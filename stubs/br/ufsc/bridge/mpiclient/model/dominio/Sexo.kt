// Stand-in for br.ufsc.bridge.mpiclient.model.dominio.Sexo (the maker's CADSUS/MPI client library, served by no registry).
package br.ufsc.bridge.mpiclient.model.dominio

enum class Sexo {
    MASCULINO,
    FEMININO,
    IGNORADO,
    INDETERMINADO,
}
