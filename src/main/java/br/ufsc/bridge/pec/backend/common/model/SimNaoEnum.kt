/*
 * A yes/no answer carrying its display label; booleanToSimNao maps a nullable Boolean onto it, so
 * an unanswered value stays null.
 */
package br.ufsc.bridge.pec.backend.common.model

enum class SimNaoEnum(val descricao: String) {
    SIM("Sim"),
    NAO("Não"),
    ;

    companion object {
        /**
         * True gives SIM, false gives NAO and null gives null.
         */
        @JvmStatic
        fun booleanToSimNao(value: Boolean?): SimNaoEnum? = when (value) {
            true -> SIM
            false -> NAO
            null -> null
        }
    }
}
