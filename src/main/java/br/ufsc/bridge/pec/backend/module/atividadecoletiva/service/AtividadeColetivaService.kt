/*
 * Reads the data of collective activities for the clinical history and for loaders that work in
 * batches. Most methods take a set of activity ids and issue one IN query each, returning rows in
 * no particular order. The two per-citizen lookups use fetchFirst, which returns null when no row
 * matches; because they set no ordering, any one of several matching rows may come back. The
 * supervised tooth-brushing dates come from a separate query and are reshaped here into a map
 * keyed by citizen id.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva.service

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.command.AtividadeColetivaDataUltimaEscovacaoSupervisionadaPorCidadaoIdQuery
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoQueryInput
import br.ufsc.bridge.pec.backend.module.historicoclinico.command.HistoricoAtividadeColetivaQuery
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetivaCidadaoParticipante
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetivaObservacaoCidadao
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetivaPraticaSaude
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetivaPublicoAlvo
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetivaRegistroParticipante
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetivaTemaReuniao
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetivaTemaSaude
import br.ufsc.bridge.pec.model.atividadecoletiva.q4.QAtividadeColetivaCidadaoParticipante.atividadeColetivaCidadaoParticipante
import br.ufsc.bridge.pec.model.atividadecoletiva.q4.QAtividadeColetivaObservacaoCidadao.atividadeColetivaObservacaoCidadao
import br.ufsc.bridge.pec.model.atividadecoletiva.q4.QAtividadeColetivaPraticaSaude.atividadeColetivaPraticaSaude
import br.ufsc.bridge.pec.model.atividadecoletiva.q4.QAtividadeColetivaPublicoAlvo.atividadeColetivaPublicoAlvo
import br.ufsc.bridge.pec.model.atividadecoletiva.q4.QAtividadeColetivaRegistroParticipante.atividadeColetivaRegistroParticipante
import br.ufsc.bridge.pec.model.atividadecoletiva.q4.QAtividadeColetivaTemaReuniao.atividadeColetivaTemaReuniao
import br.ufsc.bridge.pec.model.atividadecoletiva.q4.QAtividadeColetivaTemaSaude.atividadeColetivaTemaSaude
import java.time.LocalDate
import org.springframework.stereotype.Service

/**
 * The collective activities that a citizen took part in.
 */
