/*
 * Exposes a tooth's numeroDente to GraphQL as the Int field numero, converting with toInt() on
 * every resolve.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto

import br.gov.bradebex.esus.model.res.odonto.partebucal.Dente

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class DenteResolver : GraphQLResolver<Dente> {
  fun numero(dente: Dente, env: DataFetchingEnvironment): Int = dente.numeroDente.toInt()
}
