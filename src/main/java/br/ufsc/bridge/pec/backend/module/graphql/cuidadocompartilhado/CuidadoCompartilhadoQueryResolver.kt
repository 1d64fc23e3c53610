/*
 * Serves the GraphQL read queries for shared-care records, their discussion entries and
 * finalisations, and the lookups used to fill shared-care forms. Most methods follow the same
 * path: call env.auth().checkAccess with one or two resource paths, read what they need from the
 * authenticated principal, delegate to CuidadoCompartilhadoService, and return the result. Paged
 * results come back as a Spring-style page, whose content and PageInfo are wrapped together in a
 * payload. The class has no state of its own beyond the injected service, so calls can come in any
 * order.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhadoEvol
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.cbo.model.CbosCuidadoCompartilhadoQueryInput
import br.ufsc.bridge.pec.backend.module.cbo.model.CbosTrocaExecutanteCuidadoCompartilhadoQueryInput
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.model.CompartilhamentoCuidadoPlanoDto
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.model.CompartilhamentoCuidadoPlanoQueryInput
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.service.CuidadoCompartilhadoService
import br.ufsc.bridge.pec.backend.module.graphql.cbo.model.CboPayload
import br.ufsc.bridge.pec.backend.module.graphql.cbo.model.CbosCuidadoCompartilhadoPayload
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.CbosListaCuidadoCompartilhadoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.CuidadoCompartilhadoEvolucoesPayload
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.CuidadoCompartilhadoEvolucoesQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.CuidadoCompartilhadoFinalizacaoAutoPayload
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.CuidadosCompartilhadoPayload
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.CuidadosCompartilhadoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.EquipesListaCuidadoCompartilhadoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.EstabelecimentosCuidadoCompartilhadoByCboIdQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.EstabelecimentosListaCuidadoCompartilhadoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.LotacoesCuidadoCompartilhadoByEstabelecimentoIdQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.ProfissionaisListaCuidadoCompartilhadoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.lotacao.model.LotacaoQueryPayload
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.backend.module.graphql.unidadesaude.UnidadeSaudePayload
import br.ufsc.bridge.pec.model.cbo.Cbo
import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.pec.model.profissional.Profissional
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

/**
 * Registered as a Spring component so the GraphQL Java Tools setup can pick it up as a query
 * resolver, where each public method answers the schema query field with the same name.
 */
