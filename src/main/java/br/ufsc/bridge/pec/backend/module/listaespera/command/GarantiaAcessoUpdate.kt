/*
 * Edits an existing entry's team, attendance type, service type and reason, leaves citizen, unit,
 * dates and state as they were, and returns the entry's id.
 */
package br.ufsc.bridge.pec.backend.module.listaespera.command

import br.ufsc.bridge.pec.backend.module.listaespera.model.GarantiaAcessoItemUpdateInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.pec.model.listaespera.ListaEspera
import br.ufsc.bridge.pec.model.tiposervico.TipoServico
import org.springframework.stereotype.Repository

@Repository
class GarantiaAcessoUpdate(private val dao: DAO) {

    fun execute(input: GarantiaAcessoItemUpdateInput): Long {
        val listaEspera = dao.safeFind<ListaEspera>(input.garantiaAcessoId)
        // Every field is overwritten: a null equipeId or tipoServico clears the link instead of
        // keeping the old one.
        listaEspera.equipe = input.equipeId?.let { dao.getReference<Equipe>(it) }
        listaEspera.tipoAtendimento = input.tipoAtendimento
        listaEspera.tipoServico = input.tipoServico?.let { dao.getReference<TipoServico>(it) }
        listaEspera.motivo = input.motivo
        return listaEspera.id
    }
}
