/*
 * Manages a professional's SNCR prescription numbers through a reservation keyed by a
 * generation-attempt UUID. reservar takes the first number returned by the reservable-numbers
 * query and tags it with the UUID. utilizar binds that UUID to a digital prescription code and
 * throws when its update changes no rows. devolver passes the same identifiers to the return
 * update. getSaldosByProfissionalId counts the query's rows per SNCR prescription type.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.sncr.service

import br.gov.bradebex.esus.enums.TipoReceita
import br.ufsc.bridge.pec.backend.common.PessimisticWriteLocker
import br.ufsc.bridge.pec.backend.module.atendimento.sncr.command.NumeracaoReceitaSncrDevolverUpdate
import br.ufsc.bridge.pec.backend.module.atendimento.sncr.command.NumeracaoReceitaSncrReservarUpdate
import br.ufsc.bridge.pec.backend.module.atendimento.sncr.command.NumeracaoReceitaSncrUtilizarUpdate
import br.ufsc.bridge.pec.backend.module.atendimento.sncr.command.NumeracoesReceitaSncrReservaveisByProfissionalIdAndTiposReceitaQuery
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.sncr.model.SaldoNumeracoesSncr
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest
import br.ufsc.bridge.pec.model.sncr.NumeracaoReceitaSncr
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Computed once and holds each TipoReceita whose isSncr is true, in enum declaration order, which
 * also fixes the order of the balances list.
 */
internal val TIPOS_RECEITA_SNCR = TipoReceita.entries.filter(TipoReceita::isSncr)

@Service
class NumeracaoReceitaSncrService(
    private val pessimisticWriteLocker: PessimisticWriteLocker,
    private val numeracoesReceitaSncrReservaveisByProfissionalIdAndTiposReceitaQuery:
        NumeracoesReceitaSncrReservaveisByProfissionalIdAndTiposReceitaQuery,
    private val numeracaoReceitaSncrReservarUpdate: NumeracaoReceitaSncrReservarUpdate,
    private val numeracaoReceitaSncrUtilizarUpdate: NumeracaoReceitaSncrUtilizarUpdate,
    private val numeracaoReceitaSncrDevolverUpdate: NumeracaoReceitaSncrDevolverUpdate
) {
    @Transactional
    fun reservar(profissionalId: Long, tipoReceita: TipoReceita, uuidTentativaGeracao: String): String {
        // Serializes concurrent reservations for the same professional
        pessimisticWriteLocker.useLockReservaNumeracaoSncr(profissionalId)
        // Only the first row is used. With no rows this is null and control falls through to the
        // exception below.
        val numeracaoReceitaSncr: NumeracaoReceitaSncr? =
            numeracoesReceitaSncrReservaveisByProfissionalIdAndTiposReceitaQuery
                .execute(profissionalId, listOf(tipoReceita))
                .firstOrNull()

        if (numeracaoReceitaSncr != null) {
            val numeracaoReceitaSncrAtualizada = numeracaoReceitaSncrReservarUpdate.execute(
                numeracaoId = numeracaoReceitaSncr.id,
                uuidTentativaGeracao = uuidTentativaGeracao
            )
            // A zero count means the reserve update changed no row, so no number is returned and
            // the same error as the not-found case is thrown.
            if (numeracaoReceitaSncrAtualizada != 0L) {
                return numeracaoReceitaSncr.numero
            }
        }

        throw HttpBadRequest(
            "Não é possível gerar a prescrição digital pois o profissional não possui numeração disponível para esse " +
                    "tipo de receita."
        )
    }

    @Transactional
    fun utilizar(profissionalId: Long, uuidTentativaGeracao: String, codigoPrescricaoDigital: String) {
        // Success is judged only by this update count; there is no lookup beforehand.
        val atualizadas = numeracaoReceitaSncrUtilizarUpdate.execute(
            profissionalId = profissionalId,
            uuidTentativaGeracao = uuidTentativaGeracao,
            codigoPrescricaoDigital = codigoPrescricaoDigital
        )
        if (atualizadas == 0L) {
            throw HttpBadRequest(
                "A reserva da numeração do SNCR desta prescrição não é mais válida. Gere a prescrição digital novamente."
            )
        }
    }

    @Transactional
    fun devolver(profissionalId: Long, uuidTentativaGeracao: String, codigoPrescricaoDigital: String) {
        // The update count is discarded, so a call that matches no row finishes without error.
        numeracaoReceitaSncrDevolverUpdate.execute(
            profissionalId = profissionalId,
            uuidTentativaGeracao = uuidTentativaGeracao,
            codigoPrescricaoDigital = codigoPrescricaoDigital
        )
    }

    // Runs without the lock or a transaction annotation, so the counts may shift under concurrent
    // reservations.
    fun getSaldosByProfissionalId(profissionalId: Long): List<SaldoNumeracoesSncr> {
        val quantidadeByTipoReceita = numeracoesReceitaSncrReservaveisByProfissionalIdAndTiposReceitaQuery
            .execute(profissionalId, TIPOS_RECEITA_SNCR)
            .groupingBy { it.tipoReceita }
            .eachCount()
        // Every SNCR type appears even without rows; for example, if rows exist for only one type,
        // that type gets its count and every other type gets 0.
        return TIPOS_RECEITA_SNCR.map { SaldoNumeracoesSncr(it, quantidadeByTipoReceita[it] ?: 0) }
    }
}
