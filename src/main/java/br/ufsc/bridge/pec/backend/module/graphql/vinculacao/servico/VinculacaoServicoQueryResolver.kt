/*
 * Answers GraphQL queries about service links, all scoped to the caller's municipality: a single
 * link by reference id, a paged list, and the health units for a link type. The three flagged
 * queries each check the configuracaoMunicipal permission and read the municipality id from the
 * principal's access before calling VinculacaoServicoService. The last method has neither the
 * annotation nor the permission check, and it reads the pilot flag from Flags itself.
 */
package br.ufsc.bridge.pec.backend.module.graphql.vinculacao.servico

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.backend.module.graphql.vinculacao.servico.model.VinculacaoServicosPayload
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.model.UnidadesSaudeByTipoVinculacaoServicoInput
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.model.VinculacaoServicoDto
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.model.VinculacaoServicosInput
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.service.VinculacaoServicoService
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class VinculacaoServicoQueryResolver(
    private val service: VinculacaoServicoService,
    private val flags: Flags,
) : GraphQLQueryResolver {

    /**
     * The nullable return type lets a null from the service reach the client as a null field.
     */
    @FlaggedBy(flagsPathsToVerify = [FlagPath.EXPERIMENTAL, FlagPath.PILOTO_VINCULACAO_CUIDADO])
    fun vinculacaoServico(
        referenciaId: Long,
        env: DataFetchingEnvironment,
    ): VinculacaoServicoDto? {
        val auth = env.auth
        auth.checkAccess(Resources.configuracaoMunicipal)
        // The !! fails the query with a NullPointerException when the access has no municipality
        // id.
        val localidadeId = auth.principal.acesso.municipioId!!

        return service.vinculacaoServico(
            referenciaId = referenciaId,
            localidadeId = localidadeId,
        )
    }

    @FlaggedBy(flagsPathsToVerify = [FlagPath.EXPERIMENTAL, FlagPath.PILOTO_VINCULACAO_CUIDADO])
    fun vinculacoesServico(
        input: VinculacaoServicosInput,
        env: DataFetchingEnvironment,
    ): VinculacaoServicosPayload {
        val auth = env.auth
        auth.checkAccess(Resources.configuracaoMunicipal)
        val localidadeId = auth.principal.acesso.municipioId!!

        val page = service.vinculacoesServico(
            input = input,
            localidadeId = localidadeId,
        )

        // The payload takes its items and its PageInfo from the same page object, so the paging
        // metadata matches the returned items.
        return VinculacaoServicosPayload(
            vinculacoesServico = page.content,
            pageInfo = PageInfo(dataPage = page),
        )
    }

    @FlaggedBy(flagsPathsToVerify = [FlagPath.EXPERIMENTAL, FlagPath.PILOTO_VINCULACAO_CUIDADO])
    fun unidadesSaudeByTipoVinculacaoServico(
        input: UnidadesSaudeByTipoVinculacaoServicoInput,
        env: DataFetchingEnvironment,
    ): List<UnidadeSaude> {
        val auth = env.auth
        auth.checkAccess(Resources.configuracaoMunicipal)
        val localidadeId = auth.principal.acesso.municipioId!!

        return service.getUnidadesSaudeByTipoVinculacaoServico(
            input = input,
            localidadeId = localidadeId,
        )
    }

    /**
     * With PILOTO_VINCULACAO_CUIDADO off, any tipoCoMs yields false without calling the service,
     * and with it on, the service decides. EXPERIMENTAL is not consulted here.
     */
    fun isTipoUnidadeSaudeAllowedAsReferenciaVinculacaoServico(tipoCoMs: Long): Boolean =
        if (flags.isEnabled(FlagPath.PILOTO_VINCULACAO_CUIDADO)) {
            service.isTipoUnidadeSaudeAllowedAsReferencia(tipoCoMs)
        } else {
            false
        }
}
