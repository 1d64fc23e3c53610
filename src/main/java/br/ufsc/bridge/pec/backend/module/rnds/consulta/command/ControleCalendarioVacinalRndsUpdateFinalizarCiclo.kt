/*
 * Closes a cycle. It promotes the smallest load seen during the cycle to ultimaCarga, clears the
 * cycle progress and retry state, and stamps the attempt time.
 */
package br.ufsc.bridge.pec.backend.module.rnds.consulta.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.rnds.ControleCalendarioVacinalRnds
import java.time.Instant
import org.springframework.stereotype.Repository

@Repository
class ControleCalendarioVacinalRndsUpdateFinalizarCiclo(
    private val dao: DAO,
) {
    fun execute(controle: ControleCalendarioVacinalRnds) {
        // This copy must happen before menorCargaCiclo is cleared below. If no batch recorded a
        // load, ultimaCarga keeps its earlier value.
        controle.menorCargaCiclo?.let {
            controle.ultimaCarga = it
        }
        controle.ultimoCidadaoVinculacaoEquipeId = null
        controle.menorCargaCiclo = null
        controle.dataCorteCiclo = null
        controle.emRetry = false
        controle.tentativas = 0
        controle.dataUltimaTentativa = Instant.now()
        controle.dataProximaTentativa = null
        controle.erro = null
        dao.persist(controle)
    }
}
