/*
 * Returns the detail of one clinical-history entry by passing the same HistoricoDetailQueryInput
 * to the query object for its kind and returning that object's result unchanged, so a missing
 * entry comes back as null rather than as an error. The class-level annotation runs every method
 * in one read-only transaction, and that transaction also covers the direct DAO query for shared
 * care. Vaccination is the only kind with both a PEC path and a warehouse path on one query
 * object; every other kind has a single path. HistoricoDetailInputValidator decides which key of
 * the input, idAtend or uuidRegistro, must be set, and the shared-care lookup below follows the
 * same split.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.service

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoDetailQueryInput
import br.ufsc.bridge.pec.backend.module.historicoclinico.command.detail.HistoricoAtendimentoAtividadeColetivaQuery
import br.ufsc.bridge.pec.backend.module.historicoclinico.command.detail.HistoricoAtendimentoAvaliacaoElegibilidadeQuery
import br.ufsc.bridge.pec.backend.module.historicoclinico.command.detail.HistoricoAtendimentoConsumoAlimentarQuery
import br.ufsc.bridge.pec.backend.module.historicoclinico.command.detail.HistoricoAtendimentoDomiciliarQuery
import br.ufsc.bridge.pec.backend.module.historicoclinico.command.detail.HistoricoAtendimentoIndividualQuery
import br.ufsc.bridge.pec.backend.module.historicoclinico.command.detail.HistoricoAtendimentoOdontologicoQuery
import br.ufsc.bridge.pec.backend.module.historicoclinico.command.detail.HistoricoAtendimentoPecQuery
import br.ufsc.bridge.pec.backend.module.historicoclinico.command.detail.HistoricoAtendimentoVacinacaoQuery
import br.ufsc.bridge.pec.backend.module.historicoclinico.command.detail.HistoricoAtendimentoVisitaDomiciliarQuery
import br.ufsc.bridge.pec.backend.module.historicoclinico.command.detail.HistoricoProcedimentoQuery
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoConsumoAlimentarDetailDto
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoZikaDetailDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetivaParticipante
import br.ufsc.bridge.pec.model.relatorio.FatoAvaliacaoElegibilidade
import br.ufsc.bridge.pec.model.relatorio.FatoProcedAtend
import br.ufsc.bridge.pec.model.relatorio.FatoVacinacao
import br.ufsc.bridge.pec.model.relatorio.atendimentodomiciliar.FatoAtendimentoDomiciliar
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendimentoIndividual
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.FatoAtendimentoOdonto
import br.ufsc.bridge.pec.model.relatorio.cuidadocompartilhado.FatoCuidadoCompartilhado
import br.ufsc.bridge.pec.model.relatorio.cuidadocompartilhado.q4.QFatoCuidadoCompartilhado.fatoCuidadoCompartilhado
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.FatoVisitaDomiciliar
import br.ufsc.bridge.pec.model.vacinacao.Vacinacao
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The detail of one entry of the clinical history: a record of the PEC by its attendance id, or a processed ficha of
 * the data warehouse by its uuid (and the citizen's CPF or CNS).
 */
