/*
 * Resolves the GraphQL fields of an EvolucaoDente, the parent object graphql-java-tools passes in
 * along with the DataFetchingEnvironment. The tooth and the face and root situation lists come
 * back as futures from the loader named in each env.load call. The five crown-position fields are
 * computed at once from the entity itself, with no loader.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto

import br.gov.bradebex.esus.model.res.odonto.odontograma.EvolucaoDente
import br.gov.bradebex.esus.model.res.odonto.partebucal.Dente
import br.gov.bradebex.esus.model.res.odonto.situacao.SituacaoCoroaEnum
import br.gov.bradebex.esus.model.res.odonto.situacao.SituacaoFaceEnum
import br.gov.bradebex.esus.model.res.odonto.situacao.SituacaoRaizEnum
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader.DenteByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader.SituacoesFaceByEvolucaoDenteIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader.SituacoesRaizByEvolucaoDenteIdLoader
import br.ufsc.bridge.pec.backend.util.notNull
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import java.util.concurrent.CompletableFuture
import org.springframework.stereotype.Component

@Component
class EvolucaoDenteResolver : GraphQLResolver<EvolucaoDente> {

    /**
     * The loader is keyed by the id of the linked dente, not by the evolution's own id, so the
     * Dente returned is the one this entry references.
     */
    fun dente(evolucaoDente: EvolucaoDente, env: DataFetchingEnvironment): CompletableFuture<Dente> =
        env.load<DenteByIdLoader, _>(evolucaoDente.dente.id)

    /**
     * Both situation lists use the EvolucaoDente's own id as key, so one id gives the whole list
     * of face or root situations for this entry. Only the loader type decides which list comes
     * back.
     */
    fun situacoesFace(evolucaoDente: EvolucaoDente, env: DataFetchingEnvironment): CompletableFuture<List<SituacaoFaceEnum>> =
        env.load<SituacoesFaceByEvolucaoDenteIdLoader, _>(evolucaoDente.id)

    fun situacoesRaiz(evolucaoDente: EvolucaoDente, env: DataFetchingEnvironment): CompletableFuture<List<SituacaoRaizEnum>> =
        env.load<SituacoesRaizByEvolucaoDenteIdLoader, _>(evolucaoDente.id)

    /**
     * Each crown-position method hands the field for its side (cima, baixo, esquerda, direita,
     * centro) to notNull. The block given to notNull turns the stored row's id into a
     * SituacaoCoroaEnum through getById. The five methods differ only in which field they read.
     */
    fun situacaoCoroaCima(evolucaoDente: EvolucaoDente, env: DataFetchingEnvironment) =
        evolucaoDente.situacaoCoroaCima.notNull {
            SituacaoCoroaEnum.getById(it.id)
        }

    fun situacaoCoroaBaixo(evolucaoDente: EvolucaoDente, env: DataFetchingEnvironment) =
        evolucaoDente.situacaoCoroaBaixo.notNull {
            SituacaoCoroaEnum.getById(it.id)
        }

    fun situacaoCoroaEsquerda(evolucaoDente: EvolucaoDente, env: DataFetchingEnvironment) =
        evolucaoDente.situacaoCoroaEsquerda.notNull {
            SituacaoCoroaEnum.getById(it.id)
        }

    fun situacaoCoroaDireita(evolucaoDente: EvolucaoDente, env: DataFetchingEnvironment) =
        evolucaoDente.situacaoCoroaDireita.notNull {
            SituacaoCoroaEnum.getById(it.id)
        }

    fun situacaoCoroaCentro(evolucaoDente: EvolucaoDente, env: DataFetchingEnvironment) =
        evolucaoDente.situacaoCoroaCentro.notNull {
            SituacaoCoroaEnum.getById(it.id)
        }

}
