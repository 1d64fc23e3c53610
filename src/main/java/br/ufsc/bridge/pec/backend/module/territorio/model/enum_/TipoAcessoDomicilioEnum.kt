/*
 * Maps household access types, ids 89–92, to Portuguese labels, with a lookup by id.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model.enum_

enum class TipoAcessoDomicilioEnum(
    val id: Long,
    val descricao: String,
) {
    PAVIMENTO(
        id = 89L,
        descricao = "Pavimento",
    ),
    CHAO_BATIDO(
        id = 90L,
        descricao = "Chão Batido",
    ),
    FLUVIAL(
        id = 91L,
        descricao = "Fluvial",
    ),
    OUTRO(
        id = 92L,
        descricao = "Outro",
    ),

    ;

    companion object {
        private val tipoAcessoDomicilioMap = entries.associateBy { it.id }

        /**
         * A null id or any id outside 89–92 gives null.
         */
        fun getEnumById(id: Long?): TipoAcessoDomicilioEnum? = id?.let { tipoAcessoDomicilioMap[id] }
    }
}
