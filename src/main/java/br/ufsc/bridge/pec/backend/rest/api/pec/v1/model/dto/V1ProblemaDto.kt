/*
 * Only id is required and fixed; every other field is mutable, nullable and null unless the caller
 * sets it.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto

import java.time.Instant
import java.time.LocalDate

data class V1ProblemaDto(

  val id: Long,

  var ciapId: Long? = null,

  var cid10Id: Long? = null,

  var situacao: String? = null,

  var inicio: LocalDate? = null,

  var fim: LocalDate? = null,

  var observacao: String? = null,

  var ultimaAtualizacao: Instant? = null,

  var prontuarioId: Long? = null

)
