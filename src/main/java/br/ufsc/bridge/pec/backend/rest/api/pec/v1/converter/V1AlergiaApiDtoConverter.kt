package br.ufsc.bridge.pec.backend.rest.api.pec.v1.converter

import br.gov.bradebex.esus.model.res.Alergia
import br.ufsc.bridge.pec.backend.module.alergia.service.AlergiaService
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.backend.rest.api.pec.ApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto.V1AlergiaDto
import br.ufsc.bridge.pec.model.enums.CategoriaSubstanciaAlergiaEnum
import br.ufsc.bridge.pec.model.enums.CriticidadeAlergiaEnum
import br.ufsc.bridge.pec.model.enums.GrauCertezaAlergiaEnum
import br.ufsc.bridge.pec.model.enums.TipoReacaoAlergiaEnum
import org.springframework.stereotype.Component

/**
 * Converts allergy entities into the V1 API DTO. The single-entity toDto fills only the id and the
 * legacy agent text. The list toDto gathers the ids of the last evolutions, specific substances
 * and records, fetches each kind with one service call, and indexes the results by id. It then
 * completes every DTO from those maps. convert fetches the allergies for a key set and returns
 * their DTOs keyed by id.
 */
@Component
class V1AlergiaApiDtoConverter(
    private val service: AlergiaService,
    private val prontuarioService: ProntuarioService,
) : ApiDtoConverter<Alergia, V1AlergiaDto> {

    /**
     * Only the legacy (free text) substance is read from the entity itself; the rest is set by the list overload.
     */
    override fun toDto(entity: Alergia): V1AlergiaDto {
        return V1AlergiaDto(entity.id).apply {
            agente = entity.substanciaEspecificaLegado
        }
    }

    /**
     * The last evolutions, the specific substances and the records are loaded in one batch each. The agent is the
     * specific substance's name (or the legacy text), prontuarioId the id of the record's group.
     */
    override fun toDto(entities: List<Alergia>): List<V1AlergiaDto> {
        // An empty list returns before any service call, so no lookup ever runs with an empty id
        // set.
        if (entities.isEmpty()) {
            return emptyList()
        }
        // An entity without a last evolution adds no id. Its lookup below uses a null key and
        // finds nothing, which leaves the reaction fields null.
        val evolucaoMap = service.getAlergiaEvolucaoByIds(entities.mapNotNull { it.ultimaEvolucao?.id }.toSet())
            .associateBy { it.id }
        val substanciaMap = service.getSubstanciaEspecificaAlergiaDtoByIds(entities.mapNotNull { it.substanciaEspecifica?.id }.toSet())
            .associateBy { it.id }
        // prontuario is read without a safe call, so every entity is expected to have a record.
        val prontuarioMap = prontuarioService.getProntuarioByIds(entities.map { it.prontuario.id }.toSet())
            .associateBy { it.id }

        return entities.map { entity ->
            val evolucao = evolucaoMap[entity.ultimaEvolucao?.id]
            val substancia = substanciaMap[entity.substanciaEspecifica?.id]
            // The base DTO comes from the single-entity toDto, so the agent starts as the legacy
            // text. It is replaced below only when a specific substance was found.
            toDto(entity).apply {
                // The category comes from the loaded substance first, then from the legacy
                // category id. If neither resolves, categoria is null.
                categoria = (substancia?.categoria
                    ?: CategoriaSubstanciaAlergiaEnum.getEnumById(entity.categoriaSubstanciaEspecificaLegado?.id))?.descricao
                agente = substancia?.nome ?: agente
                // Each enum lookup is followed by a safe call, so an id that does not resolve
                // leaves the description null.
                tipoReacao = TipoReacaoAlergiaEnum.getEnumById(evolucao?.tipoReacao?.id)?.descricao
                criticidade = CriticidadeAlergiaEnum.getEnumById(evolucao?.criticidade?.id)?.descricao
                grauCerteza = GrauCertezaAlergiaEnum.getEnumById(evolucao?.grauCerteza?.id)?.descricao
                // prontuarioId holds the id of the record's group, not of the record itself. It is
                // null when the record was not returned or has no group.
                prontuarioId = prontuarioMap[entity.prontuario.id]?.prontuarioGrupo?.id
            }
        }
    }

    override fun convert(keys: Set<Long>): Map<Long, V1AlergiaDto> {
        return when {
            // An empty key set returns an empty map without a query. Otherwise, the fetched
            // entities go through the batched list toDto, and DTOs that share an id collapse to
            // the last one.
            keys.isEmpty() -> mapOf()
            else -> toDto(service.getByIds(keys)).associateBy { it.id }
        }
    }
}
