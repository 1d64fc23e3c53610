/*
 * Writes a dental evolution in three steps. First comes the evolution row, with its prontuário,
 * dental attendance, kind of oral part, place text and note. Then one link to the exact oral part
 * is written, followed by one row per distinct procedure. The evolution is persisted first because
 * the other rows refer to it, and TecidoMoleSave reuses this method for the evolution of a
 * soft-tissue record.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.odonto.command

import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.EvolucaoOdontoProcedimento
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.EvolucaoOdontoProcedimentoId
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.EvolucaoOdontologica
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.RlEvolucaoOdontoParteBucal
import br.gov.bradebex.esus.model.res.odonto.partebucal.ParteBucal
import br.gov.bradebex.esus.model.res.odonto.partebucal.TipoParteBucal
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.EvolucaoProcedimentoOdontoInput
import br.ufsc.bridge.pec.model.procedimento.Procedimento
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

/**
 * Saves one dental evolution: the part of the mouth it is about, its procedures and its note.
 */
@Component
class EvolucaoOdontoSave(private val dao: DAO) {

    fun execute(input: EvolucaoProcedimentoOdontoInput, prontuarioId: Long, atendProfOdontoId: Long): EvolucaoOdontologica {
        val evolucao = EvolucaoOdontologica()
        evolucao.prontuario = dao.getReference(Prontuario::class.java, prontuarioId)
        evolucao.atendimentoProfissionalOdonto = dao.getReference(AtendimentoProfissionalOdonto::class.java, atendProfOdontoId)
        // The kind of oral part is read from the part in the input. The evolution therefore keeps
        // the kind here and the exact part in the link below.
        evolucao.tipoParteBucal = dao.getReference(TipoParteBucal::class.java, input.parteBucal.tipoParteBucal.id)
        evolucao.descricaoParteBucalFiltro = input.descricaoLocal
        evolucao.observacao = input.observacao
        dao.persist(evolucao)

        val parteBucal = RlEvolucaoOdontoParteBucal()
        parteBucal.evolucao = evolucao
        parteBucal.parteBucal = dao.getReference(ParteBucal::class.java, input.parteBucal.id)
        dao.persist(parteBucal)

        // distinct drops repeated procedure ids, which would otherwise give two rows with the same
        // composite key. For example, procedures 5, 5 and 7 write only the keys for 5 and 7.
        input.procedimentos.distinct().forEach {
            val procedimento = EvolucaoOdontoProcedimento()
            // The key pairs evolucao.id, which exists after the persist above, with the procedure
            // id.
            procedimento.id = EvolucaoOdontoProcedimentoId().also { id -> id.evolucaoOdontologicaId = evolucao.id; id.procedimentoId = it }
            procedimento.evolucaoOdontologica = evolucao
            procedimento.procedimento = dao.getReference(Procedimento::class.java, it)
            dao.persist(procedimento)
        }
        return evolucao
    }
}
