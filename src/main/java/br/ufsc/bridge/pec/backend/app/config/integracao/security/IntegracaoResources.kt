/*
 * Gives the endpoints a short name for each resource constant, to use in access checks.
 */
package br.ufsc.bridge.pec.backend.app.config.integracao.security

/**
 * The resources that the integration API's endpoints check.
 */
object IntegracaoResources {
    val regulacao = IntegracaoResourcesEnum.REGULACAO
}
