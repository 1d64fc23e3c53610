/*
 * Loads one access-guarantee entry by id through dao.safeFind, with no filter on active state or
 * exit date.
 */
package br.ufsc.bridge.pec.backend.module.listaespera.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.listaespera.ListaEspera
import org.springframework.stereotype.Repository

@Repository
class GarantiaAcessoQuery(private val dao: DAO) {

    fun execute(garantiaAcessoId: Long): ListaEspera = dao.safeFind(garantiaAcessoId)
}
