/*
 * In the rules DSL, mostrar pairs a rule's conditions with one of these builders.
 */
package br.ufsc.bridge.pec.backend.module.sdc.model

/**
 * Builds the event of a rule whose conditions hold, from the attendance's input.
 */
interface EventoSdcBuilder {
    fun build(input: SdcInputModel): EventoSdc
}
