package br.ufsc.bridge.pec.backend.module.stt.model

/**
 * Etapa do provisionamento no STT: consulta ou provisionamento.
 */
enum class SttEtapaProvisionamento(
    val descricao: String,
) {
    CONSULTA("consulta"),
    PROVISIONAMENTO("provisionamento"),
}
