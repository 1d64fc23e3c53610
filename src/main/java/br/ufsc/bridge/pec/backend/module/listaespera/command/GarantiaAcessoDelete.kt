/*
 * Soft-removes a waiting-list entry: the row is kept but marked inactive. It gets the exit time
 * from the injected clock and the reason, contact attempts and note from the input, and its id is
 * returned.
 */
package br.ufsc.bridge.pec.backend.module.listaespera.command

import br.ufsc.bridge.pec.backend.module.listaespera.model.GarantiaAcessoItemDeleteInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.listaespera.ListaEspera
import java.time.Clock
import java.time.LocalDateTime
import org.springframework.stereotype.Repository

/**
 * Takes the citizen off the list: the entry stays, inactive, with its exit date and reason.
 */
@Repository
class GarantiaAcessoDelete(private val dao: DAO, private val clock: Clock) {

    fun execute(input: GarantiaAcessoItemDeleteInput): Long {
        // No persist follows; the changes reach the database only through the loaded entity being
        // managed.
        val listaEspera = dao.safeFind<ListaEspera>(input.garantiaAcessoId)
        listaEspera.ativo = false
        listaEspera.dataSaida = LocalDateTime.now(clock)
        listaEspera.motivoSaida = input.motivoSaida
        listaEspera.tentativasContato = input.tentativasContato
        listaEspera.observacaoSaida = input.observacaoSaida
        return listaEspera.id
    }
}
