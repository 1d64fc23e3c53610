/*
 * Describes one requested exam as a JSON:API resource of type exames-solicitados, with its id
 * field as the resource id and every linked record left optional.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.dto

import com.toedter.spring.hateoas.jsonapi.JsonApiId
import com.toedter.spring.hateoas.jsonapi.JsonApiTypeForClass
import java.time.Instant

@JsonApiTypeForClass("exames-solicitados")
data class ExameSolicitadoIntegracaoResponseDto(
  @JsonApiId var id: Long,
  var atendimento: AtendimentoIntegracaoResponseDto? = null,
  var cidadao: CidadaoIntegracaoResponseDto? = null,
  var profissional: ProfissionalIntegracaoResponseDto? = null,
  var procedimento: ProcedimentoIntegracaoResponseDto? = null,
  var solicitacao: SolicitacaoExameIntegracaoResponseDto? = null,
  var criadoEm: Instant? = null,
  var observacao: String? = null
) {
  /**
   * Declared outside the constructor, so equals, hashCode, copy and toString ignore it, and
   * reading it before assignment throws.
   */
  lateinit var regulacao: RegulacaoIntegracaoResponseDto
}
