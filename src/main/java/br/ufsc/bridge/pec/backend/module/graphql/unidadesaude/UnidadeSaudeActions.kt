package br.ufsc.bridge.pec.backend.module.graphql.unidadesaude

import br.ufsc.bridge.pec.backend.module.graphql.model.ActionDto

/**
 * What the current access may do with a health unit: set up its Hórus connection (its own unit with conexaoHorus, or
 * any unit with conexaoHorus.todasUnidades), as the Hórus mutations check.
 */
data class UnidadeSaudeActions(
    val conexaoHorus: ActionDto,
)
