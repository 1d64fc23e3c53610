/*
 * Builds a citizen's contact from the entity found by id, copying its id, mobile phone and email
 * as stored, without formatting.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.ContatoCidadaoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import org.springframework.stereotype.Repository

@Repository
class ContatoCidadaoByIdQuery(private val dao: DAO) {

    /**
     * Throws EntityNotFoundException when no citizen has this id.
     */
    fun execute(cidadaoId: Long): ContatoCidadaoDto =
        dao.safeFind(Cidadao::class.java, cidadaoId).let { ContatoCidadaoDto(it.id, it.telefoneCelular, it.email) }
}
