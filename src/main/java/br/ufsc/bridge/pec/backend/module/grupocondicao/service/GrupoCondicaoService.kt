/*
 * Maps CIAP and CID10 identifiers to condition groups by delegating to three injected query
 * objects and reshaping their rows into sets or id-keyed maps. Most lookups go through the
 * CIAP/CID query. The problem-based lookup first collects ids from the problems, then reuses that
 * same query.
 */
package br.ufsc.bridge.pec.backend.module.grupocondicao.service

import br.gov.bradebex.esus.enums.GrupoCondicaoEnum
import br.gov.bradebex.esus.model.res.Problema
import br.ufsc.bridge.pec.backend.module.graphql.grupocondicao.GrupoCondicaoQueryInput
import br.ufsc.bridge.pec.backend.module.grupocondicao.command.GrupoCondicaoByCiapCidIdQuery
import br.ufsc.bridge.pec.backend.module.grupocondicao.command.GrupoCondicaoByIdQuery
import br.ufsc.bridge.pec.backend.module.grupocondicao.command.GrupoCondicaoPagingQuery
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum
import br.ufsc.bridge.pec.model.grupocondicao.GrupoCondicao
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service

@Service
class GrupoCondicaoService(
    private val grupoCondicaoPagingQuery: GrupoCondicaoPagingQuery,
    private val grupoCondicaoByCiapCidIdQuery: GrupoCondicaoByCiapCidIdQuery,
    private val grupoCondicaoByIdQuery: GrupoCondicaoByIdQuery,
) {

    fun getPage(filter: GrupoCondicaoQueryInput): Page<GrupoCondicao> = grupoCondicaoPagingQuery.getPage(filter)

    /**
     * Runs one query with both id collections and keeps only each row's group enum; toSet drops
     * repeats when several ids share a group.
     */
    fun getGruposCondicaoByCiapCidIds(ciapsIds: Collection<Long>, cidsIds: Collection<Long>): Set<GrupoCondicaoEnum> = grupoCondicaoByCiapCidIdQuery
        .execute(ciapsIds, cidsIds)
        .map { it.grupoCondicao.grupo }
        .toSet()

    /**
     * setOfNotNull turns a null id into an empty set, so ciapId 5 with cidId null queries with {5}
     * and {}.
     */
    fun getGruposCondicaoByCiapCidIds(ciapId: Long?, cidId: Long?): Set<GrupoCondicaoEnum> = getGruposCondicaoByCiapCidIds(setOfNotNull(ciapId), setOfNotNull(cidId))

    /**
     * Queries with no CID ids and skips rows without a ciap; a CIAP id found in several rows gets
     * all their groups in one list.
     */
    fun getGruposCondicaoByCiapId(ciapsIds: Collection<Long>): Map<Long, List<GrupoCondicao>> = grupoCondicaoByCiapCidIdQuery
        .execute(ciapsIds, emptySet())
        .asSequence()
        .filter { it.ciap != null }
        .groupBy({ it.ciap.id!! }, { it.grupoCondicao })

    /**
     * Mirrors the CIAP grouping, keyed on the CID10 id instead.
     */
    fun getGruposCondicaoByCidId(cidsIds: Collection<Long>): Map<Long, List<GrupoCondicao>> = grupoCondicaoByCiapCidIdQuery
        .execute(emptySet(), cidsIds)
        .asSequence()
        .filter { it.cid10 != null }
        .groupBy({ it.cid10.id }, { it.grupoCondicao })

    fun getGrupoCondicaoById(ids: Set<Long>): Map<Long, GrupoCondicao> = grupoCondicaoByIdQuery.execute(ids)

    fun getGruposCondicaoByProblemas(problemas: Collection<Problema>, situacao: SituacaoProblemaEnum): Collection<GrupoCondicaoEnum> {
        // Sets, so an id shared by several problems is sent to the query once.
        val ciapsIdsProblemasAtivos = mutableSetOf<Long>()
        val cidsIdsProblemasAtivos = mutableSetOf<Long>()
        problemas
            .asSequence()
            .filter { it.ultimaEvolucao.situacao == situacao }
            .forEach {
                it.ciap.notNull { ciap -> ciapsIdsProblemasAtivos.add(ciap.id) }
                it.cid10.notNull { cid -> cidsIdsProblemasAtivos.add(cid.id) }
            }

        return getGruposCondicaoByCiapCidIds(ciapsIdsProblemasAtivos, cidsIdsProblemasAtivos)
    }
}
