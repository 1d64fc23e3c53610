/*
 * Pairs an authorized key and counter-key with their purpose; cpf and contraChaveId may be null.
 */
package br.ufsc.bridge.pec.backend.module.contrachave.model

data class ContraChaveAutorizada(
    val finalidade: FinalidadeContraChave,
    val chave: String,
    val contraChave: String,
    val cpf: String?,
    val contraChaveId: Long? = null
)
