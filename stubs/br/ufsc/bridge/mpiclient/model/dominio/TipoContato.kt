// Stand-in for br.ufsc.bridge.mpiclient.model.dominio.TipoContato (the maker's CADSUS/MPI client library, served by no registry).
package br.ufsc.bridge.mpiclient.model.dominio

enum class TipoContato {
    CELULAR,
    TELEFONE_CONTATO,
    TELEFONE_RESIDENCIAL,
    EMAIL,
}
