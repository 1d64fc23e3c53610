/*
 * Maps sanitary drainage types, ids 122–127, to Portuguese labels, with a lookup from id to
 * constant.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model.enum_

enum class TipoEscoamentoSanitarioEnum(
    val id: Long,
    val descricao: String,
) {
    REDE_COLETORA_ESGOTO_PLUVIAL(
        id = 122L,
        descricao = "Rede coletora de esgoto ou pluvial",
    ),
    FOSSA_SEPTICA(
        id = 123L,
        descricao = "Fossa séptica",
    ),
    FOSSA_RUDIMENTAR(
        id = 124L,
        descricao = "Fossa rudimentar",
    ),
    DIRETO_PARA_RIO_LAGO_MAR(
        id = 125L,
        descricao = "Direto para um rio, lago ou mar",
    ),
    CEU_ABERTO(
        id = 126L,
        descricao = "Céu aberto",
    ),
    /**
     * The label here is "Outra forma", not "Outro" as in the other enums' OUTRO.
     */
    OUTRO(
        id = 127L,
        descricao = "Outra forma",
    ),

    ;

    companion object {
        private val tipoEscoamentoSanitarioMap = entries.associateBy { it.id }

        /**
         * Gives null for a null id or for any id outside 122–127.
         */
        fun getEnumById(id: Long?): TipoEscoamentoSanitarioEnum? = id?.let { tipoEscoamentoSanitarioMap[id] }
    }
}
