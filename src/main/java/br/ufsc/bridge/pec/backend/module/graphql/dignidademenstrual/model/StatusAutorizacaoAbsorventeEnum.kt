/*
 * Three payload outcomes; the resolver itself only produces ERRO.
 */
package br.ufsc.bridge.pec.backend.module.graphql.dignidademenstrual.model

enum class StatusAutorizacaoAbsorventeEnum {
    ERRO, OK, NAO_PERMITIDO
}
