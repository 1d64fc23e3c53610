/*
 * Holds the input fields for an integration credential: responsible person, person type with its
 * CPF or CNPJ, email, credential name and requested resources.
 */
package br.ufsc.bridge.pec.backend.module.graphql.credencialintegracao.model

import br.ufsc.bridge.pec.backend.app.config.integracao.security.IntegracaoResourcesEnum
import br.ufsc.bridge.pec.model.enums.TipoPessoaEnum

data class CredencialIntegracaoInput(
    val nomeResponsavel: String,
    val tipoPessoa: TipoPessoaEnum,
    val cpfCnpj: String,
    val email: String,
    val nomeCredencial: String,
    val recursos: List<IntegracaoResourcesEnum>,
    val urlWebhookRegulacao: String? = null,
    val municipiosVinculados: List<Long>? = null
)
