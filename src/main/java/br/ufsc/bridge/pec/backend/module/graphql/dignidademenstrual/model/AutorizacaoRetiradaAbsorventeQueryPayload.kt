/*
 * Pairs an optional authorization with a status; the resolver's ERRO payload leaves it null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.dignidademenstrual.model

data class AutorizacaoRetiradaAbsorventeQueryPayload(
    val autorizacao: AutorizacaoRetiradaAbsorventeDto?,
    val status: StatusAutorizacaoAbsorventeEnum
)