@Component
class CuidadoCompartilhadoQueryResolver(
    private val service: CuidadoCompartilhadoService,
) : GraphQLQueryResolver {

    /**
     * Scopes the page to the caller by passing the access id, the professional id of the logged-in
     * user, and the team and health unit ids of the current access to the service. The client
     * never supplies these values.
     */
    fun cuidadosCompartilhado(
        input: CuidadosCompartilhadoQueryInput,
        env: DataFetchingEnvironment
    ): CuidadosCompartilhadoPayload {
        env.auth()
            .checkAccess(Resources.cuidadoCompartilhado, Resources.visualizarProntuario)

        val principal = env.auth().principal
        val acesso = principal.acesso

        // These arguments are positional, unlike the named ones used further down. The ids are
        // likely the same type, so swapping equipeId and unidadeSaudeId would still compile, but
        // it would silently filter by the wrong unit.
        val page = service.getPage(
            input,
            acesso.id,
            principal.usuario.profissionalId,
            acesso.equipeId,
            acesso.unidadeSaudeId
        )

        // Both the content and the PageInfo are built from the same page object, so the page
        // metadata always matches the records returned.
        return CuidadosCompartilhadoPayload(page.content, PageInfo(page))
    }

    /**
     * The nullable return passes the service result straight through, so a missing id reaches the
     * client as a null field rather than an error raised here.
     */
    fun cuidadoCompartilhado(
        id: Long,
        env: DataFetchingEnvironment
    ): CuidadoCompartilhado? {
        env.auth()
            .checkAccess(Resources.cuidadoCompartilhado, Resources.visualizarProntuario)

        return service.getById(id)
    }

    /**
     * Discussion entries are guarded by the visualizarDiscussao sub-resource instead of the
     * cuidadoCompartilhado root. No principal data is passed, so any scoping comes only from the
     * input.
     */
    fun cuidadoCompartilhadoEvolucoes(
        input: CuidadoCompartilhadoEvolucoesQueryInput,
        env: DataFetchingEnvironment
    ): CuidadoCompartilhadoEvolucoesPayload {
        env.auth()
            .checkAccess(
                Resources.cuidadoCompartilhado.visualizarDiscussao,
                Resources.visualizarProntuario
            )

        val page = service.getPageEvolucoes(input)

        return CuidadoCompartilhadoEvolucoesPayload(page.content, PageInfo(page))
    }

    /**
     * Reuses the evolutions input type, but asks the service for finalisations and wraps that page
     * in the finalisation payload.
     */
    fun cuidadoCompartilhadoFinalizacoes(
        input: CuidadoCompartilhadoEvolucoesQueryInput,
        env: DataFetchingEnvironment
    ): CuidadoCompartilhadoFinalizacaoAutoPayload {
        env.auth()
            .checkAccess(
                Resources.cuidadoCompartilhado.visualizarDiscussao,
                Resources.visualizarProntuario
            )

        val page = service.getPageFinalizacoes(input)

        return CuidadoCompartilhadoFinalizacaoAutoPayload(page.content, PageInfo(page))
    }

    /**
     * Uses the same permission pair as the paged discussion queries, so anyone who can list
     * evolutions can also fetch one by id.
     */
    fun cuidadoCompartilhadoEvolucao(
        id: Long,
        env: DataFetchingEnvironment
    ): CuidadoCompartilhadoEvol? {
        env.auth()
            .checkAccess(
                Resources.cuidadoCompartilhado.visualizarDiscussao,
                Resources.visualizarProntuario
            )
        return service.getEvolucaoById(id)
    }

    /**
     * This and the next three list queries check only the root shared-care resource. They hand the
     * whole principal to the service, which decides what the caller may see.
     */
    fun profissionaisListaCuidadoCompartilhado(
        input: ProfissionaisListaCuidadoCompartilhadoQueryInput,
        env: DataFetchingEnvironment
    ): List<Profissional> {
        env.auth().checkAccess(Resources.cuidadoCompartilhado)
        return service.getProfissionaisListaCuidadoCompartilhado(input, env.auth().principal)
    }

    /**
     * Returns a Set, so any duplicate health units the service yields are collapsed according to
     * the model's equality before serialisation.
     */
    fun estabelecimentosListaCuidadoCompartilhado(
        input: EstabelecimentosListaCuidadoCompartilhadoQueryInput,
        env: DataFetchingEnvironment
    ): Set<UnidadeSaude> {
        env.auth().checkAccess(Resources.cuidadoCompartilhado)
        return service.getEstabelecimentosListaCuidadoCompartilhado(input, env.auth().principal)
    }

    fun equipesListaCuidadoCompartilhado(
        input: EquipesListaCuidadoCompartilhadoQueryInput,
        env: DataFetchingEnvironment
    ): Set<Equipe> {
        env.auth().checkAccess(Resources.cuidadoCompartilhado)
        return service.getEquipesListaCuidadoCompartilhado(input, env.auth().principal)
    }

    fun cbosListaCuidadoCompartilhado(
        input: CbosListaCuidadoCompartilhadoQueryInput,
        env: DataFetchingEnvironment
    ): List<Cbo> {
        env.auth().checkAccess(Resources.cuidadoCompartilhado)
        return service.getCbosListaCuidadoCompartilhado(input, env.auth().principal)
    }

    /**
     * Requires the attendance-list resource together with the discussion "discutir" sub-resource,
     * rather than prontuário viewing. Only the input is forwarded.
     */
    fun lotacoesCuidadoCompartilhado(
        input: LotacoesCuidadoCompartilhadoByEstabelecimentoIdQueryInput,
        env: DataFetchingEnvironment
    ): LotacaoQueryPayload {
        env.auth().checkAccess(
            Resources.listaAtendimento.atendimento,
            Resources.cuidadoCompartilhado.visualizarDiscussao.discutir
        )

        return service.getLotacoesCuidadoCompartilhado(input)
    }

    /**
     * Same permission pair as lotacoesCuidadoCompartilhado, but this one also passes the full
     * current access and the caller's professional id, so the service can filter around the
     * caller.
     */
    fun estabelecimentosCuidadoCompartilhado(
        input: EstabelecimentosCuidadoCompartilhadoByCboIdQueryInput,
        env: DataFetchingEnvironment
    ): UnidadeSaudePayload {
        env.auth().checkAccess(
            Resources.listaAtendimento.atendimento,
            Resources.cuidadoCompartilhado.visualizarDiscussao.discutir
        )

        val principal = env.auth().principal

        return service.getEstabelecimentosCuidadoCompartilhado(
            input,
            principal.acesso,
            principal.usuario.profissionalId
        )
    }

    /**
     * Answers whether the team of the current access has a linked CBO available from someone other
     * than the caller. The caller's own professional id is given as the exclusion, so a team whose
     * only CBO is the caller's yields false.
     */
    fun acessoHasCbosDisponiveisVinculacaoEquipe(env: DataFetchingEnvironment): Boolean {
        val principal = env.auth().principal
        return service.hasCboVinculadoDisponivel(
            equipeVinculadaId = principal.acesso.equipeId,
            excludeProfissionalId = principal.usuario.profissionalId
        )
    }

    /**
     * Pages CBOs for linking services, restricted to the health unit and team of the current
     * access and excluding the caller's own professional id. Named arguments keep the two
     * same-typed ids from being mixed up.
     */
    fun cbosVinculacoesServico(
        input: CbosCuidadoCompartilhadoQueryInput,
        env: DataFetchingEnvironment
    ): CbosCuidadoCompartilhadoPayload {
        env.auth().checkAccess(Resources.visualizarProntuario)

        val principal = env.auth().principal
        val acesso = principal.acesso

        val page = service.getPageCbosCuidadoCompartilhado(
            input = input,
            estabelecimentoId = acesso.unidadeSaudeId,
            equipeId = acesso.equipeId,
            excludeProfissionalId = principal.usuario.profissionalId
        )

        return CbosCuidadoCompartilhadoPayload(page.content, PageInfo(page))
    }

    /**
     * Unlike cbosVinculacoesServico, nothing from the principal is used here. The page depends
     * only on the input.
     */
    fun cbosTrocaExecutante(
        input: CbosTrocaExecutanteCuidadoCompartilhadoQueryInput,
        env: DataFetchingEnvironment
    ): CboPayload {
        env.auth().checkAccess(Resources.visualizarProntuario)

        val page = service.getPageCbosTrocaExecutanteCuidadoCompartilhado(input)

        return CboPayload(page.content, PageInfo(page))
    }

    /**
     * Marked with FlaggedBy over the EXPERIMENTAL and PILOTO_VINCULACAO_CUIDADO flag paths, which
     * the flags aspect evaluates for this method. The body then applies the root-plus-prontuário
     * check and returns the service list without paging.
     */
    @FlaggedBy(flagsPathsToVerify = [FlagPath.EXPERIMENTAL, FlagPath.PILOTO_VINCULACAO_CUIDADO])
    fun compartilhamentosCuidadoPlano(
        input: CompartilhamentoCuidadoPlanoQueryInput,
        env: DataFetchingEnvironment
    ): List<CompartilhamentoCuidadoPlanoDto> {
        env.auth()
            .checkAccess(Resources.cuidadoCompartilhado, Resources.visualizarProntuario)

        return service.getCompartilhamentosCuidadoPlano(input)
    }
}
