package br.ufsc.bridge.pec.backend.integration.enums

/**
 * The database products that the program runs on.
 */
enum class DatabaseType {
    POSTGRES,
    ORACLE,
}
