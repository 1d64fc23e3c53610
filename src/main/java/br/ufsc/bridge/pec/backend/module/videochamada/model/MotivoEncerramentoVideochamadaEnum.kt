/*
 * The reasons a videochamada can end: timeout, closed by its creator, or failed connection.
 */
package br.ufsc.bridge.pec.backend.module.videochamada.model

enum class MotivoEncerramentoVideochamadaEnum {
    TIMEOUT,
    ENCERRADA_POR_CRIADOR,
    CONEXAO_FALHOU
}
