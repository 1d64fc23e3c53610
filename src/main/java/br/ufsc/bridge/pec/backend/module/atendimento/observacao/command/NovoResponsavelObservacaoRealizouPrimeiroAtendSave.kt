/*
 * Turns on the attended-as-responsible flag of a lotação's responsibility record once, when its
 * finalization is done as the responsible one.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.observacao.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.FinalizacaoAtendimentoObservacaoSaveDto
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * When a lotação that became responsible for the observation finishes its first attendance in it,
 * its responsible record is marked as having attended as the responsible one.
 */
@Repository
class NovoResponsavelObservacaoRealizouPrimeiroAtendSave(private val dao: DAO) {

    fun execute(dtoSave: FinalizacaoAtendimentoObservacaoSaveDto, atendimentoProfissional: AtendimentoProfissional) {
        // If the finalization carries no responsibility record, there is nothing to mark and the
        // method returns.
        val responsavel = dtoSave.atendObservacaoResponsavel ?: return
        // Both null and false count as not yet attended. A record that is already true is left
        // alone and not persisted again.
        if (dtoSave.isResponsavel && responsavel.atendeuComoResponsavel != true) {
            responsavel.atendeuComoResponsavel = true
            dao.persist(responsavel)
        }
    }
}
