/*
 * Converts problem entities into the V1 DTO. The single-entity toDto copies the CIAP and CID-10
 * ids and the last evolution's fields. The list toDto adds two batched lookups: the records
 * through ProntuarioService, and the attendances' start times through a Querydsl query on the DAO.
 * It joins both results to the entities by id. convert fetches the problems for a key set and runs
 * them through the list form.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.converter

import br.gov.bradebex.esus.model.res.Problema
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional
import br.ufsc.bridge.pec.backend.module.problema.service.ProblemaService
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.backend.rest.api.pec.ApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto.V1ProblemaDto
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class V1ProblemaApiDtoConverter(
    private val service: ProblemaService,
    private val prontuarioService: ProntuarioService,
    private val dao: DAO,
) : ApiDtoConverter<Problema, V1ProblemaDto> {

    /**
     * The situation, dates and note come from the problem's last evolution; prontuarioId is the id of the record's
     * group, and ultimaAtualizacao the start of the attendance that recorded the last evolution, both set only by
     * the list overload.
     */
    override fun toDto(entity: Problema): V1ProblemaDto {
        return V1ProblemaDto(entity.id).apply {
            ciapId = entity.ciap?.id
            cid10Id = entity.cid10?.id
            // Every read of ultimaEvolucao uses a safe call, so a problem without one gets a null
            // situation, dates and note.
            situacao = entity.ultimaEvolucao?.situacao?.descricao
            inicio = entity.ultimaEvolucao?.dataInicio
            fim = entity.ultimaEvolucao?.dataFim
            observacao = entity.ultimaEvolucao?.observacao
        }
    }

    override fun toDto(entities: List<Problema>): List<V1ProblemaDto> {
        if (entities.isEmpty()) {
            return emptyList()
        }

        val prontuarioMap = prontuarioService.getProntuarioByIds(entities.map { it.prontuario.id }.toSet())
            .associateBy { it.id }
        // Only the attendances of existing last evolutions are collected, and the set makes each
        // one queried once.
        val atendimentoIds = entities.mapNotNull { it.ultimaEvolucao?.atendimentoProfissional?.id }.toSet()
        // The query is skipped when no id was collected, so an IN clause with an empty list is
        // never built.
        val iniciadoEmMap = if (atendimentoIds.isEmpty()) emptyMap() else dao.queryFactory()
            .select(atendimentoProfissional.id, atendimentoProfissional.iniciadoEm).from(atendimentoProfissional)
            .where(atendimentoProfissional.id.`in`(atendimentoIds))
            .fetch().associate { it.get(atendimentoProfissional.id) to it.get(atendimentoProfissional.iniciadoEm) }

        return entities.map { entity ->
            toDto(entity).apply {
                prontuarioId = prontuarioMap[entity.prontuario.id]?.prontuarioGrupo?.id
                // A problem with no last evolution or no attendance looks up a null key and gets a
                // null ultimaAtualizacao.
                ultimaAtualizacao = iniciadoEmMap[entity.ultimaEvolucao?.atendimentoProfissional?.id]
            }
        }
    }

    override fun convert(keys: Set<Long>): Map<Long, V1ProblemaDto> {
        return when {
            // Empty keys return an empty map without a query. Otherwise, the result is keyed by
            // the DTO id.
            keys.isEmpty() -> mapOf()
            else -> toDto(service.getByIds(keys)).associateBy { it.id }
        }
    }
}
