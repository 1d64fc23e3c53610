package br.ufsc.bridge.pec.data.querydsl

import br.ufsc.bridge.pec.backend.integration.enums.DatabaseType
import br.ufsc.bridge.pec.data.database.model.DatabaseInfo

import com.querydsl.jpa.sql.JPASQLQuery
import com.querydsl.sql.OracleTemplates
import com.querydsl.sql.PostgreSQLTemplates

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy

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

    /**
     * The persistence context, with the SQL of each native query put in the tables' and columns'
     * physical names on its way in.
     */
    private val nativeEntityManager: EntityManager by lazy {
        Proxy.newProxyInstance(EntityManager::class.java.classLoader, arrayOf(EntityManager::class.java)) { _, method, args ->
            val argumentos = args ?: emptyArray()
            if (method.name == "createNativeQuery" && argumentos.firstOrNull() is String) {
                argumentos[0] = nomesFisicos(argumentos[0] as String)
            }
            try {
                method.invoke(entityManager, *argumentos)
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        } as EntityManager
    }

    fun query(): JPASQLQuery<*> = JPASQLQuery<Void>(nativeEntityManager, templates)

    private companion object {

        // A quoted text or name, kept as it is, or a word
        private val PALAVRA = Regex("'[^']*'|\"[^\"]*\"|[A-Za-z_][A-Za-z0-9_]*")

        /**
         * QueryDSL writes a path as its own name (the property tipoEnderecoId, the entity's path
         * cdsDomicilio) where no @Column or @Table names it, while Hibernate names the tables and
         * columns with Spring's CamelCaseToUnderscoresNamingStrategy: tipo_endereco_id,
         * cds_domicilio. Each word of the SQL is put in that form; keywords and names already in it
         * stay as they are.
         */
        fun nomesFisicos(sql: String): String = PALAVRA.replace(sql) { palavra ->
            val texto = palavra.value
            if (texto.startsWith("'") || texto.startsWith("\"")) {
                texto
            } else {
                val nome = StringBuilder(texto)
                var i = 1
                while (i < nome.length - 1) {
                    if (nome[i - 1].isLowerCase() && nome[i].isUpperCase() && nome[i + 1].isLowerCase()) {
                        nome.insert(i++, '_')
                    }
                    i++
                }
                nome.toString().lowercase()
            }
        }
    }
}
