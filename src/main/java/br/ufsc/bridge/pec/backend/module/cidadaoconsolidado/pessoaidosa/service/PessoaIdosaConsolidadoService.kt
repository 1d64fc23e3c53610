/*
 * Derives elderly indicators per citizen id from two shared batch queries. The measurements are
 * counted only where they hold weight and height together. The vaccines are those applied from the
 * theme's immunobiological list.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.pessoaidosa.service

import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.common.PESSOA_IDOSA_IMUNOBIOLOGICOS_IDS
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.command.FatoVacinacaoVacinaByCidadaosIdsQuery
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.command.MedicoesByCidadaosIdsQuery
import br.ufsc.bridge.pec.model.relatorio.FatoVacinacaoVacina
import org.springframework.stereotype.Service

/**
 * The elderly part of the consolidated citizen: the measurements of weight and height taken together, and the
 * vaccines of the theme (influenza) applied, per citizen.
 */
@Service
class PessoaIdosaConsolidadoService(
    private val medicoesByCidadaosIdsQuery: MedicoesByCidadaosIdsQuery,
    private val fatoVacinacaoVacinaByCidadaosIdsQuery: FatoVacinacaoVacinaByCidadaosIdsQuery,
) {

    /** Citizens without measurements have no entry. */
    fun getQuantidadeMedicoesSimultaneasPesoAltura(cidadaosIds: Set<Long>): Map<Long, Long> =
        medicoesByCidadaosIdsQuery.execute(cidadaosIds)
            .mapValues { (_, medicoes) -> medicoes.count { it.hasMedicaoPesoAltura }.toLong() }

    /**
     * Drops the citizen id from each pair and groups by it; the query's oldest-first order holds
     * within each citizen's list. Citizens without such vaccines have no entry.
     */
    fun getVacinasAplicadas(cidadaosIds: Set<Long>): Map<Long, List<FatoVacinacaoVacina>> =
        fatoVacinacaoVacinaByCidadaosIdsQuery.execute(cidadaosIds, PESSOA_IDOSA_IMUNOBIOLOGICOS_IDS)
            .groupBy({ it.cidadaoId }, { it.fatoVacinacaoVacina })
}
