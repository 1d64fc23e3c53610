package br.ufsc.bridge.pec.data.exception

/**
 * A record could not be removed because other records still refer to it. Thrown by
 * DAO.safeRemove.
 */
class ReferencedObjectException(cause: Throwable) : RuntimeException(
    "Não é possível excluir o registro, pois ele é utilizado por outros registros.",
    cause,
)
