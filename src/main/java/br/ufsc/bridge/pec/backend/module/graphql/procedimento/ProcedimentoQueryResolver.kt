/*
 * Exposes procedure queries over GraphQL. Each method first gets the auth context from the
 * environment and checks access, and only then reads procedures. Paged queries wrap the content of
 * the service's page, plus a PageInfo built from that page, in a ProcedimentosQueryPayload. The
 * other queries return lists or a DTO built from constants.
 */
package br.ufsc.bridge.pec.backend.module.graphql.procedimento

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.ObrigatoriedadeParticipacaoSigtapDto
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.backend.module.graphql.procedimento.model.ProcedimentoOdontoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.procedimento.model.ProcedimentoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.procedimento.model.ProcedimentosQueryPayload
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto
import br.ufsc.bridge.pec.backend.module.procedimento.model.SigtapConstants
import br.ufsc.bridge.pec.backend.module.procedimento.service.ProcedimentoService
import br.ufsc.bridge.pec.backend.security.AuthContext
import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

@Component
internal class ProcedimentoQueryResolver(
    private val service: ProcedimentoService
) : GraphQLQueryResolver {

    fun procedimentos(input: ProcedimentoQueryInput, env: DataFetchingEnvironment): ProcedimentosQueryPayload {
        val context = env.auth()
        context.checkAccess(
            Resources.configuracaoMunicipal.cadastrarGruposExames,
            Resources.listaAtendimento.atendimento,
            Resources.listaAtendimento.escutaInicial.registrar,
            Resources.cds.fichaAtividadeColetiva.cadastrar
        )
        // The input carries the filters and paging. The returned page is split into its content
        // and the paging metadata for the payload.
        val page = service.getPage(input)
        return ProcedimentosQueryPayload(page.content, PageInfo(page))
    }


    fun procedimentosAutomaticos(env: DataFetchingEnvironment): List<ProcedimentoDto>? {
        val context = env.auth()
        context.checkAccess(
            Resources.listaAtendimento.atendimento,
            Resources.listaAtendimento.escutaInicial.registrar
        )
        // The CBO id comes from the logged-in user's current access, so the automatic procedures
        // returned depend on that profile rather than on any argument.
        val cboId = AuthContext.from(env).principal.acesso.cboId
        return service.getProcedimentosAutomaticos(cboId)
    }

    fun procedimentosEvolucaoOdonto(input: ProcedimentoOdontoQueryInput, env: DataFetchingEnvironment): ProcedimentosQueryPayload {
        val context = env.auth()
        // Access here is checked against the CIRURGIAO_DENTISTA CBO instead of the resource
        // permissions used by the other queries.
        context.checkAccessByCbo(AcessoCboAuth.AcessoCbo.CIRURGIAO_DENTISTA)
        val page = service.getPageProcedimentosEvolucaoOdonto(input)
        return ProcedimentosQueryPayload(page.content, PageInfo(page))
    }

    fun procedimentosObrigatoriedadeParticipacao(env: DataFetchingEnvironment): ObrigatoriedadeParticipacaoSigtapDto {
        val context = env.auth()
        context.checkAccess(
            Resources.listaAtendimento.atendimento,
            Resources.listaAtendimento.escutaInicial.registrar
        )
        // No service call is made: the three SIGTAP procedure lists, for citizen, professional,
        // and professional-plus-citizen participation, come straight from SigtapConstants.
        return ObrigatoriedadeParticipacaoSigtapDto(
            SigtapConstants.PROCEDIMENTOS_CIDADAO,
            SigtapConstants.PROCEDIMENTOS_PROFISSIONAL,
            SigtapConstants.PROCEDIMENTOS_PROFISSIONAL_CIDADAO
        )
    }

    /**
     * Codes arrive as a set, so any duplicate codes in the request are collapsed before the
     * service lookup.
     */
    fun procedimentosByCodigos(codigos: Set<String>, env: DataFetchingEnvironment): List<ProcedimentoDto> {
        val context = env.auth()
        context.checkAccess(Resources.visualizarProntuario)
        return service.getProcedimentosByCodigos(codigos)
    }

}
