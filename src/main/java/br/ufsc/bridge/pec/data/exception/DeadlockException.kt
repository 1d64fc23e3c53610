/*
 * isDeadlock tells whether any exception in a cause chain is a database deadlock, so a handler can
 * decide to wrap it in this exception with its retry message.
 */
package br.ufsc.bridge.pec.data.exception

import java.sql.SQLException

/**
 * The database ended the transaction to break a deadlock; the operation can be tried again.
 */
class DeadlockException(cause: Throwable) : RuntimeException(
    "A operação conflitou com outra operação simultânea no banco de dados. Tente novamente.",
    cause,
) {

    /**
     * The walk ends at a null cause or one that is its own cause; either code alone is enough to
     * match.
     */
    companion object {
        // SQLSTATE deadlock_detected of PostgreSQL and error code of ORA-00060
        private const val POSTGRES_DEADLOCK_STATE = "40P01"
        private const val ORACLE_DEADLOCK_CODE = 60

        /**
         * Whether a deadlock reported by the database is among the causes of the given exception.
         */
        @JvmStatic
        fun isDeadlock(exception: Throwable): Boolean =
            generateSequence(exception) { it.cause.takeIf { cause -> cause !== it } }
                .filterIsInstance<SQLException>()
                .any { it.sqlState == POSTGRES_DEADLOCK_STATE || it.errorCode == ORACLE_DEADLOCK_CODE }
    }
}
