/*
 * Input holder whose fields all start null, so readers must check which values were supplied.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.dto

import br.ufsc.bridge.pec.model.regulacao.PrioridadeRegulacaoEnum
import br.ufsc.bridge.pec.model.regulacao.StatusRegulacaoEnum

import com.toedter.spring.hateoas.jsonapi.JsonApiId

import java.time.Instant

class RegulacaoEvolucaoIntegracaoInputDto {
    /**
     * The JSON:API library uses this as the resource identifier.
     */
    @JsonApiId
    var id: String? = null
    var status: StatusRegulacaoEnum? = null
    var prioridade: PrioridadeRegulacaoEnum? = null
    var criadoEm: Instant? = null
    var observacao: String? = null
}
