/*
 * Maps household types to numeric ids and Portuguese labels, with a lookup from id to constant.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model.enum_

enum class TipoDomicilioEnum(
    val id: Long,
    val descricao: String,
) {
    CASA(
        id = 85L,
        descricao = "Casa",
    ),
    APARTAMENTO(
        id = 86L,
        descricao = "Apartamento",
    ),
    COMODO(
        id = 87L,
        descricao = "Cômodo",
    ),
    OUTRO(
        id = 88L,
        descricao = "Outro",
    ),
    /**
     * MALOCA and IMPROVISADO use ids 206–207, apart from the 85–88 block.
     */
    MALOCA(
        id = 206L,
        descricao = "Maloca",
    ),
    IMPROVISADO(
        id = 207L,
        descricao = "Improvisado",
    ),

    ;

    companion object {
        private val tipoDomicilioMap = entries.associateBy { it.id }

        /**
         * A null id or an unlisted id such as 89L gives null.
         */
        fun getEnumById(id: Long?): TipoDomicilioEnum? = id?.let { tipoDomicilioMap[id] }
    }
}
