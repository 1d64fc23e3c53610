/*
 * Carries an optional user principal, null by default, for batch work.
 */
package br.ufsc.bridge.pec.backend.app.config.graphql.batch

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal

class BatchContext(
    val userPrincipal: UserPrincipal? = null
)
