// Stand-in for br.ufsc.bridge.mpiclient.model.Naturalizado (the maker's CADSUS/MPI client library, served by no registry).
package br.ufsc.bridge.mpiclient.model

import java.time.LocalDate

class Naturalizado(
    val dataEntradaBrasil: LocalDate?,
    val dataNaturalizacao: LocalDate?,
    val numeroPortaria: String?,
) : Nacionalidade()
