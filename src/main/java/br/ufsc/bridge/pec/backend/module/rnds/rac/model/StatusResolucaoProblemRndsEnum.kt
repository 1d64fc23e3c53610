/*
 * Maps local problem-status ids to RNDS clinical status strings.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.model

enum class StatusResolucaoProblemRndsEnum(
    val codigoLocal: Long,
    val codigoRnds: String
){
    ATIVO(0L, "active"),
    RECORRENTE(1L, "recurrence"),
    RESOLVIDO(2L, "resolved");

    companion object {
        /**
         * Throws NoSuchElementException for an unlisted id, e.g. 3L.
         */
        fun getById(id: Long): StatusResolucaoProblemRndsEnum {
            return values().first { it.codigoLocal == id }
        }
    }
}
