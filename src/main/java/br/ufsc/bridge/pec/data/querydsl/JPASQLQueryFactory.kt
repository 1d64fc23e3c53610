/*
 * Hands out JPASQLQuery objects that write native SQL with the template of the database in use but
 * run it through the persistence context. Their EntityManager is a proxy that forwards every call
 * to the injected one, except that createNativeQuery first gets its SQL rewritten:
 * rotulosDaProjecao labels the outer projection's camel-case columns, then nomesFisicos puts every
 * identifier in snake case.
 */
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

    /**
     * Chosen once at construction; any type other than ORACLE uses PostgreSQL syntax.
     */
    private val templates = when (databaseInfo.databaseType) {
        DatabaseType.ORACLE -> OracleTemplates.DEFAULT
        else -> PostgreSQLTemplates.DEFAULT
    }

    /**
     * The persistence context, with the SQL of each native query put in the tables' and columns'
     * physical names on its way in.
     */
    private val nativeEntityManager: EntityManager by lazy {
        // Built on first use, after injection, and reused by every query.
        Proxy.newProxyInstance(EntityManager::class.java.classLoader, arrayOf(EntityManager::class.java)) { _, method, args ->
            val argumentos = args ?: emptyArray()
            // Labelling must come before nomesFisicos, which leaves the quoted labels alone.
            if (method.name == "createNativeQuery" && argumentos.firstOrNull() is String) {
                argumentos[0] = nomesFisicos(rotulosDaProjecao(argumentos[0] as String))
            }
            try {
                method.invoke(entityManager, *argumentos)
            } catch (e: InvocationTargetException) {
                // Unwraps the reflection wrapper so callers see the EntityManager's own exception.
                throw e.targetException
            }
        } as EntityManager
    }

    fun query(): JPASQLQuery<*> = JPASQLQuery<Void>(nativeEntityManager, templates)

    private companion object {

        // A quoted text or name, kept as it is, or a word
        private val PALAVRA = Regex("'[^']*'|\"[^\"]*\"|[A-Za-z_][A-Za-z0-9_]*")

        // Matches an item that is just alias.column and captures the column: "p.nomeSocial" gives
        // nomeSocial, while items with an alias or an expression don't match.
        private val COLUNA = Regex("^\\s*[A-Za-z_][A-Za-z0-9_]*\\.([A-Za-z_][A-Za-z0-9_]*)\\s*$")

        /**
         * Hibernate reads each plain column of a native query's projection by the name QueryDSL
         * gave it (the property's, nomeSocial), which nomesFisicos turns into another
         * (nome_social). Each such column of the outer select gets the property's name back as a
         * quoted label, which nomesFisicos keeps.
         */
        fun rotulosDaProjecao(sql: String): String {
            // SQL not starting with select, optionally followed by distinct, comes back unchanged.
            val inicio = Regex("^\\s*select\\s+(distinct\\s+)?", RegexOption.IGNORE_CASE).find(sql) ?: return sql
            val itens = mutableListOf<IntRange>()
            // Parenthesis depth, so commas and from inside functions or subqueries don't end an
            // item.
            var profundidade = 0
            var itemInicio = inicio.range.last + 1
            var i = itemInicio
            while (i < sql.length) {
                val c = sql[i]
                if (c == '\'') {
                    // Skips a quoted literal to its closing quote, or to the end if unclosed; the
                    // i++ below steps past it.
                    i = sql.indexOf('\'', i + 1).takeIf { it >= 0 } ?: sql.length
                } else if (c == '(') {
                    profundidade++
                } else if (c == ')') {
                    profundidade--
                } else if (profundidade == 0 && c == ',') {
                    itens += itemInicio until i
                    itemInicio = i + 1
                } else if (profundidade == 0 && c.isWhitespace() && sql.regionMatches(i + 1, "from", 0, 4, ignoreCase = true) &&
                    sql.getOrNull(i + 5)?.isLetterOrDigit() != true
                ) {
                    // Whitespace then the whole word from, at depth zero, ends the last item and
                    // the scan; a word such as fromx does not.
                    itens += itemInicio until i
                    break
                }
                i++
            }
            val rotulado = StringBuilder(sql)
            // Inserted from the last item back, so each insert leaves the earlier offsets valid.
            itens.reversed().forEach { item ->
                val nome = COLUNA.find(sql.substring(item))?.groupValues?.get(1)
                // Only names with an uppercase letter need a label, since nomesFisicos leaves
                // all-lowercase names as they are: p.nomeSocial becomes p.nomeSocial "nomeSocial",
                // and then p.nome_social "nomeSocial".
                if (nome != null && nome.any { it.isUpperCase() }) {
                    rotulado.insert(item.last + 1, " \"$nome\"")
                }
            }
            return rotulado.toString()
        }

        /**
         * QueryDSL writes a path as its own name (the property tipoEnderecoId, the entity's path
         * cdsDomicilio) where no @Column or @Table names it, while Hibernate names the tables and
         * columns with Spring's CamelCaseToUnderscoresNamingStrategy: tipo_endereco_id,
         * cds_domicilio. Each word of the SQL is put in that form; keywords and names already in it
         * stay as they are, and so do the aliases of the entities that the query selects whole
         * ({alias.*}), which Hibernate writes out under the alias it was given.
         */
        fun nomesFisicos(sql: String): String {
            // The {alias.*} aliases are gathered first, so that word is kept wherever it appears.
            val aliasesEntidades = ALIAS_ENTIDADE.findAll(sql).map { it.groupValues[1] }.toSet()
            return PALAVRA.replace(sql) { palavra -> nomeFisico(palavra.value, aliasesEntidades) }
        }

        private val ALIAS_ENTIDADE = Regex("\\{([A-Za-z_][A-Za-z0-9_]*)\\.\\*}")

        private fun nomeFisico(texto: String, aliasesEntidades: Set<String>): String =
            if (texto.startsWith("'") || texto.startsWith("\"") || texto in aliasesEntidades) {
                texto
            } else {
                val nome = StringBuilder(texto)
                var i = 1
                while (i < nome.length - 1) {
                    // An underscore goes only between a lowercase and an uppercase letter followed
                    // by a lowercase one: tipoEnderecoId becomes tipo_endereco_id, while cnsURL
                    // gets none.
                    if (nome[i - 1].isLowerCase() && nome[i].isUpperCase() && nome[i + 1].isLowerCase()) {
                        nome.insert(i++, '_')
                    }
                    i++
                }
                nome.toString().lowercase()
            }
    }
}
