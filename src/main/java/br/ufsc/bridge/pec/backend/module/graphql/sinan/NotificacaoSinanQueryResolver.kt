/*
 * Answers three SINAN-related GraphQL queries, each annotated with the experimental and SINAN API
 * flags. Building a notification first runs an access check tied to the attendance id in the
 * input, then delegates to NotificacaoSinanService. Listing notifiable CID-10 codes goes to the
 * same service, with no input and no check here. Listing signs and symptoms calls SinanApiService
 * with the municipality, the gov.br token and its expiry, all taken from the caller's client.
 */
package br.ufsc.bridge.pec.backend.module.graphql.sinan

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.module.sinan.api.service.SinanApiService
import br.ufsc.bridge.pec.backend.module.sinan.model.Cid10NotificavelSinanDto
import br.ufsc.bridge.pec.backend.module.sinan.model.NotificacaoSinanDto
import br.ufsc.bridge.pec.backend.module.sinan.model.NotificacaoSinanQueryInput
import br.ufsc.bridge.pec.backend.module.sinan.model.SinalSintomaSinanDto
import br.ufsc.bridge.pec.backend.module.sinan.security.NotificacaoSinanAccessChecker
import br.ufsc.bridge.pec.backend.module.sinan.service.NotificacaoSinanService
import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

@Component
class NotificacaoSinanQueryResolver(
    private val notificacaoSinanAccessChecker: NotificacaoSinanAccessChecker,
    private val notificacaoSinanService: NotificacaoSinanService,
    private val sinanApiService: SinanApiService
) : GraphQLQueryResolver {

    @FlaggedBy(
        flagsPathsToVerify = [
            FlagPath.EXPERIMENTAL,
            FlagPath.API_SINAN
        ]
    )
    fun notificacaoSinan(
        input: NotificacaoSinanQueryInput,
        env: DataFetchingEnvironment
    ): NotificacaoSinanDto {
        // The same checker guards the sync mutation. Because it runs before montarNotificacao, a
        // check that throws stops the notification from being built.
        notificacaoSinanAccessChecker.check(env.auth(), input.atendimentoProfissionalId)
        return notificacaoSinanService.montarNotificacao(input)
    }

    @FlaggedBy(
        flagsPathsToVerify = [
            FlagPath.EXPERIMENTAL,
            FlagPath.API_SINAN
        ]
    )
    /**
     * Unlike the other two queries, this one reads no authentication and performs no access check.
     */
    fun cid10sNotificaveisSinan(): List<Cid10NotificavelSinanDto> {
        return notificacaoSinanService.getCid10sNotificaveis()
    }

    @FlaggedBy(
        flagsPathsToVerify = [
            FlagPath.EXPERIMENTAL,
            FlagPath.API_SINAN
        ]
    )
    fun sinaisSintomasSinan(env: DataFetchingEnvironment): List<SinalSintomaSinanDto> {
        // All three arguments come from the authenticated client, so the symptom list is requested
        // for the caller's municipality using the caller's own gov.br token and expiry.
        val client = env.auth().principal.toClient()
        return sinanApiService.getSinaisSintomas(
            municipioId = client.acesso.municipioId,
            govBrToken = client.govBrAccessToken,
            govBrTokenExpiraEm = client.accessTokenExpiresAt
        )
    }
}
