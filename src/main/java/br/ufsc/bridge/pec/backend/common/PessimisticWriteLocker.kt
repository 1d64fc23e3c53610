/*
 * Each public method picks a lock kind and its keys, then funnels into lock, which folds them into
 * one 64-bit key and blocks in PostgreSQL until that key's advisory lock is free. Transactions
 * that take the same kind with equal keys therefore run one after another, while locks of
 * different kinds never collide. The class-level MANDATORY propagation makes a call without an
 * open transaction fail instead of starting a new one.
 */
package br.ufsc.bridge.pec.backend.common

import org.springframework.stereotype.Component
import org.springframework.transaction.annotation.Propagation
import org.springframework.transaction.annotation.Transactional

import java.time.LocalDate
import java.util.Objects

import javax.persistence.EntityManager
import javax.persistence.PersistenceContext

/**
 * Write locks that serialize the transactions changing the same record (or creating records for
 * the same key). Each lock is a PostgreSQL transaction-level advisory lock: it waits while another
 * transaction holds it and is released when the calling transaction commits or rolls back, so it
 * must be taken inside the caller's transaction.
 */
@Component
@Transactional(propagation = Propagation.MANDATORY)
class PessimisticWriteLocker {

    @PersistenceContext
    private lateinit var entityManager: EntityManager

    fun useLockAtendimento(atendimentoId: Long) = lock(LockType.ATENDIMENTO, atendimentoId)

    fun useLockCidadao(cidadaoId: Long) = lock(LockType.CIDADAO, cidadaoId)

    fun useLockUpdateAgendamento(agendamentoId: Long) = lock(LockType.UPDATE_AGENDAMENTO, agendamentoId)

    /**
     * Creations of appointments for the same unit and day run one at a time.
     */
    fun useLockCreateAgendamento(unidadeSaudeId: Long, date: LocalDate) =
        lock(LockType.CREATE_AGENDAMENTO, unidadeSaudeId, date)

    fun useLockCreateCidadaoGarantiaAcesso(cidadaoId: Long, unidadeSaudeId: Long) =
        lock(LockType.CREATE_CIDADAO_GARANTIA_ACESSO, cidadaoId, unidadeSaudeId)

    fun useLockUpdateCidadaoGarantiaAcesso(cidadaoId: Long, unidadeSaudeId: Long) =
        lock(LockType.UPDATE_CIDADAO_GARANTIA_ACESSO, cidadaoId, unidadeSaudeId)

    fun useLockReservaNumeracaoSncr(profissionalId: Long) = lock(LockType.RESERVA_NUMERACAO_SNCR, profissionalId)

    /**
     * The ordinal fills the top byte and the hash fills the low 32 bits (sign-extended), so two
     * kinds never share a key. E.g. Objects.hash(5L) is 36: ATENDIMENTO 5 locks key 36, and
     * CIDADAO 5 locks 72057594037927972.
     */
    private fun lock(type: LockType, vararg keys: Any) {
        // Equal keys of one type always give the same lock; two different keys that share a hash
        // only wait for each other.
        val key = (type.ordinal.toLong() shl 56) xor Objects.hash(*keys).toLong()
        // The outer select 1 gives singleResult a plain row instead of the lock function's void
        // value, and the bigint cast picks its single-key form. The call returns only once the
        // lock is held.
        entityManager
            .createNativeQuery("select 1 from (select pg_advisory_xact_lock(cast(:key as bigint))) as l")
            .setParameter("key", key)
            .singleResult
    }

    /**
     * Ordinals enter the keys: a kind appended at the end leaves the other kinds' keys unchanged,
     * while reordering the entries changes them.
     */
    private enum class LockType {
        ATENDIMENTO,
        CIDADAO,
        UPDATE_AGENDAMENTO,
        CREATE_AGENDAMENTO,
        CREATE_CIDADAO_GARANTIA_ACESSO,
        UPDATE_CIDADAO_GARANTIA_ACESSO,
        RESERVA_NUMERACAO_SNCR,
    }
}
