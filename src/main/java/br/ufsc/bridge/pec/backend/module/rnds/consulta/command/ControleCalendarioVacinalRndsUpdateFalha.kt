/*
 * Records the outcome of an attempt on a control. It stamps the current time as the last attempt
 * and stores the caller's error, retry flag, next attempt time and attempt count.
 */
package br.ufsc.bridge.pec.backend.module.rnds.consulta.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.rnds.ControleCalendarioVacinalRnds
import java.time.Instant
import org.springframework.stereotype.Repository

@Repository
class ControleCalendarioVacinalRndsUpdateFalha(
    private val dao: DAO,
) {
    fun execute(
        controle: ControleCalendarioVacinalRnds,
        emRetry: Boolean,
        dataProximaTentativa: Instant?,
        tentativas: Int,
        erro: String?,
    ) {
        controle.dataUltimaTentativa = Instant.now()
        controle.erro = erro
        controle.emRetry = emRetry
        controle.dataProximaTentativa = dataProximaTentativa
        // The count is stored as given rather than incremented here, so the caller supplies the
        // new total.
        controle.tentativas = tentativas
        dao.persist(controle)
    }
}
