/*
 * Converts citizen entities into personal-data DTOs for the v1 API. The single-entity path copies
 * scalar fields and turns enum ids into description text. The list path builds on it, then
 * batch-loads the medical record, occupation, ethnicity, municipality and street type for every
 * citizen at once, and attaches each by id. The set-based entry point loads citizens by id through
 * the citizen service and returns the list result keyed by id. Empty input returns an empty result
 * before any service call.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.converter

import br.gov.bradebex.esus.enums.EscolaridadeEnum
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.backend.rest.api.pec.ApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto.V1DadosPessoaisDto
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.enums.EstadoCivilDbEnum
import br.ufsc.bridge.pec.model.enums.NacionalidadeDbEnum
import br.ufsc.bridge.pec.model.enums.RacaCorDbEnum
import br.ufsc.bridge.pec.model.enums.Sexo
import javax.persistence.EntityNotFoundException
import org.springframework.stereotype.Component

@Component
class V1DadosPessoaisApiDtoConverter(
    private val service: CidadaoService,
    private val prontuarioService: ProntuarioService,
    private val v1CboApiDtoConverter: V1CboApiDtoConverter,
    private val v1EtniaApiDtoConverter: V1EtniaApiDtoConverter,
    private val v1LocalidadeApiDtoConverter: V1LocalidadeApiDtoConverter,
    private val v1TipoLogradouroApiDtoConverter: V1TipoLogradouroApiDtoConverter,
) : ApiDtoConverter<Cidadao, V1DadosPessoaisDto> {

    /**
     * Fills only fields read directly from the entity; ocupacao, etnia, municipio, tipoLogradouro
     * and prontuarioId stay unset here and are filled only by the list overload.
     */
    override fun toDto(entity: Cidadao): V1DadosPessoaisDto {
        val dto = V1DadosPessoaisDto(entity.id)
        dto.nomeCompleto = entity.nome
        dto.nomeSocial = entity.nomeSocial
        dto.cpf = entity.cpf
        dto.cns = entity.cns
        dto.dataNascimento = entity.dataNascimento
        // The DTO carries the enum's description, not its id; when the lookup finds no matching
        // enum, the safe call yields null.
        dto.sexo = entity.sexo?.id.notNull { Sexo.getSexoById(it)?.descricao }
        dto.racaCor = entity.racaCor?.id.notNull { RacaCorDbEnum.getDbEnumById(it)?.descricao }
        dto.nomeMae = entity.nomeMae
        dto.nacionalidade = entity.nacionalidade?.id.notNull { NacionalidadeDbEnum.getDbEnumById(it)?.descricao }
        dto.dataNaturalizacao = entity.dataNaturalizacao
        dto.dataEntradaBrasil = entity.dataEntradaBrasil
        dto.estadoCivil = entity.estadoCivil?.id.notNull { EstadoCivilDbEnum.getById(it)?.descricao }
        dto.tipoSanguineo = entity.tipoSanguineoEnum?.nome
        dto.escolaridade = entity.escolaridade?.id.notNull { EscolaridadeEnum.getById(it)?.descricao }
        dto.orientacaoSexual = entity.orientacaoSexualDbEnum?.descricao
        dto.identidadeGenero = entity.identidadeGeneroDbEnum?.descricao
        dto.cep = entity.endereco?.cep
        dto.bairro = entity.endereco?.bairro
        dto.logradouro = entity.endereco?.logradouro
        dto.numero = entity.endereco?.numero
        dto.complemento = entity.endereco?.complemento
        dto.pontoReferencia = entity.endereco?.pontoReferencia
        dto.area = entity.area
        dto.microArea = entity.microArea
        dto.telefoneResidencial = entity.telefoneResidencial
        dto.telefoneCelular = entity.telefoneCelular
        dto.telefoneContato = entity.telefoneContato
        dto.dataAtualizacao = entity.dataAtualizado
        return dto
    }

    override fun toDto(entities: List<Cidadao>): List<V1DadosPessoaisDto> {
        if (entities.isEmpty()) return listOf()

        // Related data is loaded in batch and then attached to each dto
        val cidadaoIdToDto = entities.map { this.toDto(it) }.associateBy { it.id }
        val cidadaoIdToProntuario = prontuarioService.getProntuarioByCidadaoId(entities.map { it.id })
        // Ids are gathered into sets so each related record is converted once; three citizens
        // sharing one occupation give a single key.
        val cboIdToDto = v1CboApiDtoConverter.convert(entities.mapNotNull { it.ocupacao?.id }.toSet())
        val etniaIdToDto = v1EtniaApiDtoConverter.convert(entities.mapNotNull { it.etnia?.id }.toSet())
        val municipioIdToDto =
            v1LocalidadeApiDtoConverter.convert(entities.mapNotNull { it.endereco?.municipio?.id }.toSet())
        val tipoLogradouroIdToDto =
            v1TipoLogradouroApiDtoConverter.convert(entities.mapNotNull { it.endereco?.tipoLogradouro?.id }.toSet())

        entities.forEach { cidadao ->
            val dto = cidadaoIdToDto[cidadao.id] ?: throw EntityNotFoundException()
            cidadao.ocupacao?.id.notNull {
                // An id the converter did not return leaves the field null.
                dto.ocupacao = cboIdToDto[it]
            }
            cidadao.etnia?.id.notNull {
                dto.etnia = etniaIdToDto[it]
            }
            cidadao.endereco?.municipio?.id.notNull {
                dto.municipio = municipioIdToDto[it]
            }
            cidadao.endereco?.tipoLogradouro?.id.notNull {
                dto.tipoLogradouro = tipoLogradouroIdToDto[it]
            }
            // Stores the record group's id, not the record's own id, and null when the citizen has
            // no record in the map.
            dto.prontuarioId = cidadaoIdToProntuario[cidadao.id]?.prontuarioGrupo?.id
        }

        // One DTO per distinct id, ordered by each id's first appearance in the input.
        return cidadaoIdToDto.values.toList()
    }

    override fun convert(keys: Set<Long>): Map<Long, V1DadosPessoaisDto> {
        if (keys.isEmpty()) return mapOf()
        // Only loaded citizens reach the map, so a key with no matching citizen has no entry.
        val entities = service.loadCidadaosByIds(keys)
        return toDto(entities).associateBy { it.id }
    }

}
