/*
 * Models a provisioning outcome: a singleton success, or a refusal carrying an HTTP status and a
 * message.
 */
package br.ufsc.bridge.pec.backend.module.stt.model

sealed class SttProvisionamentoResultado {
    object Provisionado : SttProvisionamentoResultado()
    data class Recusado(val httpStatus: Int, val mensagem: String) : SttProvisionamentoResultado()
}
