/*
 * Converts prescription medication entities into API DTOs. Each DTO's basic fields come from its
 * own entity, while the list path also fills in the medication name and record group id through
 * batched lookups. Medications, professional attendances, attendances and records are each fetched
 * in one call, with the ids from one result feeding the next. A missing medication or record group
 * aborts the whole batch with EntityNotFoundException.
 */
package br.ufsc.bridge.pec.backend.rest.api.v1.converter

import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.service.AtendimentoProfissionalService
import br.ufsc.bridge.pec.backend.module.atendimento.service.AtendimentoService
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service.MedicamentosService
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service.ReceitaMedicamentoService
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.backend.rest.api.ApiDtoConverter
import br.ufsc.bridge.pec.backend.rest.api.v1.model.dto.V1ReceitaMedicamentoDto
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.ufsc.bridge.pec.backend.util.notNull

import javax.persistence.EntityNotFoundException

import org.springframework.stereotype.Component

@Component
class V1ReceitaMedicamentoApiDtoConverter(
    private val service: ReceitaMedicamentoService,
    private val medicamentosService: MedicamentosService,
    private val atendProfService: AtendimentoProfissionalService,
    private val atendimentoService: AtendimentoService,
    private val prontuarioService: ProntuarioService,
) : ApiDtoConverter<ReceitaMedicamento, V1ReceitaMedicamentoDto> {

    /**
     * Sets only fields read from the entity, so nomeMedicamento and prontuarioId are filled in
     * only by the list overload.
     */
    override fun toDto(entity: ReceitaMedicamento): V1ReceitaMedicamentoDto {
        return V1ReceitaMedicamentoDto(entity.id).apply {
            posologia = entity.posologia
            inicio = entity.dtInicioTratamento.notNull { DateUtils.formatIso8601Date(entity.dtInicioTratamento) }
            // A null end date becomes the literal "indeterminado" instead of null.
            fim = entity.dtFimTratamento.notNull { DateUtils.formatIso8601Date(it) }
                ?: "indeterminado"
            usoContinuo = entity.usoContinuo
            recomendacoes = entity.recomendacoes
        }
    }

    override fun toDto(entities: List<ReceitaMedicamento>): List<V1ReceitaMedicamentoDto> {
        // Returning early skips every service lookup when there is nothing to convert.
        if (entities.isEmpty()) return emptyList()

        // DTOs are keyed by id, so duplicate entity ids collapse into one DTO and the result can
        // be shorter than the input.
        val dtoMap = entities.map { toDto(it) }.associateBy { it.id }

        // Enrich dtoMap
        val medicamentoMap = medicamentosService.getMedicamentoByIds(entities.map { it.medicamento.id }.toSet())
            .associateBy { it.id }
        val atendProfMap = atendProfService.getByIds(entities.map { it.atendimentoProfissional.id }.toSet())
            .associateBy { it.id }
        val atendimentoMap = atendimentoService.getByIds(atendProfMap.values.map { it.atendimento.id }.toSet())
            .associateBy { it.id }
        val prontuarioMap = prontuarioService.getProntuarioByIds(atendimentoMap.values.map { it.prontuario.id }.toSet())
            .associateBy { it.id }
        val prontuarioGrupoIdByAtendProfIdMap = atendProfMap.values.associate {
            val prontuario = atendimentoMap[it.atendimento.id]?.prontuario?.id
                .let { prontuarioId -> prontuarioMap[prontuarioId] }
            it.id to prontuario?.prontuarioGrupo?.id
        }
        entities.forEach {
            val dto = dtoMap[it.id] ?: throw EntityNotFoundException()
            val medicamento = medicamentoMap[it.medicamento.id] ?: throw EntityNotFoundException()
            // A concentration of "10 mg" gives "<principioAtivo> - 10 mg". A blank concentration
            // leaves just principioAtivo.
            dto.nomeMedicamento = medicamento.concentracao.isNotBlank { "${medicamento.principioAtivo} - $it" }
                ?: medicamento.principioAtivo
            dto.prontuarioId = prontuarioGrupoIdByAtendProfIdMap[it.atendimentoProfissional.id] ?: throw EntityNotFoundException()
        }

        // Order follows the first occurrence of each id in the input.
        return dtoMap.values.toList()
    }

    override fun convert(keys: Set<Long>): Map<Long, V1ReceitaMedicamentoDto> {
        if (keys.isEmpty()) return emptyMap()
        // Keys are loaded through the service, then passed through the enriching list conversion.
        return toDto(service.getReceitaMedicamentoByIds(keys)).associateBy { it.id }
    }
}
