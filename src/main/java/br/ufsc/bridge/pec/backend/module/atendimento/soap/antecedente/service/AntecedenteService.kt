/*
 * Loads a record's Antecedente by id, its family items, and the history items of one attendance.
 * The history lookup is delegated to AntecedenteHistoricoByAtendProfQuery, and every attendance
 * that wrote no history yields an empty list.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.service

import br.gov.bradebex.esus.model.res.Antecedente
import br.gov.bradebex.esus.model.res.TbAntecedenteFamiliarCiap
import br.gov.bradebex.esus.model.res.antecedente.AntecedenteItem
import br.gov.bradebex.esus.model.res.q4.QTbAntecedenteFamiliarCiap.tbAntecedenteFamiliarCiap
import br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.command.AntecedenteHistoricoByAtendProfQuery
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Service

/**
 * The antecedents of a record: the personal and obstetric ones kept on its Antecedente (whose id is
 * the record's), its family items, and the history each attendance writes.
 */
@Service
class AntecedenteService(
    private val dao: DAO,
    private val antecedenteHistoricoByAtendProfQuery: AntecedenteHistoricoByAtendProfQuery,
) {

    /** Null when the record has no antecedents yet. */
    fun getByProntuarioId(prontuarioId: Long): Antecedente? = dao.find(Antecedente::class.java, prontuarioId)

    /**
     * Ordered by id ascending. AntecedenteSave uses this to match sent family items against stored
     * ones.
     */
    fun loadAntecedenteFamiliarCiapsByProntuarioId(prontuarioId: Long): List<TbAntecedenteFamiliarCiap> =
        dao.queryFactory()
            .selectFrom(tbAntecedenteFamiliarCiap)
            .where(tbAntecedenteFamiliarCiap.prontuario().id.eq(prontuarioId))
            .orderBy(tbAntecedenteFamiliarCiap.id.asc())
            .fetch()

    /** The history items that this attendance wrote; none when it wrote no history. */
    fun loadItensHistoricoByAtendProf(atendimentoProfissionalId: Long): List<AntecedenteItem> =
        antecedenteHistoricoByAtendProfQuery.execute(atendimentoProfissionalId)?.itens?.toList().orEmpty()
}
