/*
 * Pairs each electricity source type with a numeric id and a description, and resolves an id back
 * to its entry through a map.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model.enum_

enum class TipoOrigemEnergiaEletricaEnum(val id: Long, val descricao: String) {
    GERADOR_COMUNITARIO(227L, "Gerador comunitário"),
    GERADOR_INDIVIDUAL(228L, "Gerador individual"),
    FOTOVOLTAICA_INDIVIDUAL(229L, "Fotovoltaica individual"),
    CONCESSIONARIA(230L, "Concessionária"),
    FOTOVOLTAICA_COMUNITARIA(231L, "Fotovoltaica comunitária");

    companion object {
        /**
         * The ids are not contiguous, so a map keyed by id is used rather than positions in
         * entries.
         */
        private val TipoOrigemEnergiaEletricaMap = entries.associateBy { it.id }

        /**
         * For example, 230 gives CONCESSIONARIA, while null or 232 gives null.
         */
        fun getEnumById(id: Long?): TipoOrigemEnergiaEletricaEnum? {
            return if (id != null) TipoOrigemEnergiaEletricaMap[id] else null
        }
    }
}
