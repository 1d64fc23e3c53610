/*
 * Compares how many of the requested profile ids match the query's conditions with how many were
 * asked for.
 */
package br.ufsc.bridge.pec.backend.module.perfil.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.perfil.q4.QPerfil.perfil
import org.springframework.stereotype.Component

/**
 * True when some of these profiles is not an active profile of the município.
 */
@Component
class PerfisNotExistsInLocalidadeQuery(private val dao: DAO) {

    fun execute(perfisId: Set<Long>, localidadeId: Long?): Boolean {
        val existentes = dao.queryFactory().select(perfil.id).from(perfil)
            .where(perfil.id.`in`(perfisId), perfil.ativo.isTrue, perfil.localidade().id.eq(localidadeId))
            .fetch()
        // For example, ids {1, 2, 3} where 2 is inactive give true, and all three active in the
        // place give false.
        return existentes.size < perfisId.size
    }
}
