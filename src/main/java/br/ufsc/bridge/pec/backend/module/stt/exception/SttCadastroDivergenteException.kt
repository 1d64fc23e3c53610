package br.ufsc.bridge.pec.backend.module.stt.exception

/**
 * Divergência entre o cadastro local e o observado no STT.
 */
class SttCadastroDivergenteException(
    message: String,
) : SttIndisponivelException(message)
