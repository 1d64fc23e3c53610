/*
 * Holds the code of the digital prescription whose PDF is to be downloaded.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.model

data class PrescricaoDigitalDownloadRequestInput(
    val codigoPrescricaoDigital: String,
)
