/*
 * Resolves the nested fields of a vaccination record for GraphQL queries. Fields that point to
 * other entities are resolved asynchronously: the resolver takes the referenced object's id and
 * hands it to a data loader keyed by id, and the query engine completes the returned futures. Flag
 * fields are returned directly from the record, and date fields are converted to Instant through
 * DateUtils. The methods share no state, so they can be called in any order.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.vacinacao

import br.gov.bradebex.esus.model.res.GrupoAtendimento
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.cbo.loader.CboByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cid10.loader.Cid10ByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.vacinacao.pec.EstrategiaVacinacaoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.vacinacao.pec.GrupoAtendimentoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.vacinacao.pec.ImunobiologicoLoteByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.vacinacao.pec.LocalAplicacaoVacinaByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.vacinacao.pec.TipoRegistroVacinacaoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.vacinacao.pec.ViaAdministracaoVacinaByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.imuno.loader.DoseImunobiologicoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.imuno.loader.ImunobiologicoByIdLoader
import br.ufsc.bridge.pec.model.cbo.Cbo
import br.ufsc.bridge.pec.model.cid10.Cid10
import br.ufsc.bridge.pec.model.loteimuno.Imunobiologico
import br.ufsc.bridge.pec.model.loteimuno.ImunobiologicoLote
import br.ufsc.bridge.pec.model.vacinacao.DoseImunobiologico
import br.ufsc.bridge.pec.model.vacinacao.EstrategiaVacinacao
import br.ufsc.bridge.pec.model.vacinacao.LocalAplicacaoVacinacao
import br.ufsc.bridge.pec.model.vacinacao.RegistroVacinacao
import br.ufsc.bridge.pec.model.vacinacao.TipoRegistroVacinacao
import br.ufsc.bridge.pec.model.vacinacao.ViaAdministracaoVacina

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.time.Instant
import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

/**
 * Registered as a Spring bean so GraphQL tools can find it; each public method backs the schema
 * field of the same name and receives the parent record as its first argument.
 */
@Component
class RegistroVacinacaoResolver : GraphQLResolver<RegistroVacinacao> {

  /**
   * This is the pattern every loader-backed field before the dates follows. A null reference
   * short-circuits to an already-completed null future and never touches the loader. Otherwise
   * only the reference's id goes to the loader named by the type argument, which returns the full
   * entity.
   */
  fun tipoRegistroVacinacao(registroVacinacao: RegistroVacinacao, env: DataFetchingEnvironment): CompletableFuture<TipoRegistroVacinacao?> {
    return registroVacinacao.tipoRegistroVacinacao?.let { env.load<TipoRegistroVacinacaoByIdLoader, _>(it.id) }
        ?: CompletableFuture.completedFuture(null)
  }

  fun imunobiologico(registroVacinacao: RegistroVacinacao, env: DataFetchingEnvironment): CompletableFuture<Imunobiologico?> {
    return registroVacinacao.imunobiologico?.let { env.load<ImunobiologicoByIdLoader, _>(it.id) }
        ?: CompletableFuture.completedFuture(null)
  }

  fun estrategiaVacinacao(registroVacinacao: RegistroVacinacao, env: DataFetchingEnvironment): CompletableFuture<EstrategiaVacinacao?> {
    return registroVacinacao.estrategiaVacinacao?.let { env.load<EstrategiaVacinacaoByIdLoader, _>(it.id) }
        ?: CompletableFuture.completedFuture(null)
  }

  fun grupoAtendimento(registroVacinacao: RegistroVacinacao, env: DataFetchingEnvironment): CompletableFuture<GrupoAtendimento?> {
    return registroVacinacao.grupoAtendimento?.let { env.load<GrupoAtendimentoByIdLoader, _>(it.id) }
        ?: CompletableFuture.completedFuture(null)
  }

  fun doseImunobiologico(registroVacinacao: RegistroVacinacao, env: DataFetchingEnvironment): CompletableFuture<DoseImunobiologico?> {
    return registroVacinacao.doseImunobiologico?.let { env.load<DoseImunobiologicoByIdLoader, _>(it.id) }
        ?: CompletableFuture.completedFuture(null)
  }

  /**
   * The schema field is named loteImunobiologico, but the record property it reads is lote.
   */
  fun loteImunobiologico(registroVacinacao: RegistroVacinacao, env: DataFetchingEnvironment): CompletableFuture<ImunobiologicoLote?> {
    return registroVacinacao.lote?.let { env.load<ImunobiologicoLoteByIdLoader, _>(it.id) }
        ?: CompletableFuture.completedFuture(null)
  }

  fun viaAdministracao(registroVacinacao: RegistroVacinacao, env: DataFetchingEnvironment): CompletableFuture<ViaAdministracaoVacina?> {
    return registroVacinacao.viaAdministracao?.let { env.load<ViaAdministracaoVacinaByIdLoader, _>(it.id) }
        ?: CompletableFuture.completedFuture(null)
  }

  /**
   * The loader type name drops the "cao" ending used in the field and return type names; the key
   * is still the reference's id.
   */
  fun localAplicacaoVacinacao(registroVacinacao: RegistroVacinacao, env: DataFetchingEnvironment): CompletableFuture<LocalAplicacaoVacinacao?> {
    return registroVacinacao.localAplicacao?.let { env.load<LocalAplicacaoVacinaByIdLoader, _>(it.id) }
        ?: CompletableFuture.completedFuture(null)
  }

  /**
   * Returns Boolean? rather than Boolean, so an unset flag reaches the client as null instead of
   * false; the other is-prefixed fields behave the same way.
   */
  fun isRegistroAnterior(registroVacinacao: RegistroVacinacao): Boolean? {
    return registroVacinacao.stRegistroAnterior
  }

  /**
   * The conversion goes through DateUtils.asInstant, so the Instant the client sees depends on how
   * that helper maps the stored value.
   */
  fun dataAplicacao(registroVacinacao: RegistroVacinacao): Instant? {
    return DateUtils.asInstant(registroVacinacao.dataAplicacao)
  }

  fun dataAprazamento(registroVacinacao: RegistroVacinacao): Instant? {
    return DateUtils.asInstant(registroVacinacao.dataAprazamento)
  }

  fun isAplicadoExterior(registroVacinacao: RegistroVacinacao): Boolean? {
    return registroVacinacao.stAplicadoExterior
  }

  /**
   * Here the null check moves into loadIfKeyNotNull: the safe call yields a null key when there is
   * no prescriber CBO, and the result type is named explicitly as Cbo.
   */
  fun cboPrescritor(registroVacinacao: RegistroVacinacao, env: DataFetchingEnvironment): CompletableFuture<Cbo?> {
    return env.loadIfKeyNotNull<CboByIdLoader, Cbo>(registroVacinacao.cboPrescritor?.id)
  }

  /**
   * Follows the same null-key path as cboPrescritor, keyed by the id of the CID10 code given as
   * the reason for the indication.
   */
  fun cid10MotivoIndicacao(registroVacinacao: RegistroVacinacao, env: DataFetchingEnvironment): CompletableFuture<Cid10?> {
    return env.loadIfKeyNotNull<Cid10ByIdLoader, Cid10>(registroVacinacao.cid10MotivoIndicacao?.id)
  }

  /**
   * Passed straight through from the record's stPesquisaClinica flag, with no conversion.
   */
  fun isPesquisaClinica(registroVacinacao: RegistroVacinacao): Boolean? {
    return registroVacinacao.stPesquisaClinica
  }

}
