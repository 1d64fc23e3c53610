/*
 * Answers the diabetes indicators for a batch of citizen ids, each as a map keyed by citizen id.
 * Attendances, foot evaluations and hemoglobin measurements come from shared queries, with the
 * attendance query given the diabetes CID10 and CIAP2 lists. Only the latest hemoglobin request is
 * queried here, against the mart through the citizen fact.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.service

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.command.AtendimentoProfissionalByCidadaosIdsQuery
import br.ufsc.bridge.pec.backend.module.atendimento.model.AtendimentoProfissionalByCidadaoIdDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.LISTA_TEMATICA_DIABETES_CIAP2
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.LISTA_TEMATICA_DIABETES_CID10
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.command.UltimaDataAvaliacaoPesByCidadaosIdsQuery
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.command.UltimaMedicaoHemoglobinaGlicadaByCidadaosIdsQuery
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.model.ExameBasicoConsolidadoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec.fatoCidadaoPec as qFatoCidadaoPec
import br.ufsc.bridge.pec.model.relatorio.q4.QMartDiabetes.martDiabetes as qMartDiabetes
import java.time.LocalDate
import org.springframework.stereotype.Service

/**
 * The diabetes part of the consolidated citizen: the attendances that evaluated diabetes (a CID10 or CIAP2 of its
 * thematic list), the last foot evaluation and glycated hemoglobin, per citizen. The last request of the glycated
 * hemoglobin comes from the diabetes mart, which records it.
 */
@Service
class DiabetesCidadaoConsolidadoService(
    private val atendimentoProfissionalByCidadaosIdsQuery: AtendimentoProfissionalByCidadaosIdsQuery,
    private val ultimaDataAvaliacaoPesByCidadaosIdsQuery: UltimaDataAvaliacaoPesByCidadaosIdsQuery,
    private val ultimaMedicaoHemoglobinaGlicadaByCidadaosIdsQuery: UltimaMedicaoHemoglobinaGlicadaByCidadaosIdsQuery,
    private val dao: DAO,
) {

    /**
     * Filtering by these codes and grouping by citizen are done by the shared query.
     * getUltimaConsulta calls this method again, so each call runs the query anew.
     */
    fun getAtendimentos(cidadaosIds: Set<Long>): Map<Long, List<AtendimentoProfissionalByCidadaoIdDto>> =
        atendimentoProfissionalByCidadaosIdsQuery.execute(
            cidadaosIds,
            cid10s = LISTA_TEMATICA_DIABETES_CID10,
            ciaps = LISTA_TEMATICA_DIABETES_CIAP2,
        )

    /** The latest of those attendances (by start). */
    fun getUltimaConsulta(cidadaosIds: Set<Long>): Map<Long, AtendimentoProfissionalByCidadaoIdDto> =
        getAtendimentos(cidadaosIds).mapValues { (_, atendimentos) -> atendimentos.maxBy { it.dataHorarioInicio } }

    /**
     * Delegates; the map's value type lets a citizen carry a null date.
     */
    fun getUltimaDataAvaliacaoPes(cidadaosIds: Set<Long>): Map<Long, LocalDate?> =
        ultimaDataAvaliacaoPesByCidadaosIdsQuery.execute(cidadaosIds)

    /**
     * Delegates to the measurement query, with no extra filtering here.
     */
    fun getUltimaMedicaoHemoglobinaGlicada(cidadaosIds: Set<Long>): Map<Long, ExameBasicoConsolidadoDto> =
        ultimaMedicaoHemoglobinaGlicadaByCidadaosIdsQuery.execute(cidadaosIds)

    /** Citizens without a request in the mart have no entry. */
    fun getUltimaSolicitacaoHemoglobinaGlicada(cidadaosIds: Set<Long>): Map<Long, LocalDate> {
        // Empty ids give an empty map and no query.
        if (cidadaosIds.isEmpty()) return emptyMap()
        // The citizen fact is joined only to reach cidadaoId, which the IN filter makes non-null,
        // so the !! below can't fail. Rows without a request date are excluded, so every value
        // comes from a real date. Example: rows (7, March) and (7, May) end as 7 → May.
        return dao.queryFactory()
            .select(qFatoCidadaoPec.cidadaoId, qMartDiabetes.dtSolicitacaoHemoglobinaGlicada)
            .from(qMartDiabetes)
            .join(qFatoCidadaoPec).on(qFatoCidadaoPec.id.eq(qMartDiabetes.coFatCidadaoPec))
            .where(qFatoCidadaoPec.cidadaoId.`in`(cidadaosIds), qMartDiabetes.dtSolicitacaoHemoglobinaGlicada.isNotNull)
            .orderBy(qMartDiabetes.dtSolicitacaoHemoglobinaGlicada.asc())
            .fetch()
            // ascending order: the latest request of a citizen with several fact rows overwrites the earlier ones
            .associate { it.get(qFatoCidadaoPec.cidadaoId)!! to DateUtils.asLocalDate(it.get(qMartDiabetes.dtSolicitacaoHemoglobinaGlicada)) }
    }
}
