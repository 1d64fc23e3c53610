/*
 * Converts CidadaoGrupo entities into V1CidadaoGrupoDto objects, one per master record. convert
 * loads the entities by id through CidadaoGrupoService. The list toDto then keeps only master
 * rows, attaches personal data fetched in one batch from V1DadosPessoaisApiDtoConverter, and lists
 * every citizen id unified under each master.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.converter

import br.gov.bradebex.esus.model.res.CidadaoGrupo
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoGrupoService
import br.ufsc.bridge.pec.backend.rest.api.pec.ApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto.V1CidadaoGrupoDto
import javax.persistence.EntityNotFoundException
import org.springframework.stereotype.Component

@Component
class V1CidadaoApiDtoConverter(
    private val service: CidadaoGrupoService,
    private val v1DadosPessoaisApiDtoConverter: V1DadosPessoaisApiDtoConverter,
) : ApiDtoConverter<CidadaoGrupo, V1CidadaoGrupoDto> {

    override fun toDto(entity: CidadaoGrupo): V1CidadaoGrupoDto {
        return V1CidadaoGrupoDto(id = entity.id)
    }

    override fun toDto(entities: List<CidadaoGrupo>): List<V1CidadaoGrupoDto> {
        if (entities.isEmpty()) return emptyList()

        // A row is a master when its cidadao is its own cidadaoMaster. Other rows only contribute
        // their ids to idsUnificacao.
        val masterEntities = entities.filter {
            it.cidadao.id == it.cidadaoMaster.id
        }
        val dtoMap = masterEntities.map {
            toDto(it)
        }.associateBy { it.id }

        val dadosPessoaisMap = v1DadosPessoaisApiDtoConverter.convert(masterEntities.map { it.cidadao.id }.toSet())

        masterEntities.forEach { entity ->
            val dto = dtoMap[entity.id] ?: throw EntityNotFoundException()
            val dadosPessoaisDto = dadosPessoaisMap[entity.cidadao.id] ?: throw EntityNotFoundException()
            dto.dadosPessoais = dadosPessoaisDto
            // Example: master 5 with rows for cidadao 9 and 5 gives [5, 9]. Only rows present in
            // the given entities are counted.
            dto.idsUnificacao = entities.filter {
                it.cidadaoMaster.id == entity.cidadaoMaster.id
            }.map { it.cidadao.id }.sorted()
        }
        return dtoMap.values.toList()
    }

    override fun convert(keys: Set<Long>): Map<Long, V1CidadaoGrupoDto> {
        if (keys.isEmpty()) return emptyMap()

        val entities = service.getCidadaoGrupoByIds(keys)
        // Keys are entity ids, not cidadao ids, because each dto copies entity.id.
        return toDto(entities).associateBy { it.id }
    }
}
