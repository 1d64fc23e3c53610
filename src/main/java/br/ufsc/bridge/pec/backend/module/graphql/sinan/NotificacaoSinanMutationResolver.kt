/*
 * Provides a GraphQL mutation that refreshes the SINAN notification status of one professional
 * attendance and then returns that attendance. The caller's authentication is read from the
 * environment and checked for the given attendance. It is then turned into a client object, which
 * is passed with the id to SinanApiService. Finally, the attendance is reloaded by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.sinan

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.module.atendimento.service.AtendimentoProfissionalService
import br.ufsc.bridge.pec.backend.module.sinan.api.service.SinanApiService
import br.ufsc.bridge.pec.backend.module.sinan.security.NotificacaoSinanAccessChecker
import graphql.kickstart.tools.GraphQLMutationResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

@Component
class NotificacaoSinanMutationResolver(
    private val sinanApiService: SinanApiService,
    private val atendimentoProfissionalService: AtendimentoProfissionalService,
    private val notificacaoSinanAccessChecker: NotificacaoSinanAccessChecker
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
        // Access is checked against this specific atendimento before the remote sync is started.
        notificacaoSinanAccessChecker.check(auth, atendimentoProfissionalId)
        // The client comes from the authenticated principal, so the remote sync runs with the
        // caller's own credentials.
        val client = auth.principal.toClient()
        sinanApiService.sincronizarSituacao(atendimentoProfissionalId, client)
        // The attendance is fetched only after sincronizarSituacao returns, so it is read after
        // the sync step. If the sync throws, the exception propagates and nothing is returned.
        return atendimentoProfissionalService.getById(atendimentoProfissionalId)
    }
}
