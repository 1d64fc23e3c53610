/*
 * Maps the resource ids stored for each credential onto constants.
 */
package br.ufsc.bridge.pec.backend.app.config.integracao.security

/**
 * The resources that an integration credential may be granted, each kept by its id.
 */
enum class IntegracaoResourcesEnum(val id: Long) {
    REGULACAO(1L);

    companion object {
        /**
         * Searches the constants in order; an id with no constant makes first throw
         * NoSuchElementException.
         */
        @JvmStatic
        fun byId(id: Long): IntegracaoResourcesEnum = values().first { it.id == id }
    }
}
