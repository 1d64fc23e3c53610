/*
 * Pairs each housing situation type with a numeric id and a description, and maps an id back to
 * its entry.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model.enum_

enum class TipoSituacaoMoradiaEnum(val id: Long, val descricao: String) {
    PROPRIO(75L, "Próprio"),
    FINANCIADO(76L, "Financiado"),
    ALUGADO(77L, "Alugado"),
    ARRENDADO(78L, "Arrendado"),
    CEDIDO(79L, "Cedido"),
    OCUPACAO(80L, "Ocupação"),
    SITUACAO_DE_RUA(81L, "Situação de rua"),
    OUTRO(82L, "Outra"),
    TEMPORARIA(204L, "Temporária");

    companion object {
        private val TipoSituacaoMoradiaMap = entries.associateBy { it.id }

        /**
         * Callers must handle null here, because a null id and any unlisted id, such as 83, both
         * give null.
         */
        fun getEnumById(id: Long?): TipoSituacaoMoradiaEnum? {
            return if (id != null) TipoSituacaoMoradiaMap[id] else null
        }
    }
}
