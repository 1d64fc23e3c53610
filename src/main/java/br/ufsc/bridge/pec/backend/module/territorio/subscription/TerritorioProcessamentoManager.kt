/*
 * Keeps the thread-safe set of process tokens now running; a token counts as running from its add
 * until its remove.
 */
package br.ufsc.bridge.pec.backend.module.territorio.subscription

import java.util.Collections
import org.springframework.stereotype.Component

@Component
class TerritorioProcessamentoManager {

    /**
     * Token de um processo em andamento
     */
    private val runningProcessTokens = Collections.synchronizedSet<String?>(HashSet())

    fun addRunningProcessToken(token: String) {
        // Adding a token that is already present keeps one entry, so a single remove clears it.
        runningProcessTokens.add(token)
    }

    fun removeRunningProcessToken(token: String) {
        runningProcessTokens.remove(token)
    }

    fun isRunningProcess(token: String): Boolean {
        return runningProcessTokens.contains(token)
    }
}
