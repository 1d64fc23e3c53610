/*
 * Eleven professional attendance types, each keyed by its row id, with a lookup map built once
 * from the entries.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.model

/**
 * Type of a professional attendance; id is the TipoAtendimentoProfissional row id.
 */
enum class TipoAtendimentoProfissionalEnum(val id: Long) {
    CONSULTA(1),
    ESCUTA_INICIAL(2),
    OBSERVACAO(3),
    PRE_NATAL(4),
    PUERPERIO(5),
    PUERICULTURA(6),
    ATENDIMENTO_ODONTOLOGICO(7),
    ATENDIMENTO_DOMICILIAR(8),
    AVALIACAO_ELEGIBILIDADE(9),
    VACINACAO(10),
    ATENDIMENTO_PROCEDIMENTOS(11);

    companion object {
        /**
         * Built once when the companion is initialised. associateBy would keep the last entry for
         * a repeated id, but the ids here run from 1 to 11 without repeats.
         */
        private val tipoAtendimentoProfissionalMap: Map<Long, TipoAtendimentoProfissionalEnum> = entries.associateBy { it.id }

        /**
         * Returns null both for a null id and for an id with no entry.
         */
        @JvmStatic
        fun getById(id: Long?): TipoAtendimentoProfissionalEnum? {
            return id?.let { tipoAtendimentoProfissionalMap[it] }
        }
    }
}
