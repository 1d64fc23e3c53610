/*
 * Describes an encaminhamento as a JSON:API resource of type encaminhamentos, nesting the cidadao,
 * profissional, cid10, atendimento, cbo and regulacao DTOs.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.dto

import br.gov.bradebex.esus.enums.ClassificacaoPrioridadeCuidadoDbEnum
import com.toedter.spring.hateoas.jsonapi.JsonApiId
import com.toedter.spring.hateoas.jsonapi.JsonApiTypeForClass
import java.time.Instant

@JsonApiTypeForClass("encaminhamentos")
data class EncaminhamentoIntegracaoResponseDto(
    @JsonApiId
    var id: Long,
    var cidadao: CidadaoIntegracaoResponseDto? = null,
    var profissional: ProfissionalIntegracaoResponseDto? = null,
    var cid10: Cid10IntegracaoResponseDto? = null,
    var criadoEm: Instant? = null,
) {
    /**
     * These body properties are left out of the data class's equals, hashCode, copy and toString,
     * and reading one before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var atendimento: AtendimentoIntegracaoResponseDto
    lateinit var classificacaoRisco: ClassificacaoPrioridadeCuidadoDbEnum
    lateinit var discussao: String
    lateinit var cbo: CboIntegracaoResponseDto
    lateinit var regulacao: RegulacaoIntegracaoResponseDto
}
