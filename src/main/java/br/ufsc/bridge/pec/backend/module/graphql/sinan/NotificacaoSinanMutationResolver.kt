package br.ufsc.bridge.pec.backend.module.graphql.sinan

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.atendimento.service.AtendimentoProfissionalService
import br.ufsc.bridge.pec.backend.module.sinan.api.service.SinanApiService
import graphql.kickstart.tools.GraphQLMutationResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

@Component
class NotificacaoSinanMutationResolver(
    private val sinanApiService: SinanApiService,
    private val atendimentoProfissionalService: AtendimentoProfissionalService
) : GraphQLMutationResolver {

    @FlaggedBy(
        flagsPathsToVerify = [
            FlagPath.EXPERIMENTAL,
            FlagPath.API_SINAN
        ]
    )
    fun sincronizarSituacaoNotificacaoSinan(
        atendimentoProfissionalId: Long,
        env: DataFetchingEnvironment
    ): AtendimentoProfissional {
        val auth = env.auth()
        // Access is checked before the remote sync is started.
        auth.checkAccess(Resources.visualizarProntuario)
        val client = auth.principal.toClient()
        // The sync runs first, and getById comes after it, so the returned record is read once the
        // sync has run.
        sinanApiService.sincronizarSituacao(atendimentoProfissionalId, client)
        return atendimentoProfissionalService.getById(atendimentoProfissionalId)
    }
}
