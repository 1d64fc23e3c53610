package br.ufsc.bridge.pec.data.exception

/**
 * A record that was asked for does not exist. Thrown by DAO.safeFind and by queries whose single
 * result is missing.
 */
class EntityNotFoundException @JvmOverloads constructor(message: String? = null) : RuntimeException(message)
