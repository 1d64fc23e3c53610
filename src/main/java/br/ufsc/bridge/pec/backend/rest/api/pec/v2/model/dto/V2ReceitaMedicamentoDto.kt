/*
 * Holds one prescription as the version-2 API exposes it. Only id is fixed at construction; the
 * other fields are mutable so the converter can fill in the name, record id and prescription date
 * after the base mapping.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v2.model.dto

data class V2ReceitaMedicamentoDto(
  val id: Long,
  var nomeMedicamento: String? = null,
  var posologia: String? = null,
  var inicio: String? = null,
  var fim: String? = null,
  var usoContinuo: Boolean? = null,
  var recomendacoes: String? = null,
  var prontuarioId: Long? = null,

  var tratamentoInterrompido: Boolean? = null,
  var dataInterrupcao: String? = null,
  var justificativaInterrupcao: String? = null,
  var receitaUsoContinuoGrupoId: Long? = null,

  var dataPrescricao: String? = null
)
