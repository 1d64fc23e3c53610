/*
 * Maps atestado kinds to their stored ids and their print titles; getById returns null for a null
 * or unknown id.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.model

/**
 * The kind of an atestado, kept by id (Atestado.tipoId); the title that its print shows.
 */
enum class TipoAtestadoEnum(val id: Long, val titulo: String) {
    PADRAO(1L, "Atestado"),
    EM_BRANCO(2L, "Atestado"),
    LICENCA_MATERNIDADE(3L, "Licença maternidade");

    companion object {
        @JvmStatic
        fun getById(id: Long?): TipoAtestadoEnum? = values().firstOrNull { it.id == id }
    }
}
