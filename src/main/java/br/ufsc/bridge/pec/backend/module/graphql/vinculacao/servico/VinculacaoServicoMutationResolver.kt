/*
 * Exposes GraphQL mutations that save or delete the service links of one reference within the
 * caller's municipality. Both follow the same order: check the configuracaoMunicipal permission,
 * read the municipality id from the principal's access, call VinculacaoServicoService, record an
 * audit entry, and return true. Only saving validates its input first.
 */
package br.ufsc.bridge.pec.backend.module.graphql.vinculacao.servico

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.graphql.vinculacao.servico.auditor.VinculacaoServicoAuditor
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.model.SalvarVinculacaoServicoInput
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.service.VinculacaoServicoService
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.validator.SalvarVinculacaoServicoInputValidator

import graphql.kickstart.tools.GraphQLMutationResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class VinculacaoServicoMutationResolver(
    private val service: VinculacaoServicoService,
    private val salvarVinculacaoServicoInputValidator: SalvarVinculacaoServicoInputValidator,
    private val auditor: VinculacaoServicoAuditor,
) : GraphQLMutationResolver {

    /**
     * Both EXPERIMENTAL and PILOTO_VINCULACAO_CUIDADO are listed for verification on this
     * mutation.
     */
    @FlaggedBy(flagsPathsToVerify = [FlagPath.EXPERIMENTAL, FlagPath.PILOTO_VINCULACAO_CUIDADO])
    fun salvarVinculacaoServico(
        input: SalvarVinculacaoServicoInput,
        env: DataFetchingEnvironment,
    ): Boolean {
        val auth = env.auth
        auth.checkAccess(Resources.configuracaoMunicipal)

        // The municipality id scopes every later step. The !! throws a NullPointerException when
        // the access has no municipality, so the mutation fails before validation or saving.
        val localidadeId = auth.principal.acesso.municipioId!!

        // throwIfInvalid is called before the save, so a failure it raises leaves nothing saved or
        // audited.
        salvarVinculacaoServicoInputValidator.validate(
            input = input,
            localidadeId = localidadeId,
        ).throwIfInvalid()

        service.salvarVinculacoes(
            model = input,
            localidadeId = localidadeId,
        )

        // Auditing comes after the save, so an exception from the service leaves no audit record.
        auditor.auditSalvarVinculacaoServico(
            referenciaId = input.referenciaId,
            user = auth.principal,
        )

        return true
    }

    @FlaggedBy(flagsPathsToVerify = [FlagPath.EXPERIMENTAL, FlagPath.PILOTO_VINCULACAO_CUIDADO])
    fun excluirVinculacaoServico(
        referenciaId: Long,
        env: DataFetchingEnvironment
    ): Boolean {
        val auth = env.auth
        auth.checkAccess(Resources.configuracaoMunicipal)

        val localidadeId = auth.principal.acesso.municipioId!!
        // The reference id is passed as vinculacoesId, and no validation precedes this removal.
        service.excluirVinculacoes(
            vinculacoesId = referenciaId,
            localidadeId = localidadeId,
        )

        auditor.auditExcluirVinculacaoServico(
            referenciaId = referenciaId,
            user = auth.principal,
        )

        return true
    }
}
