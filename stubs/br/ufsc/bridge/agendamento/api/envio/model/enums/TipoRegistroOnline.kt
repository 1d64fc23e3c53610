// Stand-in for br.ufsc.bridge.agendamento.api.envio.model.enums.TipoRegistroOnline (the maker's scheduling library, served by no registry).
package br.ufsc.bridge.agendamento.api.envio.model.enums

/**
 * A booked consultation or a reserved slot.
 */
enum class TipoRegistroOnline {
    AGENDAMENTO,
    RESERVA,
}
