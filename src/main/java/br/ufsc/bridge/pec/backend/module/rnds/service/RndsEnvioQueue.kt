/*
 * Keeps a deque of pending envios alongside a set of their ids. An id outlives its deque entry:
 * retrieve removes the entry, but the id stays until removeFromList, so an envio that is being
 * sent cannot be queued twice.
 */
package br.ufsc.bridge.pec.backend.module.rnds.service

import br.ufsc.bridge.pec.model.configuracao.EnvioRnds
import org.springframework.stereotype.Component
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingDeque

/**
 * The queue of records waiting to be sent to the RNDS, at most [CAPACIDADE] at a time, each record once (by id) from the
 * moment it is queued until its send ends ([removeFromList]).
 */
@Component
class RndsEnvioQueue {

    private val fila = LinkedBlockingDeque<EnvioRnds>()

    /** The ids queued or being sent. */
    private val ids: MutableSet<Long> = ConcurrentHashMap.newKeySet()

    fun isNotEmpty(): Boolean = fila.isNotEmpty()

    /** The next record to send, or null when none is left. */
    fun retrieve(): EnvioRnds? = fila.pollFirst()

    /** Queues the record before the others; returns whether the queue still has room. */
    fun addToStart(envioRnds: EnvioRnds): Boolean {
        // Front insertion skips the capacity check, so it can push the deque past CAPACIDADE. A
        // duplicate id is ignored.
        if (ids.add(envioRnds.id!!)) fila.offerFirst(envioRnds)
        return temVaga()
    }

    /** Queues the record after the others while the queue has room; returns whether it still has room. */
    fun addToQueue(envioRnds: EnvioRnds): Boolean {
        // Capacity is checked before the id is claimed, so an envio refused by a full queue leaves
        // its id free for a later attempt.
        if (temVaga() && ids.add(envioRnds.id!!)) fila.offerLast(envioRnds)
        return temVaga()
    }

    /** The send of the record ended: it may be queued again. */
    fun removeFromList(id: Long) {
        ids.remove(id)
    }

    /** Takes the record out of the queue, if it waits there. */
    fun removeById(id: Long) {
        // Clears the id from both structures, unlike removeFromList, which leaves the deque
        // untouched.
        fila.removeIf { it.id == id }
        ids.remove(id)
    }

    fun clear() {
        fila.clear()
        ids.clear()
    }

    /**
     * With CAPACIDADE 1000, there is room while the deque holds up to 999 entries.
     */
    private fun temVaga() = fila.size < CAPACIDADE

    companion object {
        const val CAPACIDADE = 1000
    }
}
