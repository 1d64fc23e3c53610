/*
 * Resolves the attendance type of each professional attendance for a batch of ids: one query reads
 * each attendance's id with its type id, and each type id is then converted to the enum.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoEnum
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class TipoAtendimentoByAtendProfIdLoader(private val dao: DAO) : Loader<Long, TipoAtendimentoEnum?> {
    override fun execute(keys: Set<Long>): Map<Long, TipoAtendimentoEnum?> {
        val factory = dao.queryFactory()

        // Only ids that match a row appear in the result; a key for a missing attendance is absent
        // rather than mapped to null.
        return factory.select(
            atendimentoProfissional.id,
            atendimentoProfissional.tipoAtendimento().id
        ).from(atendimentoProfissional).where(
            atendimentoProfissional.id.`in`(keys)
        ).fetch().associateBy(
            { it[atendimentoProfissional.id] },
            {
                TipoAtendimentoEnum.getEnumById(
                    it[atendimentoProfissional.tipoAtendimento().id]
                )
            }
        )
    }
}
