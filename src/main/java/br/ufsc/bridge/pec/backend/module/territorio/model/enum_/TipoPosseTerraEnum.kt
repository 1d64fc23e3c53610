/*
 * Pairs each land tenure type with a numeric id and a description, and maps an id back to its
 * entry.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model.enum_

enum class TipoPosseTerraEnum(val id: Long, val descricao: String) {
    PROPRIETARIO(101L, "Proprietário"),
    PARCEIRO(102L, "Parceiro(a) / Meeiro(a)"),
    ASSENTADO(103L, "Assentado(a)"),
    POSSEIRO(104L, "Posseiro"),
    ARRENDATARIO(105L, "Arrendatário(a)"),
    COMODATARIO(106L, "Comodatário(a)"),
    BENEFICIARIO_BANCO_TERRA(107L, "Beneficiário(a) do Banco da Terra"),
    NAO_SE_APLICA(108L, "Não se aplica"),
    TERRA_INDIGENA_DEMARCADA(208L, "Terra indígena demarcada"),
    TERRA_NAO_DEMARCADA(209L, "Terra não demarcada");

    companion object {
        /**
         * Keyed by id via associateBy, which builds the map once when the companion is first used.
         */
        private val tipoPosseTerraMap = entries.associateBy { it.id }

        /**
         * Resolves through the map, so 208 gives TERRA_INDIGENA_DEMARCADA, while 110, which falls
         * in the gap between 108 and 208, gives null, as does a null id.
         */
        fun getEnumById(id: Long?): TipoPosseTerraEnum? {
            return if (id != null) tipoPosseTerraMap[id] else null
        }
    }
}
