/*
 * Marks one regulation request as failed in a single UPDATE. It sets the status to ERRO, stamps
 * the last send time from the injected clock, adds one to the attempt counter inside the SQL
 * expression rather than through a read-modify-write in memory, and stores the error message.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.esusregulacao.StatusEnvioEsusRegEnum
import br.ufsc.bridge.pec.model.esusregulacao.q4.QSolicitacaoEsusReg.solicitacaoEsusReg
import org.springframework.stereotype.Repository
import org.springframework.transaction.annotation.Transactional
import java.time.Clock
import java.time.Instant

@Repository
class SolicitacaoEsusRegulacaoEnvioErroUpdate(
    private val dao: DAO,
    private val clock: Clock,
) {
    /**
     * Returns the number of affected rows: 1 for an existing id and 0 for an unknown one, with no
     * exception thrown in the latter case.
     */
    @Transactional
    fun execute(
        id: Long,
        mensagem: String,
    ): Long =
        dao
            .queryFactory()
            .update(solicitacaoEsusReg)
            .set(solicitacaoEsusReg.statusEnvio, StatusEnvioEsusRegEnum.ERRO)
            .set(solicitacaoEsusReg.dataUltimoEnvio, Instant.now(clock))
            .set(solicitacaoEsusReg.tentativasEnvio, solicitacaoEsusReg.tentativasEnvio.add(1))
            .set(solicitacaoEsusReg.erroEnvio, mensagem)
            .where(solicitacaoEsusReg.id.eq(id))
            .execute()
}
