/*
 * Extension functions that return a copy of a dose record, or of each record in a list, with blank
 * manufacturer code and acronym replaced by null.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroDoseDto

/**
 * Normaliza os metadados de fabricante, substituindo valores em branco por null.
 */
fun RegistroDoseDto.withFabricanteFallback(): RegistroDoseDto {
    val codigoNormalizado = codigoRndsFabricante?.takeIf { it.isNotBlank() }
    val siglaNormalizada = siglaFabricante?.takeIf { it.isNotBlank() }

    // copy leaves the receiver untouched; only these two fields change, so null or non-blank
    // values pass through as they were.
    return copy(
        codigoRndsFabricante = codigoNormalizado,
        siglaFabricante = siglaNormalizada
    )
}

fun List<RegistroDoseDto>.withFabricanteFallback(): List<RegistroDoseDto> =
    map { it.withFabricanteFallback() }
