/*
 * Delegates to ContatoCidadaoByIdQuery, so both return the same contact and behave alike for an
 * unknown citizen id.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.ContatoCidadaoDto
import org.springframework.stereotype.Repository

/**
 * The stored contact of a citizen, as the contact form's validator reads it (the same as ContatoCidadaoByIdQuery).
 */
@Repository
class ContatoByCidadaoIdQuery(private val contatoCidadaoByIdQuery: ContatoCidadaoByIdQuery) {

    fun execute(cidadaoId: Long): ContatoCidadaoDto = contatoCidadaoByIdQuery.execute(cidadaoId)
}
