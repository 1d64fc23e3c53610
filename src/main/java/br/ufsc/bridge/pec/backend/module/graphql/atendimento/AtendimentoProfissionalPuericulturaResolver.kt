/*
 * Resolves the fields of an AtendimentoProfissionalPuericultura GraphQL object. The three
 * neuro-development evolution lists are loaded through loaders obtained from the
 * DataFetchingEnvironment. They are keyed by the id of the linked atendProf record, not by the
 * puericultura record's own id. The breastfeeding type is mapped synchronously from a stored
 * reference id. The methods keep no state and take the parent object first, as kickstart tools
 * expects.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento

import br.gov.bradebex.esus.atendimento.puericultura.TipoAleitamentoMaterno
import br.gov.bradebex.esus.model.res.AtendimentoProfissionalPuericultura
import br.gov.bradebex.esus.model.res.neuro.alteracaofenotipica.NeuroAlteracaoFenotipicaEvolucao
import br.gov.bradebex.esus.model.res.neuro.fatorrisco.NeuroFatorRiscoEvolucao
import br.gov.bradebex.esus.model.res.neuro.marco.NeuroMarcoEvolucao
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.puericultura.NeuroAlteracaoFenotipicaEvolucaoByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.puericultura.NeuroFatorRiscoEvolucaoByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.puericultura.NeuroMarcoEvolucaoByAtendProfIdLoader
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import java.util.concurrent.CompletableFuture
import org.springframework.stereotype.Component

@Component
class AtendimentoProfissionalPuericulturaResolver : GraphQLResolver<AtendimentoProfissionalPuericultura> {

    /**
     * atendProf.id is the key for each of the three lists, matching the ByAtendProfId loaders.
     * atendProf is dereferenced with no safe call.
     */
    fun neuroAlteracaoFenotipica(atendimentoProfissionalPuericultura: AtendimentoProfissionalPuericultura, env: DataFetchingEnvironment): CompletableFuture<List<NeuroAlteracaoFenotipicaEvolucao>> {
        return env.load<NeuroAlteracaoFenotipicaEvolucaoByAtendProfIdLoader,_,_>(atendimentoProfissionalPuericultura.atendProf.id)
    }

    fun neuroFatorRisco(atendimentoProfissionalPuericultura: AtendimentoProfissionalPuericultura, env: DataFetchingEnvironment): CompletableFuture<List<NeuroFatorRiscoEvolucao>> {
        return env.load<NeuroFatorRiscoEvolucaoByAtendProfIdLoader,_,_>(atendimentoProfissionalPuericultura.atendProf.id)
    }

    fun neuroMarco(atendimentoProfissionalPuericultura: AtendimentoProfissionalPuericultura, env: DataFetchingEnvironment): CompletableFuture<List<NeuroMarcoEvolucao>> {
        return env.load<NeuroMarcoEvolucaoByAtendProfIdLoader,_,_>(atendimentoProfissionalPuericultura.atendProf.id)
    }

    /**
     * aleitamentoMaterno is read with a safe call, so a missing reference passes a null id to
     * getEnumById, and the field is declared nullable.
     */
    fun aleitamentoMaterno(atendimentoProfissionalPuericultura: AtendimentoProfissionalPuericultura, env: DataFetchingEnvironment) : TipoAleitamentoMaterno? {
        return TipoAleitamentoMaterno.getEnumById(atendimentoProfissionalPuericultura.aleitamentoMaterno?.id)
    }
}
