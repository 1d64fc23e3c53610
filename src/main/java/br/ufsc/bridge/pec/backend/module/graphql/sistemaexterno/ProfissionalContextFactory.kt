/*
 * Builds the professional context handed to external systems from the GraphQL request's
 * authentication.
 */
package br.ufsc.bridge.pec.backend.module.graphql.sistemaexterno

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.sistemaexterno.model.ProfissionalContextDto
import graphql.schema.DataFetchingEnvironment

/**
 * The professional of the request's session, as the external systems see him.
 */
object ProfissionalContextFactory {

    fun fromEnvironment(env: DataFetchingEnvironment): ProfissionalContextDto {
        val auth = env.auth()
        // Fails before the principal is read when the request isn't authenticated.
        auth.checkIsAuthenticated()
        val principal = auth.principal
        // Without a selected access, cnes and cbo2002 are null, while cpf still comes from the
        // user.
        return ProfissionalContextDto(
            cpf = principal.usuario.cpf,
            cnes = principal.acesso?.unidadeSaudeCnes,
            cbo2002 = principal.acesso?.cboCodigo2002,
        )
    }
}
