/*
 * Pairs each water treatment type with a numeric id and a description, and maps an id back to its
 * entry.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model.enum_

enum class TipoTratamentoAguaEnum(val id: Long, val descricao: String) {
    FILTRADA(97L, "Filtrada"),
    FERVIDA(98L, "Fervida"),
    CLORADA(99L, "Clorada"),
    SEM_TRATAMENTO(100L, "Sem tratamento"),
    MINERAL(152L, "Mineral"),
    FILTRACAO_BARRO(218L, "Filtrada com filtro de barro"),
    FILTRACAO_OUTRO(219L, "Filtrada por outro tipo de filtro"),
    CLORACAO_INTRADOMICILIAR(220L, "Clorada intradomiciliar com hipoclorito de sódio");

    companion object {
        /**
         * Built once from all entries; ids must stay distinct, or associateBy keeps only the last
         * entry for a shared id.
         */
        private val TipoTratamentoAguaMap = TipoTratamentoAguaEnum.entries.associateBy { it.id }

        /**
         * For example, 218 gives FILTRACAO_BARRO, while 101 or null gives null.
         */
        fun getEnumById(id: Long?): TipoTratamentoAguaEnum? {
            return if (id != null) TipoTratamentoAguaMap[id] else null
        }
    }
}
