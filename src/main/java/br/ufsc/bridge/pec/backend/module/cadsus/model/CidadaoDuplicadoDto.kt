package br.ufsc.bridge.pec.backend.module.cadsus.model

import br.ufsc.bridge.metafy.Metafy

/**
 * Another local citizen that already holds a document that the registry gives this one.
 */
@Metafy
data class CidadaoDuplicadoDto(
    var id: Long? = null,
    var ativo: Boolean? = null,
    var nome: String? = null,
    var cpf: String? = null,
    var cns: String? = null,
)
