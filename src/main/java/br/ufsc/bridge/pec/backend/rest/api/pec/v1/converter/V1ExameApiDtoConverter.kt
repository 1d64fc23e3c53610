/*
 * Builds V1ExameDto objects from requested exams, first copying the result text and date, then
 * filling in linked data. The list form fetches procedures, prontuários and specific results with
 * one batch call per source and joins them to each DTO by id. A missing reference aborts the whole
 * conversion with EntityNotFoundException. convert loads the exams by id and keys the filled DTOs
 * by id.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.converter

import br.gov.bradebex.esus.model.res.exame.ExameRequisitado
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.service.ExameService
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.service.ResultadoExameEspecificoService
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.backend.rest.api.pec.ApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto.V1ExameDto
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import org.springframework.stereotype.Component

@Component
class V1ExameApiDtoConverter(
  private val service: ExameService,
  private val exameEspecificoService: ResultadoExameEspecificoService,
  private val procedimentoConverter: V1ProcedimentoApiDtoConverter,
  private val prontuarioService: ProntuarioService
) : ApiDtoConverter<ExameRequisitado, V1ExameDto> {

  override fun toDto(entity: ExameRequisitado): V1ExameDto {
    return V1ExameDto(entity.id).also {
      it.descricao = entity.resultado
      it.dataRealizado = entity.dataRealizacao
    }
  }

  override fun toDto(entities: List<ExameRequisitado>): List<V1ExameDto> {
    if (entities.isEmpty()) {
      return emptyList()
    }
    // Keyed by id so each entity can find its DTO in the loop below; repeated exam ids collapse to
    // one DTO.
    val v1ExamesMap = entities.map { toDto(it) }.associateBy { it.id }
    val v1ProcedimentoMap = procedimentoConverter.convert(entities.map { it.procedimento.id }.toSet())
    // Specific results are looked up by exam id, so this map uses the same keys as v1ExamesMap.
    val v1ExamesEspecificoMap =
      exameEspecificoService.resultadoExameEspecificoByResultadoExameIds(v1ExamesMap.keys.toSet())
    val referenceProntuarioMap = prontuarioService.getProntuarioByIds(entities.map { it.prontuario.id }.toSet())
      .associateBy { it.id }

    entities.forEach { entity ->
      val v1Exame = v1ExamesMap[entity.id] ?: throw EntityNotFoundException()
      v1Exame.procedimento = v1ProcedimentoMap[entity.procedimento.id] ?: throw EntityNotFoundException()
      // The DTO gets the id of the prontuário's group, not of the prontuário itself; a missing
      // prontuário and a null group both throw.
      v1Exame.prontuarioId = referenceProntuarioMap[entity.prontuario.id]?.prontuarioGrupo?.id
        ?: throw EntityNotFoundException()

      notNull(entity.procedimentoExameDetalheEspecifico?.id) {
        // Inside this block a specific result must exist for the exam; without one the whole
        // conversion fails.
        val exameEspecifico = v1ExamesEspecificoMap[entity.id] ?: throw EntityNotFoundException()

        v1Exame.exameEspecificoEnum = exameEspecifico.exameEspecificoEnum.descricao
        v1Exame.valor = exameEspecifico.valor
        v1Exame.igDias = exameEspecifico.igDias
        v1Exame.igSemanas = exameEspecifico.igSemanas
        v1Exame.dpp = exameEspecifico.dpp
        v1Exame.resultadoExamePuericulturaEnum = exameEspecifico.resultadoExamePuericulturaEnum?.descricao
        v1Exame.resultadoExameEstruturadoQualitativoEnum =
          exameEspecifico.resultadoExameEstruturadoQualitativoEnum?.descricao
      }
    }

    // The values keep the order in which each exam id first appeared in entities.
    return v1ExamesMap.values.toList()
  }

  override fun convert(keys: Set<Long>): Map<Long, V1ExameDto> {
    if (keys.isEmpty()) {
      return emptyMap()
    }
    val v1exames = service.getExameRequisitadoByIds(keys)
    return toDto(v1exames).associateBy { it.id }
  }

}
