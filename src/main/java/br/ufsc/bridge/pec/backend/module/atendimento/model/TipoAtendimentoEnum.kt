/*
 * Four attendance kinds, each with its stored code, plus a lookup by that code.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.model

/**
 * Kind of an attendance as the finalization records it; codigo is the TipoAtendimento row id
 * (TipoAtendimentoDbEnum).
 */
enum class TipoAtendimentoEnum(val codigo: Long) {
    CONSULTA_AGENDADA_CUIDADO_CONTINUADO(1),
    CONSULTA(2),
    CONSULTA_NO_DIA(3),
    ATENDIMENTO_URGENCIA(4);

    /**
     * Returns the entry whose codigo equals id, or null for a null or unknown id. JvmStatic
     * exposes it as a static method to Java.
     */
    companion object {
        @JvmStatic
        fun getEnumById(id: Long?): TipoAtendimentoEnum? = entries.firstOrNull { it.codigo == id }
    }
}
