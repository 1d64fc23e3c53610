package br.ufsc.bridge.pec.backend.module.revisaoprontuario.model

/**
 * Roles a review member may hold. The save commands read only REVISOR and OBSERVADOR.
 */
enum class FuncaoIntegranteRevisaoProntuarioEnum {
    CRIADOR,
    REVISOR,
    RELATOR,
    OBSERVADOR
}
