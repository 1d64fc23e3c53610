/*
 * Lists units for muscular force with their display symbols.
 */
package br.ufsc.bridge.pec.backend.module.prontuario.model

enum class TipoUnidadeForcaMuscularEnum(val descricao: String) {
    QUILOGRAMAFORCA("kgf"),
    GRAMAFORCA("gf"),
    LIBRAFORCA("lbf"),
    NEWTON("N")

    ;
        companion object {
        /**
         * Matches the exact, case-sensitive enum name; null or unknown names return null.
         */
        fun getByName(name: String?): TipoUnidadeForcaMuscularEnum? {
            return entries.firstOrNull { it.name == name }
        }
    }
}
