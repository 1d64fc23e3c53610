/*
 * Each entry's group drives RiscoSdcService's reconciliation. BY_ID is built once from entries,
 * and associateBy keeps the last entry for a repeated id.
 */
package br.ufsc.bridge.pec.backend.module.risco.model.enums

/**
 * The risk types the SDC identifies. The id is the key of TipoRisco, so a persisted Risco maps back
 * to its type through [getEnumById].
 */
enum class TipoRiscoEnum(
    val id: Long,
    val grupo: GrupoRiscoEnum,
    val origem: OrigemRiscoEnum,
) {
    RISCO_TABAGISMO(1L, GrupoRiscoEnum.TABAGISMO, OrigemRiscoEnum.RASTREAMENTO),
    ;

    companion object {
        private val BY_ID = entries.associateBy { it.id }

        /** Null for an id that no type has. */
        fun getEnumById(id: Long): TipoRiscoEnum? = BY_ID[id]
    }
}
