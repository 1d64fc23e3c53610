/*
 * Records the outcome of one send attempt on an envio row with a single transactional bulk update
 * by id, stamping the attempt time from the injected clock.
 */
package br.ufsc.bridge.pec.backend.module.rnds.command

import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.configuracao.q4.QEnvioRnds
import br.ufsc.bridge.pec.model.enums.StatusEnvioRndsEnum
import java.time.Clock
import java.time.Instant
import org.springframework.stereotype.Repository
import org.springframework.transaction.annotation.Transactional

@Repository
class EnvioRndsStatusUpdate(
    private val dao: DAO,
    private val clock: Clock
)  {

    @Transactional
    fun execute (
        idEnvioRnds: Long,
        status: StatusEnvioRndsEnum,
        necessitaEnvio: Boolean,
        idRnds: String?,
        mensagemErro: String? = null,
        possivelSolucao: String? = null
    ): Long {
        // The counter is incremented in SQL rather than read first; for example 19 becomes 20, the
        // count InativarEnviosRndsTentativasExcedidasQuery treats as the limit.
        val query = dao.queryFactory().update(QEnvioRnds.envioRnds)
            .set(QEnvioRnds.envioRnds.statusEnvio, status)
            .set(QEnvioRnds.envioRnds.dataUltimaTentativa, Instant.now(clock))
            .set(QEnvioRnds.envioRnds.necessitaEnvio, necessitaEnvio)
            .set(QEnvioRnds.envioRnds.numeroTentativasEnvio, QEnvioRnds.envioRnds.numeroTentativasEnvio.add(1))
            .where(QEnvioRnds.envioRnds.id.eq(idEnvioRnds))

        // Unlike every other column here, idUnicoRnds is only set through notNull's block.
        notNull(idRnds) {
            query.set(QEnvioRnds.envioRnds.idUnicoRnds, it)
        }

        // Both are set even when null, so a call without them clears the error text left by an
        // earlier attempt.
        query.set(QEnvioRnds.envioRnds.descricaoErro, mensagemErro)
        query.set(QEnvioRnds.envioRnds.possivelSolucao, possivelSolucao)

        return query.execute()
    }
}
