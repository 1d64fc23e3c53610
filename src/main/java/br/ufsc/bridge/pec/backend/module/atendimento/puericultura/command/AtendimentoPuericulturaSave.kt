/*
 * Creates the child-care record of a professional attendance. One call builds the entity, points
 * it at the attendance by id, sets the breastfeeding kind, persists it and returns it.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.command

import br.gov.bradebex.esus.atendimento.puericultura.TipoAleitamentoMaterno
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.AtendimentoProfissionalPuericultura
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * Records that the professional attendance was a child-care one, with the kind of breastfeeding
 * seen. The record shares the id of its professional attendance.
 */
@Repository
class AtendimentoPuericulturaSave(
    private val dao: DAO
) {

    fun execute(tipoAleitamento: TipoAleitamentoMaterno?, atendimentoProfissionalId: Long): AtendimentoProfissionalPuericultura =
        AtendimentoProfissionalPuericultura().apply {
            atendProf = dao.getReference(AtendimentoProfissional::class.java, atendimentoProfissionalId)
            // This may be null, and the record is still saved when no breastfeeding kind is given.
            aleitamentoMaterno = tipoAleitamento
            dao.persist(this)
        }
}
