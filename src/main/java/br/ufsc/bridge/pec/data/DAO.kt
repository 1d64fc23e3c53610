/*
 * Spring repository through which data access reaches the injected EntityManager, which
 * @PersistenceContext binds to the current transaction. Most members delegate directly; safeFind
 * and safeRemove turn a missing row and a foreign-key refusal into the program's own exceptions.
 */
package br.ufsc.bridge.pec.data

import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.data.exception.ReferencedObjectException

import com.querydsl.jpa.HQLTemplates
import com.querydsl.jpa.impl.JPAQueryFactory

import java.sql.SQLException

import javax.persistence.EntityManager
import javax.persistence.PersistenceContext
import javax.persistence.PersistenceException
import javax.persistence.Query

import org.springframework.stereotype.Repository

/**
 * The way into the database for commands and queries: the entity operations of the current
 * persistence context and a QueryDSL query factory over it.
 */
@Repository
class DAO {

    @PersistenceContext
    private lateinit var entityManager: EntityManager

    /**
     * lazy because entityManager is injected after construction; reading the lateinit field in an
     * initializer would throw.
     */
    private val queryFactory by lazy { JPAQueryFactory(HQLTemplates.DEFAULT, entityManager) }

    fun queryFactory(): JPAQueryFactory = queryFactory

    /**
     * A reference to the row with this id, loaded only when one of its fields is read.
     */
    fun <T> getReference(type: Class<T>, id: Any?): T = entityManager.getReference(type, id)

    /**
     * final because an inline member may not be open.
     */
    final inline fun <reified T> getReference(id: Any?): T = getReference(T::class.java, id)

    fun persist(entity: Any) = entityManager.persist(entity)

    /**
     * The row with this id, or null when there is none. Typed T, as EntityManager.find is seen
     * from Kotlin, since callers read it both ways.
     */
    fun <T> find(type: Class<T>, id: Any?): T = entityManager.find(type, id)

    /**
     * The row with this id; EntityNotFoundException, with the message, when there is none.
     */
    @JvmOverloads
    fun <T> safeFind(type: Class<T>, id: Any?, message: String = "${type.simpleName} de id $id não encontrado(a)."): T =
        find(type, id) ?: throw EntityNotFoundException(message)

    /**
     * Uses the default message: for a class named X and id 7 it reads "X de id 7 não
     * encontrado(a).".
     */
    final inline fun <reified T> safeFind(id: Any?): T = safeFind(T::class.java, id)

    fun remove(entity: Any) = entityManager.remove(entity)

    /**
     * Removes the row at once; ReferencedObjectException when other rows still refer to it.
     */
    fun safeRemove(entity: Any) {
        try {
            entityManager.remove(entity)
            // flush sends the DELETE now, so a constraint violation is raised inside this try
            // rather than at a later flush or commit.
            entityManager.flush()
        } catch (e: PersistenceException) {
            // Only a foreign-key refusal is translated; any other persistence error is rethrown
            // unchanged.
            if (isForeignKeyViolation(e)) throw ReferencedObjectException(e)
            throw e
        }
    }

    fun refresh(entity: Any) = entityManager.refresh(entity)

    fun flush() = entityManager.flush()

    fun createNativeQuery(sql: String): Query = entityManager.createNativeQuery(sql)

    /**
     * Walks from the exception through its causes, ending at a null cause or one that is its own
     * cause; a PersistenceException wrapping an SQLException with SQLSTATE 23503 at any depth
     * matches.
     */
    private fun isForeignKeyViolation(exception: Throwable): Boolean =
        generateSequence(exception) { it.cause.takeIf { cause -> cause !== it } }
            .filterIsInstance<SQLException>()
            .any { it.sqlState == FOREIGN_KEY_VIOLATION || it.errorCode == ORACLE_CHILD_RECORD_FOUND }

    private companion object {
        // SQLSTATE foreign_key_violation, and ORA-02292 (child record found)
        const val FOREIGN_KEY_VIOLATION = "23503"
        const val ORACLE_CHILD_RECORD_FOUND = 2292
    }
}
