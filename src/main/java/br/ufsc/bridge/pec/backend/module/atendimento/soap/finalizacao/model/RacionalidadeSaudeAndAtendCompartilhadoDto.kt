/*
 * Carries two optional ids and the invited professional's participation type; each defaults to
 * null, so callers may set any subset.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model

import br.ufsc.bridge.pec.backend.integration.enums.TipoParticipacaoAtendimentoEnum

data class RacionalidadeSaudeAndAtendCompartilhadoDto(
    val atendimentoCompartilhadoLotacaoId: Long? = null,
    val racionalidadeEmSaudeId: Long? = null,
    val tipoParticipacaoProfissionalConvidado: TipoParticipacaoAtendimentoEnum? = null
)
