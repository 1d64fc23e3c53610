/*
 * Builds a referral guide for the plan from the form input, the attendance that writes it and the
 * prontuário it belongs to, then persists it.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.ClassificacaoPrioridadeCuidado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.GuiaEncaminhamento
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.CompartilhamentoCuidadoPlanoInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cid10.Cid10
import br.ufsc.bridge.pec.model.lotacao.Lotacao

import org.springframework.stereotype.Repository

/**
 * Saves a referral guide made in the plan: the CBO it is addressed to comes from the chosen
 * lotação.
 */
@Repository
class GuiaEncaminhamentoPlanoSave(
    private val dao: DAO,
) {
    fun execute(input: CompartilhamentoCuidadoPlanoInput, atendimentoProfissional: AtendimentoProfissional, prontuario: Prontuario): GuiaEncaminhamento {
        val guia = GuiaEncaminhamento().apply {
            this.atendimentoProfissional = atendimentoProfissional
            this.prontuario = prontuario
            // The lotação is loaded in full because its CBO must be read. When no executing
            // lotação is chosen, the guide gets no CBO.
            this.cbo = input.lotacaoExecutanteId?.let { dao.find(Lotacao::class.java, it).cbo }
            // CID-10 and priority need only their ids, so getReference attaches proxies without
            // loading rows. A null input leaves the field null.
            this.cid10 = input.cid10?.let { dao.getReference(Cid10::class.java, it) }
            this.classificacaoPrioridade = input.classificacaoPrioridade?.let { dao.getReference(ClassificacaoPrioridadeCuidado::class.java, it.id) }
            this.discussao = input.discussao
        }
        // persist makes the new guide managed before it is returned, so the caller holds the
        // managed instance.
        dao.persist(guia)
        return guia
    }
}
