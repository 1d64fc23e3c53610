/*
 * Pairs a Vacinacao with the RegistroVacinacao entries in vacinasAplicadas and a coUnicoAtendProf
 * string, passed as one value with read-only properties.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model

import br.ufsc.bridge.pec.model.vacinacao.RegistroVacinacao
import br.ufsc.bridge.pec.model.vacinacao.Vacinacao

data class FinalizarAtendVacinacaoDto(
    val vacinacao: Vacinacao,
    val vacinasAplicadas: List<RegistroVacinacao>,
    val coUnicoAtendProf: String
)
