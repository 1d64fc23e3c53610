/*
 * Resolves the slot length of a lotação's agenda for the slot listing and the overlap check. It
 * asks one of two batch loaders, picked by the home-care flag, with a single-id set and reads the
 * entry for that id, falling back to a configured installation value.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.graphql.agenda.loader.DuracaoAgendamentoADByLotacaoIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.agenda.loader.DuracaoAgendamentoByLotacaoLoader

import java.time.Duration

import org.springframework.stereotype.Repository

@Repository
class DuracaoAgendamentoByLotacaoIdQuery(
    private val duracaoAgendamentoByLotacaoLoader: DuracaoAgendamentoByLotacaoLoader,
    private val duracaoAgendamentoADByLotacaoIdLoader: DuracaoAgendamentoADByLotacaoIdLoader,
    private val configuracao: Configuracao,
) {

    /**
     * The length of one slot of the lotação's agenda: the home-care one for a home-care lotação, else the CBO's or the
     * município's; where none is configured, the installation's home-care length.
     */
    fun execute(lotacaoId: Long, isAtencaoDomiciliar: Boolean = false): Duration {
        val loader = if (isAtencaoDomiciliar) duracaoAgendamentoADByLotacaoIdLoader else duracaoAgendamentoByLotacaoLoader
        // A lotação missing from the loader's map falls back to the configured value; for example,
        // a value of 30 gives a Duration of 30 minutes.
        val minutos = loader.execute(setOf(lotacaoId))[lotacaoId]
            ?: configuracao[Configuracao.tempoDuracaoAtendimentoDomiciliar]
        return Duration.ofMinutes(minutos.toLong())
    }
}
