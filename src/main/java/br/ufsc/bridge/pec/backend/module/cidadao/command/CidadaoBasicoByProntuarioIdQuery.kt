/*
 * Single-id front for the batch CidadaoBasicoByProntuarioIdLoader: asks for a set of one id and
 * reads its entry back.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader.CidadaoBasicoByProntuarioIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaoBasicoDto
import org.springframework.stereotype.Repository
import javax.persistence.EntityNotFoundException

/** The basic data of the citizen of a prontuário (through the record of its group). */
@Repository
class CidadaoBasicoByProntuarioIdQuery(private val loader: CidadaoBasicoByProntuarioIdLoader) {
    /**
     * A missing entry becomes EntityNotFoundException, so this never returns null.
     */
    fun execute(prontuarioId: Long): CidadaoBasicoDto =
        loader.execute(setOf(prontuarioId))[prontuarioId] ?: throw EntityNotFoundException("Prontuário não encontrado.")
}
