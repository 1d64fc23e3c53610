/*
 * Loads one EnvioRnds by primary key through the DAO; the result type allows null.
 */
package br.ufsc.bridge.pec.backend.module.rnds.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.configuracao.EnvioRnds
import org.springframework.stereotype.Repository

@Repository
class EnvioRndsByIdQuery(private val dao: DAO) {

    fun execute(envioRndsId: Long): EnvioRnds? = dao.find(EnvioRnds::class.java, envioRndsId)
}
