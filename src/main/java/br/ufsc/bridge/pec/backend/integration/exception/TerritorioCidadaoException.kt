package br.ufsc.bridge.pec.backend.integration.exception

/**
 * A citizen linked to a household's family can't take part in its ficha (missing or not active).
 */
class TerritorioCidadaoException(message: String) : RuntimeException(message)
