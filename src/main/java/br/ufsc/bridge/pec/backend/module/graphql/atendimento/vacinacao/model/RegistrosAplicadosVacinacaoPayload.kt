/*
 * Holds two independent lists, RegistroAplicadoDto entries and ResultadoEquivalenciaDose results,
 * with no enforced link between them.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model

import br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia.ResultadoEquivalenciaDose

data class RegistrosAplicadosVacinacaoPayload(
    val registros: List<RegistroAplicadoDto>,
    val equivalencias: List<ResultadoEquivalenciaDose>
)
