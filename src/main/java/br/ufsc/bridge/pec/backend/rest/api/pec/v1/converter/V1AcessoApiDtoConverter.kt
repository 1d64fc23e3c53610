/*
 * Converts access-role entities into V1AcessoDto objects for the v1 API. The single-entity toDto
 * fills only id, type name and active flag. The list toDto starts from those base DTOs, collects
 * the ids of related objects per subtype, and converts each group in one batch through the sibling
 * converters. It then fills every DTO from the resulting maps. convert(keys) loads entities
 * through AtorPapelService and sends them down the list path.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.converter

import br.ufsc.bridge.pec.backend.module.acesso.service.AcessoService
import br.ufsc.bridge.pec.backend.module.atorpapel.service.AtorPapelService
import br.ufsc.bridge.pec.backend.module.profissional.service.ProfissionalService
import br.ufsc.bridge.pec.backend.rest.api.pec.ApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto.V1AcessoDto
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.estagio.Estagio
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.papel.AdministradorMunicipal
import br.ufsc.bridge.pec.model.papel.AtorPapel
import br.ufsc.bridge.pec.model.papel.GestorEstadual
import br.ufsc.bridge.pec.model.papel.GestorMunicipal
import javax.persistence.EntityNotFoundException
import org.springframework.stereotype.Component

@Component
class V1AcessoApiDtoConverter(
        private val service: AtorPapelService,
        private val acessoService: AcessoService,
        private val profissionalService: ProfissionalService,
        private val equipeApiDtoConverter: V1EquipeApiDtoConverter,
        private val cboApiDtoConverter: V1CboApiDtoConverter,
        private val ubsApiDtoConverter: V1UnidadeSaudeApiDtoConverter,
        private val localidadeApiDtoConverter: V1LocalidadeApiDtoConverter,
        private val ufApiDtoConverter: V1UfApiDtoConverter
) : ApiDtoConverter<AtorPapel, V1AcessoDto> {

    /**
     * Base DTO only; relations, professional name and recursos are added by the list overload.
     */
    override fun toDto(entity: AtorPapel): V1AcessoDto {
        return V1AcessoDto(id = entity.id).also {
            it.tipo = entity.tipo?.nome
            it.ativo = entity.ativo
        }
    }

    /**
     * Empty input returns early, so no sibling converter or service is called.
     */
    override fun toDto(entities: List<AtorPapel>): List<V1AcessoDto> {
        if (entities.isEmpty()) {
            return emptyList()
        }
        // Keyed by id: duplicate entities collapse into one DTO, and the returned list keeps
        // first-insertion order of distinct ids.
        val dtoMap = entities.map { toDto(it) }.associateBy { it.id }
        // Per-call cache keyed by owner id. getOrElse treats a stored null as absent, so owners
        // with a null name are fetched again.
        val nomeProfissionalCache = mutableMapOf<Long, String?>()

        // Objetos relacionados
        val lotacoesOuEstagios = entities.filter { it is Estagio || it is Lotacao }
        val acessoMunicipal = entities.filter { it is GestorMunicipal || it is AdministradorMunicipal }
        // Ids are gathered into sets so each related object is converted once, however many
        // entities share it.
        val equipeMap = this.equipeApiDtoConverter
                .convert(lotacoesOuEstagios
                        .mapNotNull { if (it is Estagio) it.equipe?.id else (it as Lotacao).equipe?.id }
                        .toSet())
        val cboMap = this.cboApiDtoConverter
                .convert(lotacoesOuEstagios
                        .mapNotNull { if (it is Estagio) it.cbo?.id else (it as Lotacao).cbo?.id }
                        .toSet())
        val ubsMap = this.ubsApiDtoConverter
                .convert(lotacoesOuEstagios
                        .mapNotNull { if (it is Estagio) it.unidadeSaude?.id else (it as Lotacao).unidadeSaude?.id }
                        .toSet())
        // Only GestorEstadual carries a UF id here; municipal roles get their UF from the locality
        // afterwards.
        val ufMap = this.ufApiDtoConverter
                .convert(entities
                        .filterIsInstance<GestorEstadual>()
                        .mapNotNull { it.uf?.id }.toSet())
        val localidadeMap = this.localidadeApiDtoConverter
                .convert(acessoMunicipal
                        .mapNotNull { if (it is GestorMunicipal) it.localidade?.id else (it as AdministradorMunicipal).localidade?.id }
                        .toSet())

        // A missing DTO or professional aborts the whole list with EntityNotFoundException.
        entities.forEach { ator ->
            val dto = dtoMap[ator.id] ?: throw EntityNotFoundException()

            val nomeProfissional = nomeProfissionalCache.getOrElse(ator.owner.id) {
                val profissional = this.profissionalService.getProfissionalById(ator.owner.id)
                        ?: throw EntityNotFoundException()
                nomeProfissionalCache[ator.owner.id] = profissional.nome
                profissional.nome
            }

            // Each lookup runs only for a non-null id; an id absent from a converter's map leaves
            // the field null.
            when (ator) {
                is AdministradorMunicipal -> notNull(ator.localidade?.id) { dto.localidade = localidadeMap[it] }
                is GestorMunicipal -> notNull(ator.localidade?.id) { dto.localidade = localidadeMap[it] }
                is GestorEstadual -> notNull(ator.uf?.id) { dto.uf = ufMap[it] }
                is Estagio -> {
                    notNull(ator.equipe?.id) { dto.equipe = equipeMap[it] }
                    notNull(ator.cbo?.id) { dto.cbo = cboMap[it] }
                    notNull(ator.unidadeSaude.id) { dto.unidadeSaude = ubsMap[it] }
                }
                is Lotacao -> {
                    notNull(ator.cbo?.id) { dto.cbo = cboMap[it] }
                    notNull(ator.equipe?.id) { dto.equipe = equipeMap[it] }
                    notNull(ator.unidadeSaude.id) { dto.unidadeSaude = ubsMap[it] }
                }
            }

            // Must run after the previous when, since it reads dto.localidade set there.
            when (ator) {
                // já está informado em localidade
                is AdministradorMunicipal -> dto.uf = dto.localidade?.uf
                // já está informado em localidade
                is GestorMunicipal -> dto.uf = dto.localidade?.uf
            }

            dto.nomeProfissional = nomeProfissional
            // Called once per entity, so recursos are not batched like the relations.
            dto.recursos = acessoService.getValidRecursosByAcesso(ator.id)
        }
        return dtoMap.values.toList()
    }

    /**
     * Empty keys skip the service call; ids the service does not return are simply absent from the
     * map.
     */
    override fun convert(keys: Set<Long>): Map<Long, V1AcessoDto> {
        if (keys.isEmpty())
            return emptyMap()
        return this.service.getByIds(keys).let(this::toDto).associateBy { it.id }
    }

}
