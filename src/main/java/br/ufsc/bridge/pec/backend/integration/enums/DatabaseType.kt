/*
 * Lists the supported databases, each with the name for display kept in descricao.
 */
package br.ufsc.bridge.pec.backend.integration.enums

/**
 * The database products that the program runs on.
 */
enum class DatabaseType(val descricao: String) {
    POSTGRES("PostgreSQL"),
    ORACLE("Oracle"),
}
