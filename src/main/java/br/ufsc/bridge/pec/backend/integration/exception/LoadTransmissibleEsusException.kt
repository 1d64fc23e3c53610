package br.ufsc.bridge.pec.backend.integration.exception

/**
 * A transmissible record (a form) that could not be read back: missing, or its content unreadable.
 */
class LoadTransmissibleEsusException(message: String, cause: Throwable? = null) : Exception(message, cause)
