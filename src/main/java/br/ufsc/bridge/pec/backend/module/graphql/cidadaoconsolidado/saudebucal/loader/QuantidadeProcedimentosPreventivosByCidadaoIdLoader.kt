/*
 * Counts the procedures in LISTA_TEMATICA_SAUDE_BUCAL_PROCEDIMENTO_PREVENTIVO per citizen from two
 * sources: odontological attendances through AtendimentoOdontoService and care plans through
 * PlanoAtendimentoService. Both batch queries are submitted to SmallTaskThreadPoolHolder before
 * either is awaited. The results are then merged per citizen id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.saudebucal.loader

import br.ufsc.bridge.pec.backend.app.pool.SmallTaskThreadPoolHolder
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.service.AtendimentoOdontoService
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.service.PlanoAtendimentoService
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.saudebucal.LISTA_TEMATICA_SAUDE_BUCAL_PROCEDIMENTO_PREVENTIVO
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.util.notNull
import org.springframework.stereotype.Component

@Component
class QuantidadeProcedimentosPreventivosByCidadaoIdLoader(
    private val atendimentoOdontoService: AtendimentoOdontoService,
    private val planoAtendimentoService: PlanoAtendimentoService,
) : Loader<Long, Long> {

    /**
     * Every requested id becomes a key, so the value is null when neither source has it. For
     * example, plan 2 and attendance 3 give 5, attendance 3 alone gives 3, and neither gives null.
     */
    override fun execute(keys: Set<Long>): Map<Long, Long?> {
        // Submitted without waiting, so this query can overlap with the plan query below until the
        // get calls.
        val atendimentosOdonto = SmallTaskThreadPoolHolder.supplyAsync {
            atendimentoOdontoService.getQuantidadeProcedimentosOdontologicos(
                keys,
                LISTA_TEMATICA_SAUDE_BUCAL_PROCEDIMENTO_PREVENTIVO
            )
        }
        val planosOdonto = SmallTaskThreadPoolHolder.supplyAsync {
            planoAtendimentoService.getQuantidadeProcedimentosByProcedimentosAndCidadaoIds(
                keys,
                LISTA_TEMATICA_SAUDE_BUCAL_PROCEDIMENTO_PREVENTIVO
            )
        }

        // The get calls block until each query finishes. A null result counts as an empty map, so
        // that source adds nothing for any id.
        val qtd_aplicacao_local_flur_mapa_atendimento_odonto = atendimentosOdonto.get() ?: emptyMap()
        val qtd_aplicacao_local_flur_mapa_plano_atendimento = planosOdonto.get() ?: emptyMap()

        // Soma as quantidades das duas fontes quando ambas existem; senão usa a que estiver presente
        return keys.associateWith { cidadaoId ->
            notNull(qtd_aplicacao_local_flur_mapa_plano_atendimento[cidadaoId]) { qtdPlano ->
                notNull(qtd_aplicacao_local_flur_mapa_atendimento_odonto[cidadaoId]) { qtdAtendimentoOdonto -> qtdPlano + qtdAtendimentoOdonto } ?: qtdPlano
            } ?: notNull(qtd_aplicacao_local_flur_mapa_atendimento_odonto[cidadaoId]) { it }
        }
    }

}
