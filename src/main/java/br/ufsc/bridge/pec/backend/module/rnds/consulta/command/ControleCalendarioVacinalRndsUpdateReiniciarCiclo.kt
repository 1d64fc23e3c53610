/*
 * Restarts a cycle by clearing the same progress and retry fields that finalizing clears, while
 * leaving ultimaCarga and dataUltimaTentativa unchanged.
 */
package br.ufsc.bridge.pec.backend.module.rnds.consulta.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.rnds.ControleCalendarioVacinalRnds
import org.springframework.stereotype.Repository

@Repository
class ControleCalendarioVacinalRndsUpdateReiniciarCiclo(
    private val dao: DAO,
) {
    fun execute(controle: ControleCalendarioVacinalRnds) {
        controle.ultimoCidadaoVinculacaoEquipeId = null
        controle.menorCargaCiclo = null
        controle.dataCorteCiclo = null
        controle.emRetry = false
        controle.tentativas = 0
        controle.dataProximaTentativa = null
        controle.erro = null
        dao.persist(controle)
    }
}
