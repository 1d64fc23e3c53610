/*
 * Resolves the GraphQL codigo field of a ProcedimentoEsusReg as the string form of its
 * procedimentoInterno value.
 */
package br.ufsc.bridge.pec.backend.module.graphql.esusregulacao

import br.ufsc.bridge.pec.model.esusregulacao.ProcedimentoEsusReg
import graphql.kickstart.tools.GraphQLResolver
import org.springframework.stereotype.Component

@Component
class ProcedimentoEsusRegulacaoResolver : GraphQLResolver<ProcedimentoEsusReg> {
    fun codigo(procedimento: ProcedimentoEsusReg): String {
        return procedimento.procedimentoInterno.toString()
    }
}
