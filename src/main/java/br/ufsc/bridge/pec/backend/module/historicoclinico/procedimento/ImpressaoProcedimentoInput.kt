/*
 * Pairs a record UUID with a patient CPF or CNS.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.procedimento

data class ImpressaoProcedimentoInput(
        val uuidRegistro: String,
        val cpfCnsCidadao: String,
)
