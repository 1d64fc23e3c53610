package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model

/**
 * The reason of a prescription: a CID10 or a CIAP2, by its id.
 */
data class MotivoPrescricaoInput(
    val tipoMotivo: TipoMotivoPrescricaoEnum,
    val motivoId: Long,
)
