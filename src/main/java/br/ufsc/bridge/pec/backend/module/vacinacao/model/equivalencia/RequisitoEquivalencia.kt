/*
 * Pairs a requirement id with the doses that select it; equality is by value.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia

data class RequisitoEquivalencia(
    val id: Long,
    val seletores: List<DoseVacinacao>,
)
