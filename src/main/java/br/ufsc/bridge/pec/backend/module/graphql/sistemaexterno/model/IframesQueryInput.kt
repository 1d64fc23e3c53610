/*
 * Carries the arguments of the iframe queries; only the external system type is required, and the
 * other fields default to null when omitted.
 */
package br.ufsc.bridge.pec.backend.module.graphql.sistemaexterno.model

import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.model.sistemaexterno.TipoSistemaExternoEnum

data class IframesQueryInput(
  val cidadaoId: Long? = null,
  val tipoAtendimentoProfissional: TipoAtendimentoProfissionalEnum? = null,
  val tipoSistemaExterno: TipoSistemaExternoEnum,
  val isRegistroTardio: Boolean? = null,
)
