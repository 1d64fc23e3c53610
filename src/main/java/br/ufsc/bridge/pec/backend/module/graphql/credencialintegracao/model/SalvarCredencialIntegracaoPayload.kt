/*
 * Returns a saved integration credential together with its user and password pair as one result.
 */
package br.ufsc.bridge.pec.backend.module.graphql.credencialintegracao.model

import br.ufsc.bridge.pec.model.credencialintegracao.CredencialIntegracao

data class SalvarCredencialIntegracaoPayload(
    val credencialIntegracao: CredencialIntegracao,
    val userPassword: CredencialIntegracaoUserPasswordPayload
)
