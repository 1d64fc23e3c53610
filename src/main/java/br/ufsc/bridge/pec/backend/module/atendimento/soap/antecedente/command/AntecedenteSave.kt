/*
 * Saves one attendance's antecedents in a fixed order. Birth data is saved first. The record
 * group's Antecedente and this attendance's history are then loaded or created, the personal and
 * obstetric savers compare values and append history items to the same list, and the Antecedente
 * and the history are persisted last. Family items are saved separately and do not depend on the
 * personal part being sent.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.command

import br.gov.bradebex.esus.model.res.Antecedente
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.CiapMS
import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.TbAntecedenteFamiliarCiap
import br.gov.bradebex.esus.model.res.antecedente.AntecedenteHistorico
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.command.PrenatalPartoNascimentoSave
import br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.model.AntecedentesInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.model.FamiliarAntecedentesInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.service.AntecedenteService
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cid10.Cid10

import org.springframework.stereotype.Component

/**
 * Saves the antecedents an attendance sends: the personal ones (text, surgeries and stays, birth
 * data and obstetric information) on the record's Antecedente, with a history item for each value
 * changed, and the family items, which replace the record's list when sent.
 */
@Component
class AntecedenteSave(
    private val dao: DAO,
    private val antecedenteService: AntecedenteService,
    private val antecedentesPessoaisSave: AntecedentesPessoaisSave,
    private val antecedentesObstetricosSave: AntecedentesObstetricosSave,
    private val prenatalPartoNascimentoSave: PrenatalPartoNascimentoSave,
    private val antecedenteHistoricoByAtendProfQuery: AntecedenteHistoricoByAtendProfQuery,
) {

    /**
     * The history is keyed by the attendance: one already written (by the birth data, or by an
     * earlier save of an attendance in observation) takes the new items too.
     */
    fun execute(
        input: AntecedentesInput,
        atendimentoProfissional: AtendimentoProfissional,
        prontuarioGrupoId: Long,
        isObservacao: Boolean,
    ) {
        // Nothing personal is touched when the pessoal part is absent.
        input.pessoal.notNull { pessoal ->
            // Birth data keeps its own history, written before the one below is looked up.
            pessoal.puericultura.notNull {
                prenatalPartoNascimentoSave.execute(it, atendimentoProfissional.id, atendimentoProfissional.dataHorarioInicio, prontuarioGrupoId)
            }
            // A record group without antecedents gets a new Antecedente, linked by reference to
            // the group record and persisted below.
            val antecedente = antecedenteService.getByProntuarioId(prontuarioGrupoId) ?: Antecedente().apply {
                prontuario = dao.getReference(Prontuario::class.java, prontuarioGrupoId)
            }
            val historico = antecedenteHistoricoByAtendProfQuery.execute(atendimentoProfissional.id)
                ?: AntecedenteHistorico().apply { atendProf = atendimentoProfissional }
            // A newly created history has a null list, and the savers below append to it.
            if (historico.itens == null) historico.itens = mutableListOf()

            // Personal and then obstetric values are compared against the Antecedente, and each
            // change adds an item to the same history.
            antecedentesPessoaisSave.execute(pessoal, antecedente, historico, prontuarioGrupoId, atendimentoProfissional)
            pessoal.informacoesObstetricas.notNull {
                antecedentesObstetricosSave.execute(it, antecedente, historico, atendimentoProfissional.dataHorarioInicio)
            }
            dao.persist(antecedente)
            // The history is persisted only when it holds items, so an attendance that changed
            // nothing leaves no empty history.
            if (historico.itens.isNotEmpty()) dao.persist(historico)
        }
        // Family items are saved whether or not the personal part was sent.
        input.familiar.notNull { saveFamiliares(it, prontuarioGrupoId) }
    }

    /**
     * Items with the id of a stored one update it, items without one are added, and stored items
     * left out are removed. A null list leaves the family items as they are.
     */
    private fun saveFamiliares(input: FamiliarAntecedentesInput, prontuarioGrupoId: Long) {
        // A null list returns before anything is removed. An empty list, by contrast, removes
        // every stored family item.
        val ciaps = input.ciaps ?: return
        // Stored family items of the group record, keyed by id.
        val persistidos = antecedenteService.loadAntecedenteFamiliarCiapsByProntuarioId(prontuarioGrupoId).associateBy { it.id }
        val idsMantidos = ciaps.mapNotNull { it.id }.toSet()
        // Stored items whose id is not sent are removed. With stored ids {1, 2} and input [id 1,
        // new item], item 2 is removed, item 1 is updated and one item is added.
        persistidos.values.filter { it.id !in idsMantidos }.forEach { dao.remove(it) }
        ciaps.forEach { item ->
            val familiar = item.id?.let { persistidos[it] } ?: TbAntecedenteFamiliarCiap().apply {
                prontuario = dao.getReference(Prontuario::class.java, prontuarioGrupoId)
            }
            // All fields are overwritten, so a null in the input clears the stored value. The note
            // is trimmed.
            familiar.ciapMS = item.ciapId?.let { dao.getReference(CiapMS::class.java, it) }
            familiar.cid10 = item.cid10Id?.let { dao.getReference(Cid10::class.java, it) }
            familiar.observacao = item.observacao?.trim()
            dao.persist(familiar)
        }
    }
}
