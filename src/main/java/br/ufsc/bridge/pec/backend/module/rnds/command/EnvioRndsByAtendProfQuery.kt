/*
 * Lists the sends of one attendance in id order, mapped to EnviosRndsRetificacaoDto. An attendance
 * without sends gives an empty list.
 */
package br.ufsc.bridge.pec.backend.module.rnds.command

import br.ufsc.bridge.pec.backend.module.rnds.model.EnviosRndsRetificacaoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.configuracao.q4.QEnvioRnds.envioRnds
import org.springframework.stereotype.Repository

/** The RNDS sends of an attendance, to be withdrawn when it is rectified. */
@Repository
class EnvioRndsByAtendProfQuery(private val dao: DAO) {

    fun execute(atendProfId: Long): List<EnviosRndsRetificacaoDto> =
        dao.queryFactory()
            .select(envioRnds.id, envioRnds.idUnicoRnds, envioRnds.statusEnvio, envioRnds.necessitaEnvio)
            .from(envioRnds)
            .where(envioRnds.idAtendProf.eq(atendProfId))
            .orderBy(envioRnds.id.asc())
            .fetch()
            .map {
                // Id and status are asserted non-null, while a null necessitaEnvio becomes false.
                // idRnds stays null for a send that has no RNDS id.
                EnviosRndsRetificacaoDto(
                    id = it.get(envioRnds.id)!!,
                    idRnds = it.get(envioRnds.idUnicoRnds),
                    status = it.get(envioRnds.statusEnvio)!!,
                    necessitaEnvio = it.get(envioRnds.necessitaEnvio) == true,
                )
            }
}
