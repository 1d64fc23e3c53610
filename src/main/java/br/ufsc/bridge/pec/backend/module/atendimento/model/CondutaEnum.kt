/*
 * Maps numeric conduta codes to constants with display text; a companion map built once from
 * entries serves lookups by code, and a fixed subset lists the active ones.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.model

enum class CondutaEnum(val codigo: Long, val descricao: String) {
    AGENDAMENTO_PARA_GRUPOS(12, "Agendamento para grupos"),
    AGENDAMENTO_PARA_NASF(3, "Agendamento para NASF"),
    AGENDAMENTO_PARA_EMULTI(14, "Agendamento para eMulti"),
    ALTA_DO_EPISODIO(9, "Alta do episódio"),
    MANTER_EM_OBSERVACAO(13, "Manter em observação"),
    RETORNO_PARA_CONSULTA_AGENDADA(1, "Retorno para consulta agendada"),
    RETORNO_PARA_CUIDADO_CONTINUADO_PROGRAMADO(2, "Retorno para cuidado continuado / programado");

    companion object {
        /**
         * Each codigo is distinct, so associateBy keeps exactly one constant per key.
         */
        private val condutaMap: Map<Long, CondutaEnum> = entries.associateBy { it.codigo }

        fun getEnumById(id: Long?): CondutaEnum? {
            // A null id and an unknown code such as 5 both return null.
            return id?.let { condutaMap[it] }
        }

        /**
         * Returns every constant except AGENDAMENTO_PARA_NASF (code 3).
         */
        fun getCondutasAtivas(): Set<CondutaEnum> {
            return setOf(
                AGENDAMENTO_PARA_GRUPOS,
                AGENDAMENTO_PARA_EMULTI,
                ALTA_DO_EPISODIO,
                MANTER_EM_OBSERVACAO,
                RETORNO_PARA_CONSULTA_AGENDADA,
                RETORNO_PARA_CUIDADO_CONTINUADO_PROGRAMADO
            )
        }
    }
}
