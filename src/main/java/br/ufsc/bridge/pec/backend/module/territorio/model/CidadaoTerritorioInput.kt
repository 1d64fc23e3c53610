/*
 * Input keyed by id, where mudouSe defaults to false and registroObito defaults to null.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model

data class CidadaoTerritorioInput(
    val id: Long,
    val mudouSe: Boolean? = false,
    val registroObito: RegistroObitoInput? = null
)
