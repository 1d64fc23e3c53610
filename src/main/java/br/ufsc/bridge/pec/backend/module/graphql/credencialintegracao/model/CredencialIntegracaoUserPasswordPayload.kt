/*
 * Pairs a user name with a password as one returned value.
 */
package br.ufsc.bridge.pec.backend.module.graphql.credencialintegracao.model

data class CredencialIntegracaoUserPasswordPayload(
    val user: String,
    val password: String
)
