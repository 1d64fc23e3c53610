/*
 * Serves read-only e-SUS Regulação queries over GraphQL, with the caller's session taken from the
 * DataFetchingEnvironment through auth(). Most queries first limit the caller to the LOTACAO or
 * ESTAGIO access types. They then read the municipality, and sometimes the health unit CNES, from
 * the principal's current acesso and forward these with the input fields to EsusRegulacaoService.
 * Availability, version, professional validation and requesting-central queries go to
 * EsusRegulacaoDisponibilidadeService instead, and integration status comes from
 * EsusRegulacaoAccessChecker. Queries tied to a request type add a check per type:
 * ExameAccessChecker for exam and laboratory, and the encaminhamentoExterno CBO group for
 * consultation. The resolver holds no state beyond its four injected collaborators.
 */
package br.ufsc.bridge.pec.backend.module.graphql.esusregulacao

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboGroup
import br.ufsc.bridge.pec.backend.module.atendimento.exame.security.ExameAccessChecker
import br.ufsc.bridge.pec.backend.module.esusregulacao.model.EsusRegulacaoClassificacaoRisco
import br.ufsc.bridge.pec.backend.module.esusregulacao.model.EsusRegulacaoIntegracao
import br.ufsc.bridge.pec.backend.module.esusregulacao.model.EsusRegulacaoProcedimentoGrupo
import br.ufsc.bridge.pec.backend.module.esusregulacao.model.EsusRegulacaoProcedimentosPagina
import br.ufsc.bridge.pec.backend.module.esusregulacao.model.EsusRegulacaoProfissionalValidacao
import br.ufsc.bridge.pec.backend.module.esusregulacao.service.EsusRegulacaoAccessChecker
import br.ufsc.bridge.pec.backend.module.esusregulacao.service.EsusRegulacaoDisponibilidadeService
import br.ufsc.bridge.pec.backend.module.esusregulacao.service.EsusRegulacaoService
import br.ufsc.bridge.pec.backend.module.graphql.esusregulacao.model.DuplicidadeSolicitacaoEsusRegulacaoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.esusregulacao.model.ItensGrupoEsusRegulacaoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.esusregulacao.model.ProcedimentosEsusRegulacaoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.esusregulacao.model.ProcedimentosEsusRegulacaoQueryPayload
import br.ufsc.bridge.pec.backend.module.graphql.esusregulacao.model.SolicitacoesEsusRegulacaoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.esusregulacao.model.SolicitacoesEsusRegulacaoQueryPayload
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.TipoSolicitacaoEnum
import br.ufsc.bridge.pec.model.esusregulacao.TipoSolicitacaoEsusRegEnum
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel
import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

