/*
 * Resolves the duracaoAgendamento field of ConfiguracaoAgendaLotacaoDto through batched loaders,
 * so many configurations in one request can share lookups. The field argument isAtencaoDomiciliar
 * chooses between two loaders. Both are keyed by the configuration's lotacaoId.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.agenda.model.lotacao.ConfiguracaoAgendaLotacaoDto
import br.ufsc.bridge.pec.backend.module.graphql.agenda.loader.DuracaoAgendamentoADByLotacaoIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.agenda.loader.DuracaoAgendamentoByLotacaoLoader

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class ConfiguracaoAgendaLotacaoResolver: GraphQLResolver<ConfiguracaoAgendaLotacaoDto> {

    fun duracaoAgendamento(
        configuracao: ConfiguracaoAgendaLotacaoDto,
        isAtencaoDomiciliar: Boolean,
        env: DataFetchingEnvironment,
    ): CompletableFuture<Int?> {
        // false selects the regular duration loader, and true selects the home-care loader. The
        // future may complete with null, as its Int? type allows.
        return if (!isAtencaoDomiciliar) {
            env.load(DuracaoAgendamentoByLotacaoLoader::class, configuracao.lotacaoId)
        } else {
            env.load(DuracaoAgendamentoADByLotacaoIdLoader::class, configuracao.lotacaoId)
        }
    }
}
