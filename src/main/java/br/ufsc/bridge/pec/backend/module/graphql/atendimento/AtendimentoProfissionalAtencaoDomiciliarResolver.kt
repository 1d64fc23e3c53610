/*
 * Resolves the fields of an AtendimentoProfissionalAtencaoDomiciliar GraphQL object. Enum-backed
 * fields are mapped synchronously from stored reference ids through the DbEnum lookups. CID-10
 * codes and child collections come from loaders obtained from the DataFetchingEnvironment, keyed
 * either by a CID-10 id or by the record's own id. The methods share no state, and each takes the
 * parent object first, as kickstart tools requires.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento

import br.gov.bradebex.esus.model.atencaodomiciliar.AtencaoDomiciliarResposta
import br.gov.bradebex.esus.model.atencaodomiciliar.AtendimentoProfissionalAtencaoDomiciliar
import br.gov.bradebex.esus.model.atencaodomiciliar.AtendimentoProfissionalAtencaoDomiciliarQuestao
import br.gov.bradebex.esus.model.res.enums.AtencaoDomiciliarModalidadeDbEnum
import br.gov.bradebex.esus.model.res.enums.AtencaoDomiciliarOrigemDbEnum
import br.gov.bradebex.esus.model.res.enums.CondutaDesfechoDbEnum
import br.gov.bradebex.esus.model.res.enums.TipoElegivelDbEnum
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.ad.loader.AtencaoDomiciliarQuestaoByAtendProfADIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.ad.loader.AtencaoDomiciliarRespostaByAtendimentoProfissionalADIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.ad.loader.NomeTipoMotivoInelegivelByAtendProfADIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cid10.loader.Cid10ByIdLoader
import br.ufsc.bridge.pec.model.cid10.Cid10
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import java.util.concurrent.CompletableFuture
import org.springframework.stereotype.Component

@Component
class AtendimentoProfissionalAtencaoDomiciliarResolver : GraphQLResolver<AtendimentoProfissionalAtencaoDomiciliar> {

    /**
     * origem is read with a safe call, so the id handed to the lookup can be null and the field is
     * declared nullable.
     */
    fun origem(atendimentoProfissionalAtencaoDomiciliar: AtendimentoProfissionalAtencaoDomiciliar) : AtencaoDomiciliarOrigemDbEnum? {
        return AtencaoDomiciliarOrigemDbEnum.getDbEnumById(atendimentoProfissionalAtencaoDomiciliar.origem?.id)
    }

    fun modalidade(atendimentoProfissionalAtencaoDomiciliar: AtendimentoProfissionalAtencaoDomiciliar) : AtencaoDomiciliarModalidadeDbEnum {
        // Unlike origem, modalidade is dereferenced directly and the lookup's result is returned
        // as non-null.
        return AtencaoDomiciliarModalidadeDbEnum.getEnumById(atendimentoProfissionalAtencaoDomiciliar.modalidade.id)
    }

    /**
     * The three CID-10 methods differ only in which reference they read, and all share
     * Cid10ByIdLoader. Each key is null when its reference is unset.
     */
    fun cid10Principal(
        atendimentoProfissionalAtencaoDomiciliar: AtendimentoProfissionalAtencaoDomiciliar,
        env: DataFetchingEnvironment
    ): CompletableFuture<Cid10?> {
        return env.loadIfKeyNotNull<Cid10ByIdLoader,_,_>(atendimentoProfissionalAtencaoDomiciliar.cid10Principal?.id)
    }

    fun cid10Secundario1(
        atendimentoProfissionalAtencaoDomiciliar: AtendimentoProfissionalAtencaoDomiciliar,
        env: DataFetchingEnvironment
    ): CompletableFuture<Cid10?> {
        return env.loadIfKeyNotNull<Cid10ByIdLoader,_,_>(atendimentoProfissionalAtencaoDomiciliar.cid10Secundario1?.id)
    }

    fun cid10Secundario2(
        atendimentoProfissionalAtencaoDomiciliar: AtendimentoProfissionalAtencaoDomiciliar,
        env: DataFetchingEnvironment
    ): CompletableFuture<Cid10?> {
        return env.loadIfKeyNotNull<Cid10ByIdLoader,_,_>(atendimentoProfissionalAtencaoDomiciliar.cid10Secundario2?.id)
    }

    fun condicoesAvaliadasAD(
        atendimentoProfissionalAtencaoDomiciliar: AtendimentoProfissionalAtencaoDomiciliar,
        env: DataFetchingEnvironment
    ): CompletableFuture<List<AtencaoDomiciliarResposta>> {
        // The key is the record's own id, and the loader yields the list of responses recorded for
        // it.
        return env.load<AtencaoDomiciliarRespostaByAtendimentoProfissionalADIdLoader,_,_>(atendimentoProfissionalAtencaoDomiciliar.id)
    }

    /**
     * The conduta field is filled from the destino reference, with a null id when destino is
     * unset.
     */
    fun conduta(atendimentoProfissionalAtencaoDomiciliar: AtendimentoProfissionalAtencaoDomiciliar) : CondutaDesfechoDbEnum? {
        return CondutaDesfechoDbEnum.getEnumById(atendimentoProfissionalAtencaoDomiciliar.destino?.id)
    }

    /**
     * conclusao has two sources: an eligible record gives a one-element set holding the
     * description of its tipoElegivel. An ineligible record gives the set of reason names the
     * loader returns for the record id.
     */
    fun conclusao(
        atendimentoProfissionalAtencaoDomiciliar: AtendimentoProfissionalAtencaoDomiciliar,
        env: DataFetchingEnvironment
    ): CompletableFuture<Set<String?>> {
        return if (atendimentoProfissionalAtencaoDomiciliar.elegivel) {
            // This future is already complete. The set is {null} when tipoElegivel is unset or
            // getEnumById returns null, which is why the element type is String?.
            CompletableFuture.completedFuture(
                setOf(
                    TipoElegivelDbEnum.getEnumById(atendimentoProfissionalAtencaoDomiciliar.tipoElegivel?.id)?.descricao
                )
            )
        } else {
            // The loader's future is returned as is, so its value must be the same Set<String?>
            // type that the eligible branch builds.
            env.load<NomeTipoMotivoInelegivelByAtendProfADIdLoader,_,_>(atendimentoProfissionalAtencaoDomiciliar.id)
        }
    }

    fun condicoesAvaliadasElegibilidade(
        atendimentoProfissionalAtencaoDomiciliar: AtendimentoProfissionalAtencaoDomiciliar,
        env: DataFetchingEnvironment
    ): CompletableFuture<List<AtendimentoProfissionalAtencaoDomiciliarQuestao>> {
        // The key is the record's own id, as in condicoesAvaliadasAD, and the result is the list
        // of evaluated questions.
        return env.load<AtencaoDomiciliarQuestaoByAtendProfADIdLoader,_,_>(atendimentoProfissionalAtencaoDomiciliar.id)
    }
}
