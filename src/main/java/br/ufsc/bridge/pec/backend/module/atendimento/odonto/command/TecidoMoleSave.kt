/*
 * Saves a soft-tissue record on top of a dental evolution. EvolucaoOdontoSave first writes the
 * evolution from the same input, so that input serves as both evolution input and soft-tissue
 * input. The soft-tissue row then refers to that evolution. Finally, one row links each lesion
 * characteristic.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.odonto.command

import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.RlTecidoMoleLesao
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.TecidoMole
import br.gov.bradebex.esus.model.res.odonto.odontograma.TecidoMoleLesao
import br.gov.bradebex.esus.model.res.odonto.partebucal.ParteBucal
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.TecidoMoleInput
import br.ufsc.bridge.pec.model.cid10.Cid10
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

/**
 * Saves a soft-tissue record: its evolution (procedures and note), the CID-10 and the lesion
 * characteristics.
 */
@Component
class TecidoMoleSave(
    private val dao: DAO,
    private val evolucaoOdontoSave: EvolucaoOdontoSave,
) {

    fun execute(input: TecidoMoleInput, prontuarioId: Long, atendProfOdontoId: Long): TecidoMole {
        val tecidoMole = TecidoMole()
        // The evolution must exist before the soft-tissue row so that the row can point to it.
        tecidoMole.evolucao = evolucaoOdontoSave.execute(input, prontuarioId, atendProfOdontoId)
        tecidoMole.prontuario = dao.getReference(Prontuario::class.java, prontuarioId)
        tecidoMole.atendimentoProfissionalOdonto = dao.getReference(AtendimentoProfissionalOdonto::class.java, atendProfOdontoId)
        tecidoMole.parteBucal = dao.getReference(ParteBucal::class.java, input.parteBucal.id)
        // The CID-10 is optional, and a null code leaves the record without one.
        tecidoMole.cid10 = input.cid10?.let { dao.getReference(Cid10::class.java, it) }
        dao.persist(tecidoMole)

        // Characteristics are linked as given, one row each, with no removal of repeats as is done
        // for procedures. An empty list links none.
        input.caracteristicasLesao.forEach {
            val lesao = RlTecidoMoleLesao()
            lesao.tecidoMole = tecidoMole
            lesao.lesao = dao.getReference(TecidoMoleLesao::class.java, it.id)
            dao.persist(lesao)
        }
        return tecidoMole
    }
}
