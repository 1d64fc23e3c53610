/*
 * Persists one new surgery or hospital-stay row for each input item without an id, tying it to the
 * attendance and to the record by reference. Items with an id are skipped entirely, so their
 * stored data is never edited here.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.AntecedenteCirurgiasInternacoes
import br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.model.AntecedenteCirurgiaInternacaoInput
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Component

/**
 * Saves the surgeries and hospital stays that an attendance adds to the record's past. Items that
 * already carry the id of a stored one are kept as they are.
 */
@Component
class AntecedentesCirurgiasInternacoesSave(private val dao: DAO) {

    /** Returns whether any item was added. */
    fun execute(
        input: List<AntecedenteCirurgiaInternacaoInput>,
        prontuarioId: Long,
        atendimentoProfissional: AtendimentoProfissional,
    ): Boolean {
        // An item with an id was already saved, so it is neither updated nor removed.
        val novos = input.filter { it.idCirurgiaInternacao == null }
        novos.forEach { cirurgia ->
            dao.persist(AntecedenteCirurgiasInternacoes().apply {
                atendProf = atendimentoProfissional
                // Linked by reference, without loading the record.
                prontuario = dao.getReference(Prontuario::class.java, prontuarioId)
                descricao = cirurgia.descricao?.trim()
                dataRealizada = cirurgia.dataRealizada
                observacao = cirurgia.observacao?.trim()
            })
        }
        // True only when at least one row was created.
        return novos.isNotEmpty()
    }
}