@Service
@Transactional(readOnly = true)
class HistoricoDetailService internal constructor(
    private val atendimentoPecQuery: HistoricoAtendimentoPecQuery,
    private val vacinacaoQuery: HistoricoAtendimentoVacinacaoQuery,
    private val consumoAlimentarQuery: HistoricoAtendimentoConsumoAlimentarQuery,
    private val avaliacaoElegibilidadeQuery: HistoricoAtendimentoAvaliacaoElegibilidadeQuery,
    private val atividadeColetivaQuery: HistoricoAtendimentoAtividadeColetivaQuery,
    private val visitaDomiciliarQuery: HistoricoAtendimentoVisitaDomiciliarQuery,
    private val atendimentoDomiciliarQuery: HistoricoAtendimentoDomiciliarQuery,
    private val atendimentoOdontologicoQuery: HistoricoAtendimentoOdontologicoQuery,
    private val atendimentoIndividualQuery: HistoricoAtendimentoIndividualQuery,
    private val procedimentoQuery: HistoricoProcedimentoQuery,
    private val dao: DAO,
) {

    /**
     * A PEC attendance comes back as the professional attendance entity itself, not as a warehouse
     * fact, and callers get null when the query finds no record.
     */
    fun getHistoricoAtendimentoPec(input: HistoricoDetailQueryInput): AtendimentoProfissional? = atendimentoPecQuery.execute(input)

    /**
     * This uses the same query object as the warehouse variant below, but executePec answers with
     * the PEC's own Vacinacao entity.
     */
    fun getHistoricoVacinacaoPec(input: HistoricoDetailQueryInput): Vacinacao? = vacinacaoQuery.executePec(input)

    /**
     * executeDw reads the processed vaccination fact instead, so the caller chooses the store by
     * choosing the method.
     */
    fun getHistoricoVacinacaoDw(input: HistoricoDetailQueryInput): FatoVacinacao? = vacinacaoQuery.executeDw(input)

    /**
     * The answer is a HistoricoConsumoAlimentarDetailDto produced by its query, not a fact entity.
     */
    fun getHistoricoConsumoAlimentarDetail(input: HistoricoDetailQueryInput): HistoricoConsumoAlimentarDetailDto? = consumoAlimentarQuery.execute(input)

    /**
     * The data warehouse of this build keeps no facts of the Zika complementary ficha, so there is no detail to give.
     */
    fun getHistoricoZikaDetail(input: HistoricoDetailQueryInput): HistoricoZikaDetailDto? = null

    fun getHistoricoElegibilidadeDetail(input: HistoricoDetailQueryInput): FatoAvaliacaoElegibilidade? = avaliacaoElegibilidadeQuery.execute(input)

    fun getHistoricoAtividadeColetiva(input: HistoricoDetailQueryInput): FatoAtividadeColetivaParticipante? = atividadeColetivaQuery.execute(input)

    fun getHistoricoVisitaDomiciliar(input: HistoricoDetailQueryInput): FatoVisitaDomiciliar? = visitaDomiciliarQuery.execute(input)

    fun getHistoricoAtendimentoDomiciliar(input: HistoricoDetailQueryInput): FatoAtendimentoDomiciliar? = atendimentoDomiciliarQuery.execute(input)

    fun getHistoricoAtendimentoOdonto(input: HistoricoDetailQueryInput): FatoAtendimentoOdonto? = atendimentoOdontologicoQuery.execute(input)

    /**
     * Only the warehouse path of the procedure query is used here.
     */
    fun getHistoricoProcedimentoDw(input: HistoricoDetailQueryInput): FatoProcedAtend? = procedimentoQuery.executeDw(input)

    fun getHistoricoAtendimentoIndividualDw(input: HistoricoDetailQueryInput): FatoAtendimentoIndividual? = atendimentoIndividualQuery.execute(input)

    /**
     * An evolution of a shared care by its fact id, or else the last evolution of the care of that uuid.
     */
    fun getHistoricoCuidadoCompartilhadoDw(input: HistoricoDetailQueryInput): FatoCuidadoCompartilhado? {
        // Shared care is read straight from its fact table, where one uuid can match several rows,
        // told apart by codigoSequencialEvolucao.
        val query = dao.queryFactory().selectFrom(fatoCuidadoCompartilhado)
        // idAtend wins when both keys are set, so a uuid sent alongside an id is ignored.
        if (input.idAtend != null) {
            query.where(fatoCuidadoCompartilhado.id.eq(input.idAtend))
        } else {
            query.where(fatoCuidadoCompartilhado.nuUuidCuidado.eq(input.uuidRegistro))
        }
        // The descending sequence plus fetchFirst picks the newest evolution: rows with sequences
        // 1, 2 and 3 for a uuid give the row with 3. When nothing matches, the result is null.
        return query.orderBy(fatoCuidadoCompartilhado.codigoSequencialEvolucao.desc()).fetchFirst()
    }
}
