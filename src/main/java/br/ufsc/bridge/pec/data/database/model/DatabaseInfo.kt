/*
 * Opens one connection at construction to read the product name and version from JDBC metadata,
 * then closes it; the values stay fixed for the life of the bean.
 */
package br.ufsc.bridge.pec.data.database.model

import br.ufsc.bridge.pec.backend.integration.enums.DatabaseType

import javax.sql.DataSource

import org.springframework.stereotype.Component

/**
 * The database management system that the program is connected to, read once at start.
 */
@Component
class DatabaseInfo(dataSource: DataSource) {

    final val databaseType: DatabaseType

    final val databaseMajorVersion: Int

    final val databaseMinorVersion: Int

    init {
        // use closes the connection even when the check throws; an unsupported product makes this
        // bean, and so the startup, fail.
        dataSource.connection.use { connection ->
            val metaData = connection.metaData
            val productName = metaData.databaseProductName
            databaseType = when {
                productName.contains("postgres", ignoreCase = true) -> DatabaseType.POSTGRES
                productName.contains("oracle", ignoreCase = true) -> DatabaseType.ORACLE
                else -> throw IllegalStateException("Banco de dados não suportado: $productName")
            }
            databaseMajorVersion = metaData.databaseMajorVersion
            databaseMinorVersion = metaData.databaseMinorVersion
        }
    }

    /**
     * The oldest version of this database that the program runs on.
     */
    val minimumSupportedVersion: String
        get() = when (databaseType) {
            // else covers POSTGRES, the only other type the init can set.
            DatabaseType.ORACLE -> "11.2"
            else -> "9.6"
        }
}
