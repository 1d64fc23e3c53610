/*
 * Two kinds of reason that can be attached to a prescription.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model

enum class TipoMotivoPrescricaoEnum {
    CID10,
    CIAP2
}
