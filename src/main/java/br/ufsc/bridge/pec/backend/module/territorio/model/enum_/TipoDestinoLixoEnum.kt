/*
 * Maps waste destination types to numeric ids and Portuguese labels, with a lookup by id.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model.enum_

enum class TipoDestinoLixoEnum(
    val id: Long,
    val descricao: String,
) {
    COLETADO(
        id = 93L,
        descricao = "Coletado",
    ),
    QUEIMADO_ENTERRADO(
        id = 94L,
        descricao = "Queimado / Enterrado",
    ),
    CEU_ABERTO(
        id = 95L,
        descricao = "Céu Aberto",
    ),
    OUTRO(
        id = 96L,
        descricao = "Outro",
    ),
    /**
     * QUEIMADO (221) and ENTERRADO (222) are separate from QUEIMADO_ENTERRADO (94); a stored 94
     * maps only to the combined constant.
     */
    QUEIMADO(
        id = 221L,
        descricao = "Queimado",
    ),
    ENTERRADO(
        id = 222L,
        descricao = "Enterrado",
    )

    ;

    companion object {
        private val tipoDestinoLixoMap = entries.associateBy { it.id }

        fun getEnumById(id: Long?): TipoDestinoLixoEnum? = id?.let { tipoDestinoLixoMap[id] }
    }
}
