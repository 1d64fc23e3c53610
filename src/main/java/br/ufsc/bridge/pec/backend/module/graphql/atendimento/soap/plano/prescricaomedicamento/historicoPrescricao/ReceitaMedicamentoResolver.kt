/*
 * Resolves the nested fields of a ReceitaMedicamento GraphQL object. Fields that point to other
 * entities are fetched through batching loaders taken from the data-fetching environment and
 * returned as futures, and optional references go through loadIfKeyNotNull. Enum-coded fields are
 * mapped to their enums by id, date fields become Instants, and the recommendation text has its
 * HTML removed before it is returned. The resolver holds no state, and each method reads only the
 * parent prescription and the environment.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.historicoPrescricao

import br.gov.bradebex.esus.enums.TipoFrequenciaDbEnum
import br.gov.bradebex.esus.enums.UnidadeMedidaTempoDbEnum
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.receita.AplicacaoMedicamento
import br.gov.bradebex.esus.model.res.receita.Medicamento
import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento
import br.gov.bradebex.esus.model.res.receita.UnidadeMedida
import br.ufsc.bridge.pec.backend.app.config.graphql.context.PecGraphQLContext
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.AtendimentoProfissionalByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.historicoPrescricao.loader.ReceitaMedicamentoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentocatmat.loader.AplicacaoMedicamentoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentocatmat.loader.MedicamentoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentocatmat.loader.UnidadeMedidaByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.ciap.CiapByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cid10.loader.Cid10ByIdLoader
import br.ufsc.bridge.pec.model.ciap.Ciap
import br.ufsc.bridge.pec.model.cid10.Cid10

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.time.Instant
import java.util.Date
import java.util.concurrent.CompletableFuture

import org.apache.commons.text.StringEscapeUtils
import org.springframework.stereotype.Component

@Component
class ReceitaMedicamentoResolver : GraphQLResolver<ReceitaMedicamento> {

    /**
     * Reads medicamento.id without a null check and passes it to the batching loader, so lookups
     * from many prescriptions in one query are batched together.
     */
    fun medicamento(receitaMedicamento: ReceitaMedicamento, env: DataFetchingEnvironment): CompletableFuture<Medicamento> {
        return env.load(MedicamentoByIdLoader::class, receitaMedicamento.medicamento.id)
    }

    fun aplicacaoMedicamento(
        receitaMedicamento: ReceitaMedicamento,
        env: DataFetchingEnvironment
    ): CompletableFuture<AplicacaoMedicamento> {
        return env.load(AplicacaoMedicamentoByIdLoader::class, receitaMedicamento.aplicacaoMedicamento.id)
    }

    fun unidadeMedidaDose(
        receitaMedicamento: ReceitaMedicamento,
        env: DataFetchingEnvironment
    ): CompletableFuture<UnidadeMedida?> {
        // The key is null when no dose unit is set, which is why the optional-key variant is used
        // here instead of load.
        return env.loadIfKeyNotNull(
            UnidadeMedidaByIdLoader::class,
            receitaMedicamento.unidadeMedidaDose?.id
        )
    }

    /**
     * getEnumById receives null when no frequency type is stored; the two time-unit fields below
     * follow the same pattern.
     */
    fun tipoFrequenciaDose(receitaMedicamento: ReceitaMedicamento): TipoFrequenciaDbEnum? {
        return TipoFrequenciaDbEnum.getEnumById(receitaMedicamento.tipoFrequenciaDose?.id)
    }

    fun medidaTempoFrequencia(receitaMedicamento: ReceitaMedicamento): UnidadeMedidaTempoDbEnum? {
        return UnidadeMedidaTempoDbEnum.getEnumById(receitaMedicamento.medidaTempoFrequencia?.id)
    }

    fun medidaTempoTratamento(receitaMedicamento: ReceitaMedicamento): UnidadeMedidaTempoDbEnum? {
        return UnidadeMedidaTempoDbEnum.getEnumById(receitaMedicamento.medidaTempoTratamento?.id)
    }

    fun dtInicioTratamento(receitaMedicamento: ReceitaMedicamento): Instant? {
        // Unlike the end and interruption dates, the start date is read without a null check.
        // Copying the epoch milliseconds into a plain java.util.Date lets toInstant work, because
        // java.sql.Date overrides toInstant to throw.
        return Date(receitaMedicamento.dtInicioTratamento.time).toInstant()
    }

    fun dtFimTratamento(receitaMedicamento: ReceitaMedicamento): Instant? {
        // A null end date yields null; otherwise it is converted with the same millisecond copy as
        // the start date.
        return receitaMedicamento.dtFimTratamento?.let {
            Date(it.time).toInstant()
        }
    }

    fun dtInterrupcao(receitaMedicamento: ReceitaMedicamento): Instant? {
        return receitaMedicamento.dtInterrupcao?.let {
            Date(it.time).toInstant()
        }
    }

    fun atendProf(receitaMedicamento: ReceitaMedicamento, env: DataFetchingEnvironment): CompletableFuture<AtendimentoProfissional> {
        // Takes the mapped loader directly from PecGraphQLContext rather than through env.load,
        // but still returns a batched future keyed by the appointment id.
        return PecGraphQLContext.get(env).mappedLoader(AtendimentoProfissionalByIdLoader::class.java).load(receitaMedicamento.atendimentoProfissional.id)
    }

    fun recomendacoes(
        receitaMedicamento: ReceitaMedicamento
    ): String? {
        // Tags are stripped before unescaping so that escaped markup stays as literal text:
        // "&lt;b&gt; Tomar <i>após</i>" becomes "<b> Tomar após". A lone '<' with no later '>' is
        // kept.
        val content: String? = receitaMedicamento.recomendacoes

        // Empty text also maps to null, so clients see a single absent value for both cases.
        if (content.isNullOrEmpty()) {
            return null
        }

        // Primeiro remove todas as tags HTML, depois decodifica entidades HTML
        return StringEscapeUtils.unescapeHtml4(content.replace(Regex("<[^>]*>"), ""))
    }

    /**
     * cid10 and ciap are optional links, so a missing reference gives a null key instead of
     * failing on .id.
     */
    fun cid10(receitaMedicamento: ReceitaMedicamento, env: DataFetchingEnvironment): CompletableFuture<Cid10?> {
        return env.loadIfKeyNotNull(Cid10ByIdLoader::class, receitaMedicamento.cid10?.id)
    }

    fun ciap(receitaMedicamento: ReceitaMedicamento, env: DataFetchingEnvironment): CompletableFuture<Ciap?> {
        return env.loadIfKeyNotNull(CiapByIdLoader::class, receitaMedicamento.ciap?.id)
    }

    fun receitaUsoContinuoGrupo(
        receitaMedicamento: ReceitaMedicamento,
        env: DataFetchingEnvironment
    ): CompletableFuture<ReceitaMedicamento?> {
        // Loads the linked receitaUsoContinuoGrupo record with ReceitaMedicamentoByIdLoader, so
        // the field nests another ReceitaMedicamento that is resolved by these same methods.
        return env.loadIfKeyNotNull(
            ReceitaMedicamentoByIdLoader::class,
            receitaMedicamento.receitaUsoContinuoGrupo?.id
        )
    }
}
