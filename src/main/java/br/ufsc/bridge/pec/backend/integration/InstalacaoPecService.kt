/*
 * Declares one question: whether this installation is a pilot one.
 */
package br.ufsc.bridge.pec.backend.integration

/**
 * A service about the running installation (InstalacaoPilotoService is one).
 */
interface InstalacaoPecService {
    fun isInstalacaoPiloto(): Boolean
}
