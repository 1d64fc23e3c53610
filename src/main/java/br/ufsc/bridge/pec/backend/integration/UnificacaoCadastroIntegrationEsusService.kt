/*
 * Declares one call that merges the listed citizen ids into the master id, acting as the given
 * user.
 */
package br.ufsc.bridge.pec.backend.integration

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal

/**
 * Unifies the citizens' records into the master one.
 */
interface UnificacaoCadastroIntegrationEsusService {
    fun unificaCadastros(idCidadaoMaster: Long, cidadaoIds: Collection<Long>, userPrincipal: UserPrincipal)
}
