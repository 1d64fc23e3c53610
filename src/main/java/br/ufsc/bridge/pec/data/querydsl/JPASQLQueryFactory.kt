package br.ufsc.bridge.pec.data.querydsl

import br.ufsc.bridge.pec.backend.integration.enums.DatabaseType
import br.ufsc.bridge.pec.data.database.model.DatabaseInfo

import com.querydsl.jpa.sql.JPASQLQuery
import com.querydsl.sql.OracleTemplates
import com.querydsl.sql.PostgreSQLTemplates

import javax.persistence.EntityManager
import javax.persistence.PersistenceContext

import org.springframework.stereotype.Component

/**
 * Native SQL queries written with QueryDSL (unions, subqueries in from) over the entities' tables,
 * run in the current persistence context, in the SQL of the database in use.
 */
@Component
class JPASQLQueryFactory(databaseInfo: DatabaseInfo) {

    @PersistenceContext
    private lateinit var entityManager: EntityManager

    private val templates = when (databaseInfo.databaseType) {
        DatabaseType.ORACLE -> OracleTemplates.DEFAULT
        else -> PostgreSQLTemplates.DEFAULT
    }

    fun query(): JPASQLQuery<*> = JPASQLQuery<Void>(entityManager, templates)
}
