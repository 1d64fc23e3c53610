/*
 * Rebuilds the plan rows of one professional attendance in two steps. First a bulk delete removes
 * every EvolucaoPlanoCiap of the attendance. Then one new entity is written per CIAP and per
 * procedure, each holding one of the two with its observation as note.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.EvolucaoPlanoCiap
import br.gov.bradebex.esus.model.res.q4.QEvolucaoPlanoCiap.evolucaoPlanoCiap
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.model.CiapPlanoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.model.ProcedimentosPlanoInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.ciap.Ciap
import br.ufsc.bridge.pec.model.procedimento.Procedimento
import org.springframework.stereotype.Repository

/**
 * Stores the plan's interventions (CIAP) and performed procedures of a professional attendance,
 * one row each with its note. The rows already stored for the attendance are replaced by the
 * given lists, so an item left out of them is removed.
 */
@Repository
class IntervencoesProcedimentosRealizadosSave(private val dao: DAO) {

    /**
     * Null lists count as empty, so passing both as null only deletes. With two CIAPs and one
     * procedure, the attendance ends with exactly three rows.
     */
    fun execute(ciaps: List<CiapPlanoInput>?, procedimentos: List<ProcedimentosPlanoInput>?, atendimentoProfissionalId: Long) {
        // The delete runs first as a query on the table. Run after the inserts, it would remove
        // the new rows once they were flushed.
        dao.queryFactory().delete(evolucaoPlanoCiap)
            .where(evolucaoPlanoCiap.atendimentoProfissional().id.eq(atendimentoProfissionalId))
            .execute()
        // The attendance is taken as a reference without loading it, and every new row shares that
        // one reference.
        val atendimentoProfissional = dao.getReference(AtendimentoProfissional::class.java, atendimentoProfissionalId)
        ciaps.orEmpty().forEach {
            EvolucaoPlanoCiap().apply {
                this.atendimentoProfissional = atendimentoProfissional
                ciap = dao.getReference(Ciap::class.java, it.ciapId)
                nota = it.observacao
                dao.persist(this)
            }
        }
        procedimentos.orEmpty().forEach {
            EvolucaoPlanoCiap().apply {
                this.atendimentoProfissional = atendimentoProfissional
                procedimento = dao.getReference(Procedimento::class.java, it.procedimentoId)
                nota = it.observacao
                dao.persist(this)
            }
        }
    }
}
