/*
 * Marks where a registered problem came from; ProblemaRegistradoSdc defaults to PRONTUARIO.
 */
package br.ufsc.bridge.pec.backend.module.sdc.model

enum class OrigemProblemaRegistradoSdc {
    ATENDIMENTO_ATUAL,
    PRONTUARIO
}
