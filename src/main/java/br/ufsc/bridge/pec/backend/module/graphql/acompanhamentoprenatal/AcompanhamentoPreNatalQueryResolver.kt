package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoprenatal

import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.AcompanhamentoPreNatalVisitaDomiciliarDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.ExamesPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.VacinasPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.service.AcompanhamentoPreNatalService
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoprenatal.model.AcompanhamentoPreNatalVacinacaoInput
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoprenatal.model.AcompanhamentoPreNatalVisitasDomiciliaresInput
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoprenatal.model.ExamesPreNatalInput
import graphql.kickstart.tools.GraphQLQueryResolver
import org.springframework.stereotype.Component

/**
 * Each method is exposed as a GraphQL query field matched by its name. The resolver only forwards
 * the input to AcompanhamentoPreNatalService.
 */
@Component
class AcompanhamentoPreNatalQueryResolver(
    private val acompanhamentoPreNatalService: AcompanhamentoPreNatalService,
) : GraphQLQueryResolver {

    /**
     * The return type is nullable, so when the service returns no vaccine data the field resolves
     * to null.
     */
    fun acompanhamentoPreNatalVacinacao(input: AcompanhamentoPreNatalVacinacaoInput) : VacinasPreNatalDto? {
        return acompanhamentoPreNatalService.getVacinasPreNatal(input)
    }

    fun acompanhamentoPreNatalExames(input: ExamesPreNatalInput): List<ExamesPreNatalDto> {
        return acompanhamentoPreNatalService.getExamesPreNatal(input)
    }

    fun acompanhamentoPreNatalVisitasDomiciliares(input: AcompanhamentoPreNatalVisitasDomiciliaresInput): List<AcompanhamentoPreNatalVisitaDomiciliarDto>{
        return acompanhamentoPreNatalService.getVisitasDomiciliaresPreNatal(input)
    }
}
