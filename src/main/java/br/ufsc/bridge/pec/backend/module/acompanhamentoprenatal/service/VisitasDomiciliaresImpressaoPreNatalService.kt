/*
 * Fetches a citizen's home visits that fall within the pregnancy period and turns each visit into
 * a print DTO. The period runs from the gestation start to the end date calculated from it.
 * getVisitasDomiciliares builds the query, reads the visits for that citizen and asks
 * loadProfissionaisPorId to resolve each visit's professional dimension to a Profissional through
 * its CNS. It then converts every visit with the converter. The class keeps no state of its own
 * beyond the injected services.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.service

import br.ufsc.bridge.pec.backend.common.model.Period
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.dw.service.DimensaoProfissionalService
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.common.AcompanhamentoPreNatalImpressaoConverter
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.VisitaDomiciliarImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.util.CalculadoraGestacional
import br.ufsc.bridge.pec.backend.module.profissional.service.ProfissionalService
import br.ufsc.bridge.pec.backend.module.visitadomiciliar.model.VisitasDomiciliaresQueryInput
import br.ufsc.bridge.pec.backend.module.visitadomiciliar.service.VisitaDomiciliarService
import br.ufsc.bridge.pec.model.profissional.Profissional
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.FatoVisitaDomiciliar

import java.time.LocalDate

import org.springframework.stereotype.Service

/**
 * Serviço responsável por buscar visitas domiciliares de um cidadão e converter para DTO.
 */
@Service
class VisitasDomiciliaresImpressaoPreNatalService(
    private val visitaDomiciliarService: VisitaDomiciliarService,
    private val dimensaoProfissionalService: DimensaoProfissionalService,
    private val profissionalService: ProfissionalService
) {
    fun getVisitasDomiciliares(
        cidadaoId: Long,
        dataInicioGestacao: LocalDate
    ): List<VisitaDomiciliarImpressaoPreNatalDto> {
        val input = createVisitasDomiciliaresQueryInput(cidadaoId, dataInicioGestacao)
        // The service answers with a map keyed by citizen id, so a missing key becomes an empty
        // list. An empty list gives an empty result and skips every professional lookup.
        val visitas = visitaDomiciliarService.getVisitasDomiciliaresByCidadaosIds(input)[cidadaoId].orEmpty()

        val profissionaisPorId = loadProfissionaisPorId(visitas)

        // A visit with no professional dimension, or whose CNS matched no professional, gets a
        // null profissional, because the map lookup with a null or unknown key returns null.
        return visitas.map { visita ->
            AcompanhamentoPreNatalImpressaoConverter.toVisitaDomiciliarImpressaoPreNatalDto(
                date = DateUtils.parseIdDimTempoToLocalDate(visita.dimensaoTempoId),
                dataInicioGestacao = dataInicioGestacao,
                desfecho = visita.dimensaoDesfechoVisita?.descricao,
                profissional = profissionaisPorId[visita.dimensaoProfissional?.id],
                cbo = visita.dimensaoCbo?.nome,
                ine = visita.dimensaoEquipe?.ine,
                equipe = visita.dimensaoEquipe?.nome
            )
        }
    }

    /**
     * Resolution takes three steps: from dimension ids to dimension records, from their CNS values
     * to professional ids, and from each professional id to a Profissional. Each service call is
     * skipped when its input set is empty.
     */
    private fun loadProfissionaisPorId(visitas: List<FatoVisitaDomiciliar>): Map<Long, Profissional> {
        val dimensoesPorId = visitas
            .mapNotNull { it.dimensaoProfissional?.id }
            .toSet()
            .takeIf { it.isNotEmpty() }
            ?.let(dimensaoProfissionalService::getById)
            .orEmpty()

        // Duplicate CNS values are removed first. Each matched professional is still loaded with
        // its own getProfissionalById call.
        val profissionaisPorCns = dimensoesPorId.values
            .mapNotNull { it.cns }
            .distinct()
            .takeIf { it.isNotEmpty() }
            ?.let(profissionalService::getProfissionalByCnsList)
            ?.mapValues { (_, profissionalId) ->
                profissionalService.getProfissionalById(profissionalId)
            }
            .orEmpty()

        // Dimensions without a CNS, or whose CNS found no professional, are dropped. If two
        // dimension ids share one CNS, both map to the same Profissional.
        return dimensoesPorId.mapNotNull { (idDimensao, dimensao) ->
            val profissional = dimensao.cns?.let(profissionaisPorCns::get)
            profissional?.let { idDimensao to it }
        }.toMap()
    }

    /**
     * The query covers exactly one citizen.
     */
    private fun createVisitasDomiciliaresQueryInput(
        cidadaoId: Long,
        dataInicioGestacao: LocalDate
    ): VisitasDomiciliaresQueryInput = VisitasDomiciliaresQueryInput(
        cidadaoIds = setOf(cidadaoId),
        period = Period(dataInicioGestacao, CalculadoraGestacional(dataInicioGestacao).calcularFimGravidez())
    )
}
