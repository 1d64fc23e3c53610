/*
 * Carries one withdrawal authorization with its citizen; every field except id and cidadao may be
 * null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.dignidademenstrual.model

data class AutorizacaoRetiradaAbsorventeDto(
    val id: Long,
    val cidadao: CidadaoDignidadeMenstrualDto,
    val hash: String?,
    val quantidadeCertificadoGerado: Long?,
    val codigoRms: String?,
    val ufRms: String?
)
