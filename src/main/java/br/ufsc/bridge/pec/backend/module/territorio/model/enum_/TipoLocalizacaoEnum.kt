/*
 * Pairs each location type with a numeric id and a text description, and looks an entry up by id,
 * returning null when the id is null or unknown.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model.enum_

enum class TipoLocalizacaoEnum(val id: Long, val descricao: String) {
    URBANA(83L, "Urbana"),
    RURAL(84L, "Rural"),
    PERIURBANA(205L, "Periurbana");

    companion object {
        private val tipoLocalizacaoMap = entries.associateBy { it.id }

        fun getEnumById(id: Long?): TipoLocalizacaoEnum? {
            return if (id != null) tipoLocalizacaoMap[id] else null
        }
    }
}
