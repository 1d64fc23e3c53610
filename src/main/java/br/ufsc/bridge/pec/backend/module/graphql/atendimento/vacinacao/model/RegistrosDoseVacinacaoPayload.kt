/*
 * Carries a list of dose records together with an equivalence result and whether equivalence
 * served the request.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model

import br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia.ResultadoEquivalenciaDose

public data class RegistrosDoseVacinacaoPayload(
    val registros: List<RegistroDoseDto>,
    val equivalencia: ResultadoEquivalenciaDose,
    val atendidaPorEquivalencia: Boolean = false,
)
