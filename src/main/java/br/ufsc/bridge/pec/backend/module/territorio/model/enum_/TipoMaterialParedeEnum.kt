/*
 * Pairs each wall material type with a numeric id and a text description, and offers a reverse
 * lookup from id to entry.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model.enum_

enum class TipoMaterialParedeEnum(val id: Long, val descricao: String) {
    ALVENARIA_COM_REVESTIMENTO(109L, "Alvenaria com revestimento"),
    ALVENARINA_SEM_REVESTIMENTO(110L, "Alvenaria sem revestimento"),
    TAIPA_COM_REVESTIMENTO(111L, "Taipa com revestimento"),
    TAIPA_SEM_REVESTIMENTO(112L, "Taipa sem revestimento"),
    MADEIRA_APARELHADA(113L, "Madeira aparelhada"),
    MATERIAL_APROVEITADO(114L, "Material aproveitado"),
    PALHA(115L, "Palha"),
    OUTRO(116L, "Outro material"),
    OUTROS_LONA(210L, "Lona"),
    OUTROS_MISTO_DIFERENTES_MATERIAIS(211L, "Misto/Diferentes materiais"),
    OUTROS_CAULE_PALMEIRA(212L, "Caule de palmeira"),
    OUTROS_SEM_PAREDE(213L, "Sem parede");

    companion object {
        /**
         * Built once from entries with associateBy, so ids must stay unique; a repeated id would
         * leave only the last entry reachable.
         */
        private val tipoMaterialParedeMap = entries.associateBy { it.id }

        /**
         * A null or an id outside the table, such as 117, yields null rather than throwing.
         */
        fun getEnumById(id: Long?): TipoMaterialParedeEnum? {
            return if (id != null) tipoMaterialParedeMap[id] else null
        }
    }
}