@Component
class EsusRegulacaoQueryResolver(
    private val service: EsusRegulacaoService,
    private val disponibilidadeService: EsusRegulacaoDisponibilidadeService,
    private val accessChecker: EsusRegulacaoAccessChecker,
    private val exameAccessChecker: ExameAccessChecker,
) : GraphQLQueryResolver {

    @FlaggedBy(flagsPathsToVerify = [FlagPath.EXPERIMENTAL, FlagPath.API_ESUS_REGULACAO])
    fun itensGrupoEsusRegulacao(
        input: ItensGrupoEsusRegulacaoQueryInput,
        env: DataFetchingEnvironment
    ): EsusRegulacaoProcedimentoGrupo {
        // The access-type check runs before any lookup, so a caller outside LOTACAO or ESTAGIO
        // reaches no service call; the next four queries require the same pair.
        env.auth().checkTipoAcesso(TipoAtorPapel.LOTACAO, TipoAtorPapel.ESTAGIO)

        val municipioId = env.auth().principal.acesso.municipioId
        // municipioId!! throws NullPointerException when the current access has no municipality,
        // before the service is reached.
        return service.getItensGrupo(
            municipioId!!,
            input.procedimentoInternoId,
            input.centralExecutanteId,
            input.prontuarioId
        )
    }

    @FlaggedBy(flagsPathsToVerify = [FlagPath.EXPERIMENTAL, FlagPath.API_ESUS_REGULACAO])
    fun duplicidadeSolicitacaoEsusRegulacao(
        input: DuplicidadeSolicitacaoEsusRegulacaoQueryInput,
        env: DataFetchingEnvironment
    ): Boolean {
        val auth = env.auth()
        auth.checkTipoAcesso(TipoAtorPapel.LOTACAO, TipoAtorPapel.ESTAGIO)
        // This check comes on top of the access-type one and depends on the request type: EXAME
        // and LABORATORIO need exam view permission, while CONSULTA needs a CBO from the
        // encaminhamentoExterno group.
        when (input.tipoSolicitacao) {
            TipoSolicitacaoEnum.EXAME, TipoSolicitacaoEnum.LABORATORIO -> {
                exameAccessChecker.checkAccessVisualizar(auth)
            }
            TipoSolicitacaoEnum.CONSULTA -> {
                auth.checkAccessByCbo(*AcessoCboGroup.encaminhamentoExterno)
            }
        }
        val municipioId = auth.principal.acesso.municipioId
        // Only the prontuário and procedure ids from the input reach the service; tipoSolicitacao
        // is used just to choose the check above.
        return service.possuiDuplicidade(
            municipioId!!,
            input.prontuarioId,
            input.procedimentoInternoId
        )
    }

    @FlaggedBy(flagsPathsToVerify = [FlagPath.EXPERIMENTAL, FlagPath.API_ESUS_REGULACAO])
    fun procedimentosEsusRegulacao(
        input: ProcedimentosEsusRegulacaoQueryInput,
        env: DataFetchingEnvironment
    ): ProcedimentosEsusRegulacaoQueryPayload {
        env.auth().checkTipoAcesso(TipoAtorPapel.LOTACAO, TipoAtorPapel.ESTAGIO)

        val acesso = env.auth().principal.acesso
        val municipioId = acesso.municipioId
        val unidadeSaudeCnes = acesso.unidadeSaudeCnes
        // Unlike the queries that use !!, municipioId and the CNES are passed as read, and page,
        // size and query are forwarded unchanged.
        val procedimentos: EsusRegulacaoProcedimentosPagina = service.getProcedimentos(
            municipioId,
            input.tipoSolicitacao,
            unidadeSaudeCnes,
            input.centralSolicitanteId,
            input.prontuarioId,
            input.page,
            input.size,
            input.query
        )
        // The payload is rebuilt from the page's content and its own paginacao object, whereas
        // solicitacoesEsusRegulacao builds PageInfo from the whole page.
        return ProcedimentosEsusRegulacaoQueryPayload(procedimentos.content, procedimentos.paginacao)
    }

    @FlaggedBy(flagsPathsToVerify = [FlagPath.EXPERIMENTAL, FlagPath.API_ESUS_REGULACAO])
    fun estabelecimentoComCentralEsusRegulacao(
        env: DataFetchingEnvironment
    ): Long {
        env.auth().checkTipoAcesso(TipoAtorPapel.LOTACAO, TipoAtorPapel.ESTAGIO)

        val acesso = env.auth().principal.acesso
        val municipioId = acesso.municipioId
        val unidadeSaudeCnes = acesso.unidadeSaudeCnes
        // This query is declared as a non-null Long, unlike centralSolicitanteEsusRegulacao, which
        // goes through the availability service and may return null.
        return service.getCentralSolicitanteIdByUnidadeSaudeCnes(municipioId, unidadeSaudeCnes)
    }

    @FlaggedBy(flagsPathsToVerify = [FlagPath.EXPERIMENTAL, FlagPath.API_ESUS_REGULACAO])
    fun classificacoesRiscoEsusRegulacao(env: DataFetchingEnvironment): List<EsusRegulacaoClassificacaoRisco> {
        env.auth().checkTipoAcesso(TipoAtorPapel.LOTACAO, TipoAtorPapel.ESTAGIO)

        val municipioId = env.auth().principal.acesso.municipioId
        return service.getClassificacoesRisco(municipioId!!)
    }

    @FlaggedBy(flagsPathsToVerify = [FlagPath.EXPERIMENTAL, FlagPath.API_ESUS_REGULACAO])
    fun solicitacoesEsusRegulacao(
        input: SolicitacoesEsusRegulacaoQueryInput,
        env: DataFetchingEnvironment
    ): SolicitacoesEsusRegulacaoQueryPayload {
        val auth = env.auth()
        // No access-type check is made here; the checks follow the requested types. For example,
        // tipos = [EXAME, CONSULTA] runs both the exam view check and the CBO check, and an empty
        // list runs neither before getSolicitacoes.
        if (input.tipos.any { it == TipoSolicitacaoEsusRegEnum.EXAME || it == TipoSolicitacaoEsusRegEnum.LABORATORIO }) {
            exameAccessChecker.checkAccessVisualizar(auth)
        }
        if (input.tipos.any { it == TipoSolicitacaoEsusRegEnum.CONSULTA }) {
            auth.checkAccessByCbo(*AcessoCboGroup.encaminhamentoExterno)
        }
        // The whole input is handed to the service, not the caller's municipality.
        val paginaSolicitacoes = service.getSolicitacoes(input)
        return SolicitacoesEsusRegulacaoQueryPayload(paginaSolicitacoes.content, PageInfo(paginaSolicitacoes))
    }

    @FlaggedBy(flagsPathsToVerify = [FlagPath.EXPERIMENTAL, FlagPath.API_ESUS_REGULACAO])
    fun servicoDisponivelEsusRegulacao(env: DataFetchingEnvironment): Boolean {
        // This query and those after it make no access-type check and only read the session's
        // access; the municipality is passed without !!.
        val municipioId = env.auth().principal.acesso.municipioId
        return disponibilidadeService.isServicoDisponivel(municipioId)
    }

    @FlaggedBy(flagsPathsToVerify = [FlagPath.EXPERIMENTAL, FlagPath.API_ESUS_REGULACAO])
    fun versaoCompativelEsusRegulacao(env: DataFetchingEnvironment): Boolean {
        val municipioId = env.auth().principal.acesso.municipioId
        return disponibilidadeService.isVersaoCompativel(municipioId)
    }

    @FlaggedBy(flagsPathsToVerify = [FlagPath.EXPERIMENTAL, FlagPath.API_ESUS_REGULACAO])
    fun profissionalEsusRegulacao(env: DataFetchingEnvironment): EsusRegulacaoProfissionalValidacao {
        val usuario = env.auth().principal
        val municipioId = usuario.acesso.municipioId
        // The professional is identified by CPF when it is non-null, otherwise by CNS, together
        // with the unit CNES of the current access.
        return disponibilidadeService.getValidacaoProfissional(
            municipioId,
            usuario.usuario.cpf ?: usuario.usuario.cns,
            usuario.acesso.unidadeSaudeCnes
        )
    }

    @FlaggedBy(flagsPathsToVerify = [FlagPath.EXPERIMENTAL, FlagPath.API_ESUS_REGULACAO])
    fun centralSolicitanteEsusRegulacao(env: DataFetchingEnvironment): Long? {
        val acesso = env.auth().principal.acesso
        val municipioId = acesso.municipioId
        val unidadeSaudeCnes = acesso.unidadeSaudeCnes
        return disponibilidadeService.getCentralSolicitanteId(municipioId, unidadeSaudeCnes)
    }

    /**
     * This is the only query here without the FlaggedBy annotation; it pairs whether the module is
     * enabled with whether a certificate is configured for the caller's municipality.
     */
    fun integracaoEsusRegulacao(env: DataFetchingEnvironment): EsusRegulacaoIntegracao {
        val municipioId = env.auth().principal.acesso.municipioId
        return EsusRegulacaoIntegracao(
            accessChecker.isModuloHabilitado(),
            accessChecker.isCertificadoConfigurado(municipioId)
        )
    }
}
