/*
 * Pairs two non-null strings; neither has a default, so both must be supplied.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

data class DadosClinicosEvolucaoPlanoCid11Dto(
    val cid11Nome: String,
    val cid11Codigo: String
)
