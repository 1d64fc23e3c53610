/*
 * An equivalence alternative: an id plus the requirements it carries.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia

data class AlternativaEquivalencia(
    val id: Long,
    val requisitos: List<RequisitoEquivalencia>,
)
