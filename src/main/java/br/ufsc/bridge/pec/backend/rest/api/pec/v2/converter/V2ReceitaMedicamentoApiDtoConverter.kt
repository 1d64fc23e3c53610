/*
 * Turns medication prescription entities into version-2 API DTOs. The single-entity toDto copies
 * the entity's own fields and formats its dates as ISO 8601 strings. The list toDto builds on it,
 * adding the medication name, record id and prescription date from one batch load through the
 * conveyer. convert fetches entities by id through the service, then runs the list path and keys
 * the result by id.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v2.converter

import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service.ReceitaMedicamentoService
import br.ufsc.bridge.pec.backend.rest.api.pec.ApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.ReceitaMedicamentoDtoConveyer
import br.ufsc.bridge.pec.backend.rest.api.pec.v2.model.dto.V2ReceitaMedicamentoDto
import br.ufsc.bridge.pec.backend.util.notNull
import javax.persistence.EntityNotFoundException
import org.springframework.stereotype.Component

@Component
class V2ReceitaMedicamentoApiDtoConverter(
  private val service: ReceitaMedicamentoService,
  private val dataLoader: ReceitaMedicamentoDtoConveyer
) : ApiDtoConverter<ReceitaMedicamento, V2ReceitaMedicamentoDto> {
  override fun toDto(entity: ReceitaMedicamento) =
    V2ReceitaMedicamentoDto(
      id = entity.id,
      posologia = entity.posologia,
      inicio = entity.dtInicioTratamento notNull { DateUtils.formatIso8601Date(entity.dtInicioTratamento) },
      fim = entity.dtFimTratamento notNull { DateUtils.formatIso8601Date(it) } ?: "indeterminado",
      usoContinuo = entity.usoContinuo,
      recomendacoes = entity.recomendacoes,
      receitaUsoContinuoGrupoId = entity.receitaUsoContinuoGrupo?.id,
      tratamentoInterrompido = entity.tratamentoInterrompido,
      dataInterrupcao = entity.dtInterrupcao notNull { DateUtils.formatIso8601Date(it) },
      justificativaInterrupcao = entity.justificativaInterrupcao
    )

  override fun toDto(entities: List<ReceitaMedicamento>): List<V2ReceitaMedicamentoDto> {
    // Fetches the extra data for every entity in one call, keyed by entity id.
    val dataById = dataLoader.load(entities)
    // Keying by id collapses duplicate entities into one DTO, where the later one wins but keeps
    // the first one's position.
    return entities.associate { entity ->
      val data = dataById.getValue(entity.id)
      entity.id to toDto(entity).also { dto ->
        dto.nomeMedicamento = data.nomeMedicamento
        dto.prontuarioId = data.prontuarioId
        // A missing prescription date aborts the entire conversion with EntityNotFoundException.
        dto.dataPrescricao = data.dataPrescricao?.toString() ?: throw EntityNotFoundException()
      }
    }.values.toList()
  }

  override fun convert(keys: Set<Long>): Map<Long, V2ReceitaMedicamentoDto> {
    // An empty key set returns at once, without querying the service.
    if (keys.isEmpty()) {
      return emptyMap()
    }

    val receitas = service.getReceitaMedicamentoByIds(keys)
    return toDto(receitas).associateBy { it.id }
  }
}
