/*
 * Persists an empty odontogram tied to a dental attendance and returns it, so that tooth
 * evolutions and their face and root situations can be saved against it.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.odonto.command

import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.gov.bradebex.esus.model.res.odonto.odontograma.Odontograma
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.model.OdontologiaInput
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

/**
 * Creates the odontogram of a dental attendance; the tooth evolutions are saved against it.
 */
@Component
class OdontogramaSave(private val dao: DAO) {

    fun execute(input: OdontologiaInput, prontuarioId: Long, atendProfOdontoId: Long): Odontograma {
        val odontograma = Odontograma()
        // The odontogram reaches its prontuário and professional attendance only through this
        // dental attendance, which is the path that getOdontogramaPage joins along.
        odontograma.atendimentoProfissionalOdonto =
            dao.getReference(AtendimentoProfissionalOdonto::class.java, atendProfOdontoId)
        dao.persist(odontograma)
        return odontograma
    }
}