@Service
class AtividadeColetivaService(
    private val dao: DAO,
    private val historicoAtividadeColetivaQuery: HistoricoAtividadeColetivaQuery,
    private val dataUltimaEscovacaoSupervisionadaQuery: AtividadeColetivaDataUltimaEscovacaoSupervisionadaPorCidadaoIdQuery,
) {

    /**
     * The clinical-history entries of the activities where the citizen is a participant.
     */
    fun getHistoricoAtividadeColetiva(input: HistoricoQueryInput): List<HistoricoDto> {
        // Collects the ids of the activities in which the citizen is a participant; toSet removes
        // the repeats that arise when the citizen is listed more than once in the same activity.
        val atividadeColetivaIds = dao.queryFactory()
            .select(atividadeColetivaCidadaoParticipante.atividadeColetiva().id)
            .from(atividadeColetivaCidadaoParticipante)
            .where(atividadeColetivaCidadaoParticipante.cidadao().id.eq(input.cidadaoId))
            .fetch()
            .toSet()

        // Returning early skips the history query when the citizen took part in no activity.
        if (atividadeColetivaIds.isEmpty()) {
            return emptyList()
        }
        // The history query receives the whole input, so any filters it applies, such as paging,
        // act on top of the activity-id restriction.
        return historicoAtividadeColetivaQuery.execute(input, atividadeColetivaIds)
    }

    /**
     * The citizen's record within the activity, if any.
     */
    fun getHistoricoParticipanteAtividadeColetiva(atividadeColetivaId: Long, cidadaoId: Long): AtividadeColetivaRegistroParticipante? =
        dao.queryFactory()
            .selectFrom(atividadeColetivaRegistroParticipante)
            .where(
                atividadeColetivaRegistroParticipante.atividadeColetiva().id.eq(atividadeColetivaId),
                atividadeColetivaRegistroParticipante.cidadao().id.eq(cidadaoId)
            )
            .fetchFirst()

    /**
     * The note written about the citizen within the activity, if any.
     */
    fun getHistoricoObservacaoAtividadeColetiva(atividadeColetivaId: Long, cidadaoId: Long): AtividadeColetivaObservacaoCidadao? =
        dao.queryFactory()
            .selectFrom(atividadeColetivaObservacaoCidadao)
            .where(
                atividadeColetivaObservacaoCidadao.atividadeColetiva().id.eq(atividadeColetivaId),
                atividadeColetivaObservacaoCidadao.cidadao().id.eq(cidadaoId)
            )
            .fetchFirst()

    /**
     * The participants' records of the given activities.
     */
    fun participantes(atividadeColetivaIds: Set<Long>): List<AtividadeColetivaRegistroParticipante> =
        dao.queryFactory()
            .selectFrom(atividadeColetivaRegistroParticipante)
            .where(atividadeColetivaRegistroParticipante.atividadeColetiva().id.`in`(atividadeColetivaIds))
            .fetch()

    /**
     * The notes written about citizens within the given activities.
     */
    fun observacoesCidadaos(atividadeColetivaIds: Set<Long>): List<AtividadeColetivaObservacaoCidadao> =
        dao.queryFactory()
            .selectFrom(atividadeColetivaObservacaoCidadao)
            .where(atividadeColetivaObservacaoCidadao.atividadeColetiva().id.`in`(atividadeColetivaIds))
            .fetch()

    /**
     * Looks participants up by their own ids, not by activity: for example {5, 9} returns at most
     * those two rows, and ids that do not exist are simply absent from the result.
     */
    fun getAtividadeColetivaCidadaoParticipanteById(ids: Set<Long>): List<AtividadeColetivaCidadaoParticipante> =
        dao.queryFactory()
            .selectFrom(atividadeColetivaCidadaoParticipante)
            .where(atividadeColetivaCidadaoParticipante.id.`in`(ids))
            .fetch()

    /**
     * The health practices recorded for each given activity, with possibly several rows per
     * activity.
     */
    fun getPraticasSaudeByAtividadeColetivaId(atividadeColetivaIds: Set<Long>): List<AtividadeColetivaPraticaSaude> =
        dao.queryFactory()
            .selectFrom(atividadeColetivaPraticaSaude)
            .where(atividadeColetivaPraticaSaude.atividadeColetiva().id.`in`(atividadeColetivaIds))
            .fetch()

    /**
     * The target audiences recorded for the given activities, one row per audience and activity.
     */
    fun getPublicoAlvoByAtividadeColetivaId(atividadeColetivaIds: Set<Long>): List<AtividadeColetivaPublicoAlvo> =
        dao.queryFactory()
            .selectFrom(atividadeColetivaPublicoAlvo)
            .where(atividadeColetivaPublicoAlvo.atividadeColetiva().id.`in`(atividadeColetivaIds))
            .fetch()

    /**
     * The health topics recorded for the given activities, which the caller groups by activity id.
     */
    fun getTemasSaudeByAtividadeColetivaId(atividadeColetivaIds: Set<Long>): List<AtividadeColetivaTemaSaude> =
        dao.queryFactory()
            .selectFrom(atividadeColetivaTemaSaude)
            .where(atividadeColetivaTemaSaude.atividadeColetiva().id.`in`(atividadeColetivaIds))
            .fetch()

    /**
     * The meeting topics recorded for the given activities, which the caller groups by activity
     * id.
     */
    fun getTemasReuniaoByAtividadeColetivaId(atividadeColetivaIds: Set<Long>): List<AtividadeColetivaTemaReuniao> =
        dao.queryFactory()
            .selectFrom(atividadeColetivaTemaReuniao)
            .where(atividadeColetivaTemaReuniao.atividadeColetiva().id.`in`(atividadeColetivaIds))
            .fetch()

    /**
     * The date of each citizen's last supervised tooth brushing in a collective activity; citizens without one are
     * left out.
     */
    fun getDataUltimaEscovacaoSupervisionadaPorCidadaoId(cidadaoIds: Set<Long>): Map<Long, LocalDate> =
        dataUltimaEscovacaoSupervisionadaQuery.execute(cidadaoIds)
            .mapNotNull { (cidadaoId, data) -> data?.let { cidadaoId to it } }
            .toMap()
}
