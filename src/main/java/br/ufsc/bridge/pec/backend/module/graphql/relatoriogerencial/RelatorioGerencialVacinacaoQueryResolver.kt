/*
 * Serves the GraphQL option lists for the vaccination management report. Each query first runs the
 * report access check for the RELATORIO_GERENCIAL_VACINACAO module against the caller's auth taken
 * from the environment, then returns a list of strings. The strategy and maternal condition
 * options come straight from enum descriptions. The other lists come from
 * RelatorioGerencialVacinacaoService, with the optional input passed through unchanged. The only
 * shared state is the precomputed strategy list.
 */
package br.ufsc.bridge.pec.backend.module.graphql.relatoriogerencial

import br.gov.bradebex.esus.enums.TipoModuloEnum
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.common.RelatorioGerencialAccessChecker
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.service.RelatorioGerencialVacinacaoService
import br.ufsc.bridge.pec.model.enums.CondicaoMaternalDbEnum
import br.ufsc.bridge.pec.model.enums.EstrategiaVacinacaoEnum

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class RelatorioGerencialVacinacaoQueryResolver(
    private val service: RelatorioGerencialVacinacaoService,
) : GraphQLQueryResolver {

    /**
     * Built once, when the component is created, in enum declaration order, so every call returns
     * the same list instance instead of mapping the entries again.
     */
    private val DS_ESTRATEGIA: List<String> =
        EstrategiaVacinacaoEnum.entries.map { it.descricao }

    fun estrategiasRelatorioGerencialVacinacao(env: DataFetchingEnvironment): List<String> {
        // The check runs before any data is looked up, and the same check opens each query here,
        // so a new query should also call it first.
        RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(TipoModuloEnum.RELATORIO_GERENCIAL_VACINACAO, env.auth())

        return DS_ESTRATEGIA
    }

    /**
     * The input is nullable and forwarded as is, so any filtering on it, including the null case,
     * is left to the service.
     */
    fun dosesImunobiologicosRelatorioGerencialVacinacao(input: String?, env: DataFetchingEnvironment): List<String> {
        RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(TipoModuloEnum.RELATORIO_GERENCIAL_VACINACAO, env.auth())

        return service.getDosesImunobiologicos(input)
    }

    fun imunobiologicosRelatorioGerencialVacinacao(input: String?, env: DataFetchingEnvironment): List<String> {
        RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(TipoModuloEnum.RELATORIO_GERENCIAL_VACINACAO, env.auth())

        return service.getImubiologicos(input)
    }

    fun condicaoMaternalRelatorioGerencialVacinacao(env: DataFetchingEnvironment): List<String> {
        RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(TipoModuloEnum.RELATORIO_GERENCIAL_VACINACAO, env.auth())

        // Unlike the strategy list, this list is mapped again from the enum entries on every call.
        return CondicaoMaternalDbEnum.entries.map { it.descricao }
    }

    fun viaAdministracaoRelatorioGerencialVacinacao(input: String?, env: DataFetchingEnvironment): List<String> {
        RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(TipoModuloEnum.RELATORIO_GERENCIAL_VACINACAO, env.auth())

        return service.getViaAdministracao(input)
    }

    fun localAplicacaoRelatorioGerencialVacinacao(input: String?, env: DataFetchingEnvironment): List<String> {
        RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(TipoModuloEnum.RELATORIO_GERENCIAL_VACINACAO, env.auth())

        return service.getLocalAplicacao(input)
    }

    fun cbosPrescritoresRelatorioGerencialVacinacao(input: String?, env: DataFetchingEnvironment): List<String> {
        RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(TipoModuloEnum.RELATORIO_GERENCIAL_VACINACAO, env.auth())

        return service.getCbosPrescritores(input)
    }

    fun cid10MotivosIndicacoesRelatorioGerencialVacinacao(input: String?, env: DataFetchingEnvironment): List<String> {
        RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(TipoModuloEnum.RELATORIO_GERENCIAL_VACINACAO, env.auth())

        return service.getCid10MotivosIndicacoes(input)
    }
}
