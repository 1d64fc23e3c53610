package br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto

/**
 * procedimentoReferencia nests another V1ProcedimentoDto of the same shape.
 */
data class V1ProcedimentoDto(

  val id: Long,

  var nome: String? = null,

  var codigo: String? = null,

  var procedimentoReferencia: V1ProcedimentoDto? = null

)
