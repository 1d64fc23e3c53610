/*
 * Both fields have defaults, so DesfechoAtendimentoInput() means manterCidadaoLista false and no
 * atendimento.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.EncaminhamentoInternoInput

data class DesfechoAtendimentoInput(
    val manterCidadaoLista: Boolean = false,
    val atendimento: EncaminhamentoInternoInput? = null
)
