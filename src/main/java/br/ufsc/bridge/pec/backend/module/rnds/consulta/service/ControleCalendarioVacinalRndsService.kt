package br.ufsc.bridge.pec.backend.module.rnds.consulta.service

import br.ufsc.bridge.pec.backend.app.config.properties.BridgeProperties
import br.ufsc.bridge.pec.backend.module.rnds.consulta.command.ControleCalendarioVacinalRndsByMunicipioIdQuery
import br.ufsc.bridge.pec.backend.module.rnds.consulta.command.ControleCalendarioVacinalRndsSave
import br.ufsc.bridge.pec.backend.module.rnds.consulta.command.ControleCalendarioVacinalRndsUpdateDataCorte
import br.ufsc.bridge.pec.backend.module.rnds.consulta.command.ControleCalendarioVacinalRndsUpdateFalha
import br.ufsc.bridge.pec.backend.module.rnds.consulta.command.ControleCalendarioVacinalRndsUpdateFinalizarCiclo
import br.ufsc.bridge.pec.backend.module.rnds.consulta.command.ControleCalendarioVacinalRndsUpdateProgressoLote
import br.ufsc.bridge.pec.backend.module.rnds.consulta.command.ControleCalendarioVacinalRndsUpdateReiniciarCiclo
import br.ufsc.bridge.pec.backend.module.rnds.consulta.model.CriancaRosterDto
import br.ufsc.bridge.pec.model.rnds.ControleCalendarioVacinalRnds
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Encapsula a leitura/escrita do controle da consulta ao calendário vacinal da
 * RNDS por município em [ControleCalendarioVacinalRnds]: progresso dos lotes, início e
 * término do ciclo e registro de falhas com a próxima tentativa.
 */
@Service
class ControleCalendarioVacinalRndsService(
    private val controleCalendarioVacinalRndsByMunicipioIdQuery: ControleCalendarioVacinalRndsByMunicipioIdQuery,
    private val controleSave: ControleCalendarioVacinalRndsSave,
    private val controleUpdateProgressoLote: ControleCalendarioVacinalRndsUpdateProgressoLote,
    private val controleUpdateFinalizarCiclo: ControleCalendarioVacinalRndsUpdateFinalizarCiclo,
    private val updateDataCorteCiclo: ControleCalendarioVacinalRndsUpdateDataCorte,
    private val controleUpdateReiniciarCiclo: ControleCalendarioVacinalRndsUpdateReiniciarCiclo,
    private val controleUpdateFalha: ControleCalendarioVacinalRndsUpdateFalha,
    private val bridgeProperties: BridgeProperties,
) {

    fun getControleCalendarioVacinalRndsByMunicipioId(municipioId: Long): ControleCalendarioVacinalRnds? {
        return controleCalendarioVacinalRndsByMunicipioIdQuery.execute(municipioId)
    }

    @Transactional
    fun getControleCalendarioVacinalRnds(municipioId: Long): ControleCalendarioVacinalRnds {
        // Creates the controle when it is missing, in the same transaction that sets the cut-off
        // date.
        val controle = getControleCalendarioVacinalRndsByMunicipioId(municipioId)
            ?: controleSave.execute(municipioId)

        // The cut-off date is set only when absent, so repeated calls keep the first date.
        if (controle.dataCorteCiclo == null) {
            updateDataCorteCiclo.execute(controle, LocalDate.now())
        }

        return controle
    }

    /**
     * A cada lote indexado, registra a borda persistida: o maior [CriancaRosterDto.cidadaoVinculacaoEquipeId]
     * do lote e a [cargaAtual].
     */
    @Transactional
    fun registrarProgressoLote(municipioId: Long, lote: List<CriancaRosterDto>, cargaAtual: Long) {
        // maxOf throws NoSuchElementException on an empty batch, so callers must pass at least one
        // child.
        val controle = buscarExistente(municipioId)
        // Maior id carregado no lote.
        controleUpdateProgressoLote.execute(
            controle,
            lote.maxOf { it.cidadaoVinculacaoEquipeId },
            cargaAtual,
        )
    }

    /**
     * Reinicia o ciclo do município. Sem controle, não há ciclo para reiniciar (nada a fazer).
     */
    @Transactional
    fun reiniciarCiclo(municipioId: Long) {
        getControleCalendarioVacinalRndsByMunicipioId(municipioId)?.let { controle ->
            controleUpdateReiniciarCiclo.execute(controle)
        }
    }

    /**
     * Encerra o ciclo do município, cujo controle já deve existir.
     */
    @Transactional
    fun finalizarCiclo(municipioId: Long) {
        val controle = buscarExistente(municipioId)
        controleUpdateFinalizarCiclo.execute(controle)
    }

    /**
     * Registra uma falha de consulta e, se houver retentativa pedida pelo chamador,
     * devolve o Instant em que a próxima tentativa será executada. Nulo significa sem
     * nova tentativa: falha sem retentativa ou máximo de tentativas atingido — o município
     * aguarda a próxima execução agendada (cron semanal).
     */
    @Transactional
    fun registrarFalha(municipioId: Long, proximaTentativaEm: Duration?, erro: String?): Instant? {
        val controle = buscarExistente(municipioId)

        // A null counter counts as zero attempts.
        val tentativas = controle.tentativas ?: 0

        // When no retry is requested, the counter is not incremented and emRetry is cleared.
        if (proximaTentativaEm == null) {
            controleUpdateFalha.execute(controle, false, null, tentativas, erro)
            return null
        }

        val novaContagem = tentativas + 1

        // Example with maxTentativas = 3: counts 0→1 and 1→2 schedule retries, but 2→3 stops. That
        // gives at most maxTentativas − 1 scheduled retries.
        if (novaContagem >= bridgeProperties.rnds.consulta.maxTentativas) {
            controleUpdateFalha.execute(controle, false, null, novaContagem, erro)
            return null
        }

        // The delay is measured from now, not from the first failure.
        val tentativaEm = Instant.now().plus(proximaTentativaEm)

        controleUpdateFalha.execute(controle, true, tentativaEm, novaContagem, erro)

        return tentativaEm
    }

    /**
     * Throws NullPointerException when no controle exists. Callers need it created first, for
     * example by getControleCalendarioVacinalRnds.
     */
    private fun buscarExistente(municipioId: Long): ControleCalendarioVacinalRnds {
        return getControleCalendarioVacinalRndsByMunicipioId(municipioId)!!
    }

}
