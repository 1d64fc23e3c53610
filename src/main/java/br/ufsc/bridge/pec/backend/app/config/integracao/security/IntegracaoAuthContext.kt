/*
 * Wraps the signed-in integration principal, which may be null, and answers whether it holds given
 * resources. checkAccess turns a refusal into IntegracaoHttpForbidden.
 */
package br.ufsc.bridge.pec.backend.app.config.integracao.security

/**
 * The access checks of an integration credential's request.
 */
class IntegracaoAuthContext private constructor(private val principal: IntegracaoUserPrincipal?) {

    /**
     * Every listed resource is needed. A null principal gives false, and listing no resources
     * gives true for any principal.
     */
    fun hasAccess(vararg recursos: IntegracaoResourcesEnum): Boolean =
        principal != null && principal.recursos.containsAll(recursos.toList())

    fun checkAccess(vararg recursos: IntegracaoResourcesEnum) {
        if (!hasAccess(*recursos)) {
            throw IntegracaoHttpForbidden("Acesso não permitido.", null)
        }
    }

    companion object {
        @JvmStatic
        fun from(principal: IntegracaoUserPrincipal?) = IntegracaoAuthContext(principal)
    }
}
