package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.service

import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.saudebucal.command.AtendimentosSaudeBucalByCidadaosIdsQuery
import org.springframework.stereotype.Service

/**
 * The procedures recorded in the plans of the citizens' attendances.
 */
@Service
class PlanoAtendimentoService(
    private val atendimentosSaudeBucalByCidadaosIdsQuery: AtendimentosSaudeBucalByCidadaosIdsQuery,
) {

    /** How many of the procedures (SIGTAP codes) the plans of each citizen's finished attendances hold; none gives no entry. */
    fun getQuantidadeProcedimentosByProcedimentosAndCidadaoIds(cidadaosIds: Set<Long>, codigos: Set<String>): Map<Long, Long> =
        atendimentosSaudeBucalByCidadaosIdsQuery.quantidadeProcedimentosPlano(cidadaosIds, codigos)
}
