/*
 * Response payload whose four fields all default to null, so it can be built with no arguments.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.dto

import br.ufsc.bridge.pec.model.enums.TipoExameDbEnum

data class SolicitacaoExameIntegracaoResponseDto(
    var cid10: Cid10IntegracaoResponseDto? = null,
    var justificativa: String? = null,
    var observacao: String? = null,
    var tipo: TipoExameDbEnum? = null
)
