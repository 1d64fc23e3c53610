/*
 * Coordinates enabling and disabling the RNDS consumption server for a municipality. It joins the
 * persistence commands and queries, the auditor and ServidorConsumoRndsWebClient. Saving and
 * disabling each run in one transaction that changes the stored configuration and records an audit
 * entry for the principal. Disabling also drops the municipality's cached token and client.
 * updateToken is separate from saving and contacts the server synchronously.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.servidorconsumornds.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.servidorconsumornds.ServidorConsumoRndsWebClient
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.servidorconsumornds.auditor.ConfiguracaoServidorConsumoRndsAuditor
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.servidorconsumornds.command.ConfiguracaoServidorConsumoRndsByMunicipioIdQuery
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.servidorconsumornds.command.ConfiguracaoServidorConsumoRndsListQuery
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.servidorconsumornds.command.ConfiguracaoServidorConsumoRndsSave
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.servidorconsumornds.command.DeleteConfiguracaoServidorRndsByMunicipioId
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model.ConfiguracaoServidorConsumoRndsDto
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model.SalvarConfiguracaoServidorConsumoRndsInput
import br.ufsc.bridge.pec.model.rnds.ConfiguracaoServidorConsumoRnds
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

@Service
class ConfiguracaoServidorConsumoRndsService(
    private val configuracaoServidorConsumoRndsSave: ConfiguracaoServidorConsumoRndsSave,
    private val servidorConsumoRndsWebClient: ServidorConsumoRndsWebClient,
    private val deleteConfiguracaoServidorRndsByMunicipioId: DeleteConfiguracaoServidorRndsByMunicipioId,
    private val configuracaoServidorConsumoRndsByMunicipioIdQuery: ConfiguracaoServidorConsumoRndsByMunicipioIdQuery,
    private val configuracaoServidorConsumoRndsListQuery: ConfiguracaoServidorConsumoRndsListQuery,
    private val configuracaoServidorConsumoRndsAuditor: ConfiguracaoServidorConsumoRndsAuditor,
) {

    @Transactional
    fun salvarConfiguracaoServidorConsumoRnds(
        input: SalvarConfiguracaoServidorConsumoRndsInput,
        municipioId: Long,
        principal: UserPrincipal,
    ): ConfiguracaoServidorConsumoRndsDto {
        // The save runs before the audit call, so a failed save leaves no audit entry. An audit
        // failure rolls back the save through @Transactional.
        val configuracaoServidorConsumoRnds = configuracaoServidorConsumoRndsSave.execute(input, municipioId)
        configuracaoServidorConsumoRndsAuditor.auditHabilitacao(principal)
        // The flag is always true because a stored configuration is what marks the municipality as
        // enabled.
        return ConfiguracaoServidorConsumoRndsDto(
            configuracaoServidorConsumoRnds.id,
            true,
            configuracaoServidorConsumoRnds.dataHabilitacao
        )
    }

    fun getConfiguracaoServidorConsumoRndsDtoByMunicipioId(municipioId: Long): ConfiguracaoServidorConsumoRndsDto? {
        val configuracaoServidorConsumoRnds = configuracaoServidorConsumoRndsByMunicipioIdQuery.execute(municipioId)
        // A municipality with no stored configuration gets null and not a DTO with the flag false.
        return configuracaoServidorConsumoRnds?.let {
            ConfiguracaoServidorConsumoRndsDto(it.id, true, it.dataHabilitacao)
        }
    }

    @Transactional
    fun desabilitarConfiguracao(municipioId: Long, principal: UserPrincipal): Boolean {
        deleteConfiguracaoServidorRndsByMunicipioId.execute(municipioId)
        configuracaoServidorConsumoRndsAuditor.auditDesabilitacao(principal)
        // The cache is cleared last and outside of the transaction's rollback. A later
        // getWebClient call with a new configuration then rebuilds the client with fresh
        // credentials.
        servidorConsumoRndsWebClient.clearCache(municipioId)
        return true
    }

    fun updateToken(input: SalvarConfiguracaoServidorConsumoRndsInput, municipioId: Long) {
        // input.usuario and input.senha serve as client id and secret. This call blocks, and it
        // throws HttpUnauthorized when the server does not return a token.
        servidorConsumoRndsWebClient.updateToken(municipioId, input.usuario, input.senha)
    }

    /**
     * Returns the entity itself, or null when the municipality has none. Callers such as
     * ServidorConsumoRndsWebClient.getWebClient need its credentials and localidade.
     */
    fun getConfiguracaoServidorConsumoRndsByMunicipioId(municipioId: Long): ConfiguracaoServidorConsumoRnds? {
        return configuracaoServidorConsumoRndsByMunicipioIdQuery.execute(municipioId)
    }

    fun getConfiguracaoServidorConsumoRnds() : List<ConfiguracaoServidorConsumoRnds> {
        return configuracaoServidorConsumoRndsListQuery.execute()
    }
}
