package br.ufsc.bridge.pec.backend.module.atendimento.sncr.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.sncr.StatusNumeracaoReceitaSncrEnum
import br.ufsc.bridge.pec.model.sncr.q4.QNumeracaoReceitaSncr
import java.time.Clock
import java.time.Instant
import org.springframework.stereotype.Repository

/**
 * Marks the numbering RESERVADA for the given attempt and stamps dataReserva from the injected
 * clock. A UTILIZADA row is never reserved again, and the result is 0. A row already RESERVADA is
 * taken over by the new attempt and gets a fresh date.
 */
@Repository
class NumeracaoReceitaSncrReservarUpdate(private val dao: DAO, private val clock: Clock) {

    /**
     * Reserva uma numeração receita SNCR.
     *
     * @param numeracaoId a id da numeração.
     * @param uuidTentativaGeracao o UUID da tentativa de geração de receitas.
     * @return a quantidade de registros atualizados.
     */
    fun execute(numeracaoId: Long, uuidTentativaGeracao: String): Long =
        dao.queryFactory()
            .update(QNumeracaoReceitaSncr.numeracaoReceitaSncr)
            .set(QNumeracaoReceitaSncr.numeracaoReceitaSncr.status, StatusNumeracaoReceitaSncrEnum.RESERVADA)
            .set(QNumeracaoReceitaSncr.numeracaoReceitaSncr.uuidTentativaGeracao, uuidTentativaGeracao)
            .set(QNumeracaoReceitaSncr.numeracaoReceitaSncr.dataReserva, Instant.now(clock))
            .where(
                QNumeracaoReceitaSncr.numeracaoReceitaSncr.id.eq(numeracaoId)
                    .and(QNumeracaoReceitaSncr.numeracaoReceitaSncr.status
                            .ne(StatusNumeracaoReceitaSncrEnum.UTILIZADA))
            )
            .execute()
}
