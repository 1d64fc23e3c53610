/*
 * Resolves in two reads: first the health unit by id, then the Localidade named by that unit's
 * localidadeId.
 */
package br.ufsc.bridge.pec.backend.module.endereco.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import org.springframework.stereotype.Repository

/** The municipality of a health unit. */
@Repository
class LocalidadeByUnidadeSaudeIdQuery(private val dao: DAO) {

    fun execute(unidadeSaudeId: Long): Localidade =
        dao.safeFind(Localidade::class.java, dao.safeFind(UnidadeSaude::class.java, unidadeSaudeId).localidadeId)
}
