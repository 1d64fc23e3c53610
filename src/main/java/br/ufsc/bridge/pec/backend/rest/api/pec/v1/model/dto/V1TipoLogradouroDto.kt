/*
 * Pairs a fixed id with a mutable nome that defaults to null.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto

data class V1TipoLogradouroDto(

  val id: Long,

  var nome: String? = null

)
