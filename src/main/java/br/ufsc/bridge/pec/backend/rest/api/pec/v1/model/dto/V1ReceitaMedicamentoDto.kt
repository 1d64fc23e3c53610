/*
 * Only id is required; inicio and fim are unparsed strings, unlike the LocalDate fields in
 * V1ProblemaDto.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto

data class V1ReceitaMedicamentoDto(

  val id: Long,

  var nomeMedicamento: String? = null,

  var posologia: String? = null,

  var inicio: String? = null,

  var fim: String? = null,

  var usoContinuo: Boolean? = null,

  var recomendacoes: String? = null,

  var prontuarioId: Long? = null

)
