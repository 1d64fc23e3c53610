/*
 * EventoSdcBuilder that ignores its input and always returns the event fixed at construction.
 */
package br.ufsc.bridge.pec.backend.module.sdc.model

class IdentitySdcBuilder(private val evento: EventoSdc) : EventoSdcBuilder {

    override fun build(input: SdcInputModel) = evento
}
