/*
 * Lists every state a video call's status can take.
 */
package br.ufsc.bridge.pec.backend.module.videochamada.model

enum class StatusVideochamadaEnum {
    ENCERRADA,
    ATIVA,
    ATIVA_SEM_DONO,
    LOTADA,
    AGUARDANDO_INICIO,
    CANCELADA,
    NAO_ENCONTRADA
}
