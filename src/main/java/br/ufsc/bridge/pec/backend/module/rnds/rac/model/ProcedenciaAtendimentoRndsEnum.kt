/*
 * Gives each encounter origin its RNDS code.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.model

enum class ProcedenciaAtendimentoRndsEnum(
    val codigoRnds: String,
) {
    DEMANDA_ESPONTANEA("09"),
    RETORNO("11"),
}
