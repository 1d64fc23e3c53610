/*
 * Removes Busca Ativa vaccination pendencies whose target dose is already satisfied by an
 * equivalent dose the citizen received, according to data warehouse records. Both public overloads
 * feed their pendencies to buscarDosesAtendidasPorEquivalencia, which returns a map from citizen
 * id to satisfied target doses. Each overload then drops any pendency whose (imunobiologicoId,
 * doseId) pair is in that citizen's set. The lookup keeps only pendencies that have a citizen and
 * a configured equivalence rule, fetches applied records by CPF and CNS, and lets
 * EquivalenciaVacinacaoService evaluate each citizen's target doses. The service keeps no state
 * between calls.
 */
package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.service

import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.command.RegistrosAplicadosDwByCidadaosCpfOrCnsQueryNext
import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.model.BuscaAtivaVacinacaoReportDto
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoGrupoService
import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinaImunoDto
import br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia.DoseAplicadaVacinacao
import br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia.DoseVacinacao
import br.ufsc.bridge.pec.backend.module.vacinacao.service.EquivalenciaVacinacaoService
import org.springframework.stereotype.Service

/**
 * Serviço que remove pendências de Busca Ativa atendidas por doses equivalentes,
 * consultando os registros aplicados no Data Warehouse.
 */
@Service
class EquivalenciasBuscaAtivaVacinacaoService(
    private val registrosAplicadosDwQuery: RegistrosAplicadosDwByCidadaosCpfOrCnsQueryNext,
    private val equivalenciaService: EquivalenciaVacinacaoService,
    private val cidadaoGrupoService: CidadaoGrupoService
) {
    /**
     * Remove, das pendências por acompanhamento, as doses de destino atendidas por equivalência.
     * Acompanhamentos que ficam sem pendências são descartados.
     */
    fun removerPendenciasAtendidasPorEquivalencia(
        pendenciasPorIdAcompanhamento: Map<Long, List<BuscaAtivaVacinaImunoDto>>
    ): Map<Long, List<BuscaAtivaVacinaImunoDto>> {
        // Flattening every group lets a single warehouse query serve all acompanhamentos instead
        // of one query per group.
        val dosesAtendidasPorCidadao = buscarDosesAtendidasPorEquivalencia(
            pendenciasPorIdAcompanhamento.values.flatten()
        )
        return pendenciasPorIdAcompanhamento
            .mapValues { (_, pendencias) ->
                pendencias.filter { pendencia ->
                    val destino = destino(pendencia.imunobiologicoId, pendencia.doseId)
                    // Citizens missing from the map (no id, no rule, or nothing satisfied) get an
                    // empty set, so their pendencies are kept.
                    val atendidas = dosesAtendidasPorCidadao[pendencia.cidadaoId].orEmpty()
                    // A null destino, meaning a missing imunobiologico or dose id, is never in the
                    // set, so such pendencies always survive.
                    destino !in atendidas
                }
            }
            .filterValues { it.isNotEmpty() }
    }

    /**
     * Remove das pendências informadas as doses de destino atendidas por equivalência.
     */
    fun removerPendenciasAtendidasPorEquivalencia(
        pendencias: List<BuscaAtivaVacinacaoReportDto>
    ): List<BuscaAtivaVacinacaoReportDto> {
        // Report rows are converted to the shared DTO only to feed the lookup. Null names and dose
        // acronyms become empty strings because the lookup never reads those fields.
        val modelos = pendencias.map { pendencia ->
            BuscaAtivaVacinaImunoDto(
                id = pendencia.id,
                cidadaoId = pendencia.cidadaoId,
                cpfCidadao = pendencia.cpfCidadao,
                nome = pendencia.nomeImuno.orEmpty(),
                siglaDose = pendencia.siglaDose.orEmpty(),
                imunobiologicoId = pendencia.imunobiologicoId,
                doseId = pendencia.doseId
            )
        }

        val dosesAtendidasPorCidadao = buscarDosesAtendidasPorEquivalencia(modelos)

        // The original report rows are filtered, so the result keeps the input type and order.
        return pendencias.filter { pendencia ->
            val destino = destino(pendencia.imunobiologicoId, pendencia.doseId)
            val atendidas = dosesAtendidasPorCidadao[pendencia.cidadaoId].orEmpty()
            destino !in atendidas
        }
    }

    private fun buscarDosesAtendidasPorEquivalencia(
        pendencias: List<BuscaAtivaVacinaImunoDto>
    ): Map<Long, Set<DoseVacinacao>> {
        // Pendencies without a citizen id or without a rule for their target are skipped, so they
        // never widen the warehouse query.
        val pendenciasComEquivalenciaConfigurada = pendencias
            .filter { it.cidadaoId != null }
            .filter { pendencia ->
                val destino = destino(pendencia.imunobiologicoId, pendencia.doseId)
                destino != null && equivalenciaService.possuiRegraPara(destino)
            }

        // checkNotNull cannot fail here because null citizen ids were filtered out above.
        val pendenciasPorCidadao = pendenciasComEquivalenciaConfigurada.groupBy { checkNotNull(it.cidadaoId) }
        // Returning early avoids calling the CNS lookup and the warehouse query with empty lists.
        if (pendenciasPorCidadao.isEmpty()) return emptyMap()

        val cpfs = pendenciasPorCidadao.values
            .flatten()
            .mapNotNull { it.cpfCidadao }
            .distinct()

        // CPFs come from the pendencies, while CNS numbers come from the citizen group service by
        // the grouped citizen ids. Both are passed to the warehouse query.
        val cns = cidadaoGrupoService.getCnsByCidadaoMasterIds(pendenciasPorCidadao.keys.toList())

        // Warehouse rows are grouped by their own cidadaoId, which must equal the pendency's
        // cidadaoId for the per-citizen lookup below to find them.
        val registrosAplicadosPorCidadao = registrosAplicadosDwQuery.execute(cpfs, cns)
            .groupBy(
                keySelector = { it.cidadaoId },
                valueTransform = {
                    DoseAplicadaVacinacao(
                        imunobiologicoId = it.imunobiologicoId,
                        doseId = it.doseId,
                        dataAplicacao = it.dataAplicacao,
                        quantidadeAplicacoes = it.quantidadeAplicacoes
                    )
                }
            )

        // For example, if citizen 7 has pending targets A and B and avaliarDoses marks only A as
        // atendida, the entry becomes 7 -> {A}, and only B's pendency survives the filter.
        return pendenciasPorCidadao.mapValues { (cidadaoId, pendenciasDoCidadao) ->
            val dosesDestino = pendenciasDoCidadao
                .mapNotNull { destino(it.imunobiologicoId, it.doseId) }
                .toSet()

            equivalenciaService.avaliarDoses(
                dosesAplicadas = registrosAplicadosPorCidadao[cidadaoId].orEmpty(),
                destinos = dosesDestino
            )
                .filterValues { it.atendida }
                .keys
        }
    }

    /**
     * Builds the key used to compare pendencies with evaluated doses. It is null when either id is
     * missing.
     */
    private fun destino(imunobiologicoId: Long?, doseId: Long?): DoseVacinacao? =
        if (imunobiologicoId != null && doseId != null) {
            DoseVacinacao(imunobiologicoId = imunobiologicoId, doseId = doseId)
        } else {
            null
        }
}
