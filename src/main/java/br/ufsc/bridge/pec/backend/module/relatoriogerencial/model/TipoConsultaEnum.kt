/*
 * Pairs each consultation kind with its numeric id and label; getById scans the entries and
 * returns null for a null or unmatched id.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.model

/**
 * The kinds of consultation that the attendance report tells apart.
 */
enum class TipoConsultaEnum(val id: Long, val descricao: String) {
    ATENDIMENTO_INDIVIDUAL(1, "Atendimento individual"),
    ATENDIMENTO_ODONTOLOGICO(2, "Atendimento odontológico");

    companion object {
        fun getById(id: Long?): TipoConsultaEnum? = entries.find { it.id == id }
    }
}
