/*
 * Origins a condition can have, each keyed by a numeric id.
 */
package br.ufsc.bridge.pec.backend.module.rnds.model

enum class ConditionOrigemRndsEnum(val id: Int) {
    SUBJETIVO(1),
    AVALIACAO(2),
    LISTA_DE_PROBLEMAS_CONDICOES(3);

    companion object {
        /**
         * Returns null for an id no entry has, such as 4.
         */
        fun fromId(id: Int) = ConditionOrigemRndsEnum.entries.find { it.id == id }
    }
}
