// Stand-in for br.ufsc.bridge.mpiclient.model.Estrangeiro (the maker's CADSUS/MPI client library, served by no registry).
package br.ufsc.bridge.mpiclient.model

import br.ufsc.bridge.mpiclient.model.dominio.Pais

import java.time.LocalDate

class Estrangeiro(val dataEntradaBrasil: LocalDate?, val paisNascimento: Pais?) : Nacionalidade()
