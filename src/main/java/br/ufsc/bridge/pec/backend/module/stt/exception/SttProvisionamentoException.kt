package br.ufsc.bridge.pec.backend.module.stt.exception

/**
 * Falha de provisionamento no STT.
 */
class SttProvisionamentoException(
    message: String,
) : RuntimeException(message)
