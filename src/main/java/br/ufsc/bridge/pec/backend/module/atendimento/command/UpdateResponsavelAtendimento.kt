/*
 * Reassigns the responsible actor of one attendance with a single bulk update statement.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command

import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.AtorPapel
import org.springframework.stereotype.Component

@Component
class UpdateResponsavelAtendimento(private val dao: DAO) {

    fun execute(atendimentoId: Long, responsavelId: Long) {
        // The AtorPapel is referenced only by id here, so this call does not have to load it.
        val responsavel = dao.getReference(AtorPapel::class.java, responsavelId)
        // If no attendance has atendimentoId, zero rows change and the method still returns
        // normally.
        dao
            .queryFactory()
            .update(QAtendimento.atendimento)
            .set(QAtendimento.atendimento.responsavel(), responsavel)
            .where(QAtendimento.atendimento.id.eq(atendimentoId))
            .execute()
    }
}
