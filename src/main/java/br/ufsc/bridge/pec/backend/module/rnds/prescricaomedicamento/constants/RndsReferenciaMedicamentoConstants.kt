/*
 * Path of the reference field inside one Composition section entry.
 */
package br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.constants

object RndsReferenciaMedicamentoConstants {
    /**
     * MedicationRequest
     */
    const val ID_PRESCRICAO = "$.reference"
}
