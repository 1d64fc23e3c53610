/*
 * Converts prescribed-medication entities into version-1 API DTOs, one at a time or in batches,
 * and resolves id sets to DTOs keyed by id. The batch path builds each DTO with the single-entity
 * toDto and then adds nomeMedicamento and prontuarioId from the data loader, so only batch results
 * carry those two fields.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.converter

import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service.ReceitaMedicamentoService
import br.ufsc.bridge.pec.backend.rest.api.pec.ApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.ReceitaMedicamentoDtoConveyer
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto.V1ReceitaMedicamentoDto
import br.ufsc.bridge.pec.backend.util.notNull
import org.springframework.stereotype.Component

@Component
class V1ReceitaMedicamentoApiDtoConverter(
   private val service: ReceitaMedicamentoService,
   private val dataLoader: ReceitaMedicamentoDtoConveyer,
): ApiDtoConverter<ReceitaMedicamento, V1ReceitaMedicamentoDto> {

   override fun toDto(entity: ReceitaMedicamento): V1ReceitaMedicamentoDto {
      return V1ReceitaMedicamentoDto(entity.id).apply {
         posologia = entity.posologia
         inicio = entity.dtInicioTratamento.notNull { DateUtils.formatIso8601Date(entity.dtInicioTratamento) }
         // A null end date makes the elvis fall back to the literal "indeterminado", so fim is
         // never null.
         fim = entity.dtFimTratamento.notNull { DateUtils.formatIso8601Date(it) } ?: "indeterminado"
         usoContinuo = entity.usoContinuo
         recomendacoes = entity.recomendacoes
      }
   }

   override fun toDto(entities: List<ReceitaMedicamento>): List<V1ReceitaMedicamentoDto> {
      // Loads the extra data for the whole list in one call; getValue below throws if any entity's
      // id is missing from it.
      val dataById = dataLoader.load(entities)

      // Keying by id collapses duplicates: for ids [3, 5, 3] the result has two DTOs in order 3,
      // 5, and the 3 comes from the last entity.
      return entities.associate {
         val data = dataById.getValue(it.id)
         it.id to toDto(it).apply {
            nomeMedicamento = data.nomeMedicamento
            prontuarioId = data.prontuarioId
         }
      }.values.toList()
   }

   override fun convert(keys: Set<Long>): Map<Long, V1ReceitaMedicamentoDto> {
      return when {
         keys.isEmpty() -> mapOf()
         else -> toDto(service.getReceitaMedicamentoByIds(keys)).associateBy { it.id }
      }
   }
}
