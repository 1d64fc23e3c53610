package br.ufsc.bridge.pec.backend.module.graphql.cbo

import br.ufsc.bridge.pec.backend.module.graphql.model.ActionDto

/**
 * What the municipality may do with a CBO: make it unavailable for lotações (not while an active lotação uses it).
 */
data class CboMunicipioActions(
    val inativar: ActionDto,
)
