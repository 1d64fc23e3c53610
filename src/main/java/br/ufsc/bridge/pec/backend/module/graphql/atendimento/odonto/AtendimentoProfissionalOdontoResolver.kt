/*
 * Resolves the nested fields of a dental professional attendance for GraphQL. Apart from
 * tipoConsultaOdonto, every field is fetched through env.load with a loader class and the
 * attendance's id. Those fields return a CompletableFuture that GraphQL completes later rather
 * than a value computed in place. tipoConsultaOdonto is computed synchronously from the entity
 * already in hand. The resolver keeps no state of its own.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.enums.TipoConsultaOdontoDbEnum
import br.gov.bradebex.esus.model.res.enums.TipoEncaminhamentoOdontoDbEnum
import br.gov.bradebex.esus.model.res.enums.TipoFornecimentoDbEnum
import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.EvolucaoOdontologica
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.PeriogramaCompleto
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.TecidoMole
import br.gov.bradebex.esus.model.res.odonto.odontograma.Odontograma
import br.gov.bradebex.esus.model.res.odonto.periogramasimplificado.PeriogramaSimplificado
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.AtendimentoProfissionalByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.EvolucaoOdontologicaByAtendProfOdontoIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.PeriogramaCompletoByAtendProfOdontoIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.PeriogramaSimplificadoByAtendProfOdontoIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.TecidoMoleByAtendProfOdontoIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader.OdontogramaByAtendProfOdontoIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader.TipoEncaminhamentoOdontoByAtendProfOdontoLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader.TipoFornecimentoOdontoByAtendProfOdontoLoader

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class AtendimentoProfissionalOdontoResolver : GraphQLResolver<AtendimentoProfissionalOdonto> {
  fun atendimentoProfissional(
    atendProfOdonto: AtendimentoProfissionalOdonto,
    env: DataFetchingEnvironment
  ): CompletableFuture<AtendimentoProfissional> {
    // The key is atendProfOdonto.id itself, the same key every other loader here receives, not a
    // separate reference field on the odonto record.
    return env.load(AtendimentoProfissionalByIdLoader::class, atendProfOdonto.id)
  }

  fun cdsTipoFornecimOdonto(
    atendProfOdonto: AtendimentoProfissionalOdonto,
    env: DataFetchingEnvironment
  ): CompletableFuture<List<TipoFornecimentoDbEnum>> {
    return env.load(TipoFornecimentoOdontoByAtendProfOdontoLoader::class, atendProfOdonto.id)
  }


  /**
   * Maps the nested entity's id back to the enum. The safe call hands null to getEnumById when
   * tipoConsultaOdonto is unset, so that method's handling of null decides the result.
   */
  fun tipoConsultaOdonto(atendProfOdonto: AtendimentoProfissionalOdonto): TipoConsultaOdontoDbEnum? =
    TipoConsultaOdontoDbEnum.getEnumById(atendProfOdonto.tipoConsultaOdonto?.id)

  fun tipoConduta(
    atendProfOdonto: AtendimentoProfissionalOdonto,
    env: DataFetchingEnvironment
  ): CompletableFuture<List<TipoEncaminhamentoOdontoDbEnum>> {
    // The GraphQL field is named tipoConduta, but its values come from the encaminhamento loader
    // as a list of TipoEncaminhamentoOdontoDbEnum.
    return env.load(TipoEncaminhamentoOdontoByAtendProfOdontoLoader::class, atendProfOdonto.id)
  }

  fun evolucoes(
    atendProfOdonto: AtendimentoProfissionalOdonto,
    env: DataFetchingEnvironment
  ): CompletableFuture<List<EvolucaoOdontologica>> {
    return env.load(EvolucaoOdontologicaByAtendProfOdontoIdLoader::class, atendProfOdonto.id)
  }

  fun tecidosMoles(
    atendProfOdonto: AtendimentoProfissionalOdonto,
    env: DataFetchingEnvironment
  ): CompletableFuture<List<TecidoMole>> {
    return env.load(TecidoMoleByAtendProfOdontoIdLoader::class, atendProfOdonto.id)
  }

  fun periogramaSimplificado(
    atendProfOdonto: AtendimentoProfissionalOdonto,
    env: DataFetchingEnvironment
  ): CompletableFuture<PeriogramaSimplificado> {
    // This loader resolves to a single simplified periogram per attendance, while
    // periogramaCompleto below resolves to a list.
    return env.load(PeriogramaSimplificadoByAtendProfOdontoIdLoader::class, atendProfOdonto.id)
  }

  fun periogramaCompleto(
    atendProfOdonto: AtendimentoProfissionalOdonto,
    env: DataFetchingEnvironment
  ): CompletableFuture<List<PeriogramaCompleto>> {
    return env.load(PeriogramaCompletoByAtendProfOdontoIdLoader::class, atendProfOdonto.id)
  }

  fun odontograma(
    atendProfOdonto: AtendimentoProfissionalOdonto,
    env: DataFetchingEnvironment
  ): CompletableFuture<Odontograma> {
    // The odontogram also resolves to one object per attendance.
    return env.load(OdontogramaByAtendProfOdontoIdLoader::class, atendProfOdonto.id)
  }
}
