/*
 * Serves the hypertension indicators for a batch of citizen ids by handing the hypertension CID10
 * and CIAP2 lists to two shared queries, one for attendances and one for measurements, each result
 * keyed by citizen id. getUltimaConsulta runs the attendance query again rather than sharing a
 * result with getAtendimentos.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.hipertensao.service

import br.ufsc.bridge.pec.backend.module.atendimento.command.AtendimentoProfissionalByCidadaosIdsQuery
import br.ufsc.bridge.pec.backend.module.atendimento.model.AtendimentoProfissionalByCidadaoIdDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.command.MedicoesByCidadaosIdsQuery
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.hipertensao.LISTA_TEMATICA_HIPERTENSAO_CIAP2
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.hipertensao.LISTA_TEMATICA_HIPERTENSAO_CID10
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.model.MedicoesCidadaoConsolidadoDto
import org.springframework.stereotype.Service

/**
 * The hypertension part of the consolidated citizen: the attendances that evaluated hypertension (a CID10 or CIAP2
 * of its thematic list) and the measurements taken in them, per citizen.
 */
@Service
class HipertensaoCidadaoConsolidadoService(
    private val atendimentoProfissionalByCidadaosIdsQuery: AtendimentoProfissionalByCidadaosIdsQuery,
    private val medicoesByCidadaosIdsQuery: MedicoesByCidadaosIdsQuery,
) {

    /**
     * Uses the same shared attendance query as the diabetes service, with the hypertension codes;
     * how the codes filter is up to that query.
     */
    fun getAtendimentos(cidadaosIds: Set<Long>): Map<Long, List<AtendimentoProfissionalByCidadaoIdDto>> =
        atendimentoProfissionalByCidadaosIdsQuery.execute(
            cidadaosIds,
            cid10s = LISTA_TEMATICA_HIPERTENSAO_CID10,
            ciaps = LISTA_TEMATICA_HIPERTENSAO_CIAP2,
        )

    /** The latest of those attendances (by start). */
    fun getUltimaConsulta(cidadaosIds: Set<Long>): Map<Long, AtendimentoProfissionalByCidadaoIdDto> =
        getAtendimentos(cidadaosIds).mapValues { (_, atendimentos) -> atendimentos.maxBy { it.dataHorarioInicio } }

    /**
     * The same code lists go to the measurement query, so both results are restricted by the same
     * thematic codes.
     */
    fun getMedicoes(cidadaosIds: Set<Long>): Map<Long, List<MedicoesCidadaoConsolidadoDto>> =
        medicoesByCidadaosIdsQuery.execute(
            cidadaosIds,
            cid10s = LISTA_TEMATICA_HIPERTENSAO_CID10,
            ciaps = LISTA_TEMATICA_HIPERTENSAO_CIAP2,
        )
}
