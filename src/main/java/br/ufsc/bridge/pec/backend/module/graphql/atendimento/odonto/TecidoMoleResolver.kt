/*
 * Resolves a TecidoMole's linked records by handing ids to the loader each env.load call names. As
 * a graphql-kickstart GraphQLResolver, each method answers the schema field of the same name for
 * the TecidoMole it receives. Each method returns what env.load or the null fallback gives, not
 * the loaded record.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto

import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.EvolucaoOdontologica
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.TecidoMole
import br.gov.bradebex.esus.model.res.odonto.odontograma.TecidoMoleLesao
import br.gov.bradebex.esus.model.res.odonto.partebucal.ParteBucal
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader.AtendimentoProfissionalOdontoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader.EvolucaoOdontoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader.ParteBucalByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader.TecidoMoleLesaoByTecidoMoleIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cid10.loader.Cid10ByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.prontuario.loader.ProntuarioByIdLoader
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.cid10.Cid10
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component
import java.util.concurrent.CompletableFuture

@Component
class TecidoMoleResolver : GraphQLResolver<TecidoMole> {

    /**
     * When notNull yields null for cid10, the field answers with an already completed future
     * holding null and no loader is called.
     */
    fun cid10(tecidoMole: TecidoMole, env: DataFetchingEnvironment) = tecidoMole.cid10.notNull {
        env.load<Cid10ByIdLoader, _, _>(tecidoMole.cid10.id)
    } ?: CompletableFuture.completedFuture(null)

    /**
     * Uses the TecidoMole's own id, not a referenced entity's, so the loader finds lesion rows
     * that point back to this record.
     */
    fun caracteristicasLesao(tecidoMole: TecidoMole, env: DataFetchingEnvironment) =
        env.load<TecidoMoleLesaoByTecidoMoleIdLoader, _, _>(tecidoMole.id)

    /**
     * Same fallback as cid10: when notNull yields null for evolucao, the field answers with a
     * completed future of null.
     */
    fun evolucaoProcedimentoOdonto(tecidoMole: TecidoMole, env: DataFetchingEnvironment) =
        tecidoMole.evolucao.notNull {
            env.load<EvolucaoOdontoByIdLoader, _, _>(tecidoMole.evolucao.id)
        } ?: CompletableFuture.completedFuture(null)

    /**
     * parteBucal, atendimentoProfissionalOdonto and prontuario are dereferenced without a null
     * check, so each reference must be set before its field is requested.
     */
    fun parteBucal(tecidoMole: TecidoMole, env: DataFetchingEnvironment) =
        env.load<ParteBucalByIdLoader, _, _>(tecidoMole.parteBucal.id)

    fun atendimentoProfissionalOdonto(tecidoMole: TecidoMole, env: DataFetchingEnvironment) =
        env.load<AtendimentoProfissionalOdontoByIdLoader, _, _>(tecidoMole.atendimentoProfissionalOdonto.id)

    fun prontuario(tecidoMole: TecidoMole, env: DataFetchingEnvironment) =
        env.load<ProntuarioByIdLoader, _, _>(tecidoMole.prontuario.id)
}
