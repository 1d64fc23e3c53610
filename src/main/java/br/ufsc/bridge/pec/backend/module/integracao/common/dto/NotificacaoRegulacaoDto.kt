/*
 * Carries a regulation notification's uuid, its type from the model enum, and when it was created.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.dto

import br.ufsc.bridge.pec.model.regulacao.TipoRegulacaoEnum as IntegracaoTipoRegulacaoEnum
import java.time.Instant

data class NotificacaoRegulacaoDto(
  val uuid: String,
  val tipo: IntegracaoTipoRegulacaoEnum,
  val criadoEm: Instant
)
