/*
 * Wraps the remote eSUS regulation V1 client behind an access check and adapts its results into
 * local model types. Procedures and group items fetched remotely are filtered by the patient's sex
 * and age: the patient is looked up by prontuário and compared against each item's sex code and
 * age range. Other methods read solicitations, procedures and risk classifications from local
 * queries and return them as maps keyed by id. Age is measured against the injected Clock, so
 * tests can fix "now".
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.service

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService
import br.ufsc.bridge.pec.backend.module.esusregulacao.command.ClassificacaoRiscoEsusRegByIdQuery
import br.ufsc.bridge.pec.backend.module.esusregulacao.command.ProcedimentoEsusRegByIdQuery
import br.ufsc.bridge.pec.backend.module.esusregulacao.command.SolicitacaoEsusRegulacaoPagingQuery
import br.ufsc.bridge.pec.backend.module.esusregulacao.command.SolicitacaoItemEsusRegulacaoBySolicitacaoIdQuery
import br.ufsc.bridge.pec.backend.module.esusregulacao.model.EsusRegulacaoClassificacaoRisco
import br.ufsc.bridge.pec.backend.module.esusregulacao.model.EsusRegulacaoPaginacao
import br.ufsc.bridge.pec.backend.module.esusregulacao.model.EsusRegulacaoProcedimento
import br.ufsc.bridge.pec.backend.module.esusregulacao.model.EsusRegulacaoProcedimentoGrupo
import br.ufsc.bridge.pec.backend.module.esusregulacao.model.EsusRegulacaoProcedimentoGrupoItem
import br.ufsc.bridge.pec.backend.module.esusregulacao.model.EsusRegulacaoProcedimentosPagina
import br.ufsc.bridge.pec.backend.module.graphql.esusregulacao.model.SolicitacoesEsusRegulacaoQueryInput
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.TipoSolicitacaoEnum
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.service.EsusRegulacaoV1Service
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.pec.model.esusregulacao.ClassificacaoRiscoEsusReg
import br.ufsc.bridge.pec.model.esusregulacao.ProcedimentoEsusReg
import br.ufsc.bridge.pec.model.esusregulacao.SolicitacaoEsusReg

import java.time.Clock
import java.util.Date

import org.springframework.data.domain.Page
import org.springframework.stereotype.Service

@Service
class EsusRegulacaoService(
    private val esusRegulacaoV1Service: EsusRegulacaoV1Service,
    private val accessChecker: EsusRegulacaoAccessChecker,
    private val solicitacaoEsusRegulacaoPagingQuery: SolicitacaoEsusRegulacaoPagingQuery,
    private val procedimentoEsusRegByIdQuery: ProcedimentoEsusRegByIdQuery,
    private val classificacaoRiscoEsusRegByIdQuery: ClassificacaoRiscoEsusRegByIdQuery,
    private val solicitacaoItemEsusRegulacaoBySolicitacaoIdQuery: SolicitacaoItemEsusRegulacaoBySolicitacaoIdQuery,
    private val cidadaoService: CidadaoService,
    private val clock: Clock,
) {

    /**
     * Every remote call in this class goes through here, so `accessChecker.check()` runs before
     * each use of the V1 client. The local query methods further down never call this, so they are
     * not gated by that check.
     */
    fun service(): EsusRegulacaoV1Service {
        accessChecker.check()
        return esusRegulacaoV1Service
    }

    fun getItensGrupo(
        municipioId: Long,
        procedimentoInternoId: Long,
        centralExecutanteId: Long,
        prontuarioId: Long,
    ): EsusRegulacaoProcedimentoGrupo {
        // The remote group is fetched before the patient lookup. If no patient is found for the
        // prontuário, `servemAoCidadao` keeps every item unfiltered.
        val grupo = service()
            .obterItensGrupo(municipioId, procedimentoInternoId, centralExecutanteId)
        val cidadao = cidadaoService.getCidadaoByProntuarioId(prontuarioId)
        val itens = grupo.itens
            .filter { servemAoCidadao(cidadao, it.tpSexo, it.qtIdadeMinima, it.qtIdadeMaxima) }
            .map { item ->
                EsusRegulacaoProcedimentoGrupoItem(
                    item.coProcedimentoInterno,
                    item.coInterno,
                    item.coUnificado,
                    item.noProcedimentoInterno,
                )
            }

        return EsusRegulacaoProcedimentoGrupo(itens = itens)
    }

    /**
     * CPF and CNS that are blank count as absent. With neither present, this returns false without
     * calling the remote service or the access check. For example, cpf "" and cns null give false
     * right away.
     */
    fun possuiDuplicidade(municipioId: Long, prontuarioId: Long, procedimentoInternoId: Long): Boolean {
        val cidadao = cidadaoService.getCidadaoByProntuarioId(prontuarioId)
        val cpf = cidadao?.cpf?.takeIf { it.isNotBlank() }
        val cns = cidadao?.cns?.takeIf { it.isNotBlank() }
        if (cpf == null && cns == null) return false
        return service().buscarDuplicidade(municipioId, cpf, cns, procedimentoInternoId).isNotEmpty()
    }

    fun getProcedimentos(
        municipioId: Long,
        tipo: TipoSolicitacaoEnum,
        unidadeSaudeSolicitanteCnes: String,
        centralSolicitanteId: Long,
        prontuarioId: Long,
        page: Int?,
        size: Int?,
        query: String?,
    ): EsusRegulacaoProcedimentosPagina {
        // Paging and the text query are resolved remotely, and sex/age filtering runs afterwards
        // on the returned page. So a page can hold fewer procedures than `size`, even though
        // `paginacao` still reports the remote totals.
        val response = service()
            .listarProcedimentos(
                municipioId,
                tipo,
                unidadeSaudeSolicitanteCnes,
                centralSolicitanteId,
                page,
                size,
                query,
            )

        val cidadao = cidadaoService.getCidadaoByProntuarioId(prontuarioId)
        val procedimentos = response.data
            .filter { servemAoCidadao(cidadao, it.tpSexo, it.qtIdadeMinima, it.qtIdadeMaxima) }
            .map { item ->
                EsusRegulacaoProcedimento(
                    codigo = item.codigo,
                    nome = item.nome,
                    codigoUnificado = item.coUnificado,
                    grupo = item.stGrupo,
                    limiteSelecao = item.qtPaGrupo,
                    centralExecutanteId = item.coCentralExecutante,
                    centralExecutanteNome = item.noCentralExecutante,
                )
            }
        // The metadata is copied unchanged from the remote response. `total` and `totalPages`
        // therefore count procedures before the patient filter.
        val paginacao = EsusRegulacaoPaginacao(
            page = response.meta.page,
            size = response.meta.size,
            total = response.meta.total,
            totalPages = response.meta.totalPages,
            hasNext = response.meta.hasNext,
        )
        return EsusRegulacaoProcedimentosPagina(procedimentos, paginacao)
    }

    fun getCentralSolicitanteIdByUnidadeSaudeCnes(municipioId: Long, unidadeSaudeCnes: String): Long {
        val estabelecimentoCentral = service()
            .buscarEstabelecimentoComCentral(municipioId, unidadeSaudeCnes)
        // Only the central's id is taken from the establishment record; the rest of it is
        // discarded.
        return estabelecimentoCentral.coSeqCentral
    }

    fun getClassificacoesRisco(municipioId: Long): List<EsusRegulacaoClassificacaoRisco> {
        return service()
            .listarClassificacoesRisco(municipioId)
            .map { item ->
                EsusRegulacaoClassificacaoRisco(
                    item.coClassificacaoRisco,
                    item.noClassificacaoRisco,
                    item.dsClassificacaoRisco,
                    item.coCor,
                )
            }
    }

    /**
     * These paging and by-id lookups run against local queries and do not go through `service()`.
     */
    fun getSolicitacoes(input: SolicitacoesEsusRegulacaoQueryInput): Page<SolicitacaoEsusReg> {
        return solicitacaoEsusRegulacaoPagingQuery.getPage(input)
    }

    fun getProcedimentosPecById(ids: Set<Long>): Map<Long, ProcedimentoEsusReg> {
        // `associateBy` keeps the last entity when two share an id. Ids with no matching row are
        // simply absent from the map.
        return procedimentoEsusRegByIdQuery.execute(ids).associateBy { it.id }
    }

    fun getClassificacoesRiscoPecById(ids: Set<Long>): Map<Long, ClassificacaoRiscoEsusReg> {
        return classificacaoRiscoEsusRegByIdQuery.execute(ids).associateBy { it.id }
    }

    fun getItensProcedimentosBySolicitacaoId(solicitacaoIds: Set<Long>): Map<Long, List<ProcedimentoEsusReg>> {
        val procedimentos = solicitacaoItemEsusRegulacaoBySolicitacaoIdQuery.execute(solicitacaoIds)
        // Each requested id ends up as a key, with an empty list when the query returned nothing
        // for it. Keys the query returned that were not requested are dropped.
        return solicitacaoIds.associateWith { procedimentos[it] ?: emptyList() }
    }

    /**
     * Aplica o filtro de sexo e faixa etária ao cidadao (PEC). Quando o cidadão não é encontrado,
     * todos os procedimentos são mantidos.
     */
    private fun servemAoCidadao(
        cidadao: Cidadao?,
        tpSexo: String?,
        qtIdadeMinima: Int?,
        qtIdadeMaxima: Int?,
    ): Boolean {
        // A missing patient disables filtering entirely. Otherwise an item must pass both the sex
        // check and the age check.
        if (cidadao == null) return true
        return aceitaSexo(cidadao.sexo, tpSexo) && aceitaIdade(cidadao.dataNascimento, qtIdadeMinima, qtIdadeMaxima)
    }

    /**
     * Filtro de sexo. A sigla do eSUS vem de um `String` (ou `null`). Apenas sexo
     * masculino/feminino do cidadão é filtrável; outros valores não bloqueiam o procedimento.
     */
    private fun aceitaSexo(sexoCidadao: Sexo?, tpSexo: String?): Boolean {
        // A patient whose sex is null or anything other than MASCULINO or FEMININO is never
        // blocked by the sex rule.
        if (sexoCidadao != Sexo.MASCULINO && sexoCidadao != Sexo.FEMININO) return true
        // The code is trimmed and uppercased before lookup. A null or blank code means the item
        // has no sex restriction.
        val sigla = tpSexo?.trim()?.uppercase() ?: return true
        if (sigla.isEmpty()) return true
        val sexoPermitido = Sexo.getSexoBySigla(sigla)
        // The item passes when the resolved sex is AMBOS or equals the patient's own sex. Any
        // other result, including one `getSexoBySigla` cannot match, excludes it.
        return sexoPermitido == Sexo.AMBOS || sexoPermitido == sexoCidadao
    }

    private fun aceitaIdade(dataNascimento: java.util.Date?, qtIdadeMinima: Int?, qtIdadeMaxima: Int?): Boolean {
        // Age in whole years is taken at the clock's current instant. When `getIdadeEmAnos` yields
        // null, the age rule is skipped and the item is kept.
        val idade = DateUtils.getIdadeEmAnos(dataNascimento, Date.from(clock.instant())) ?: return true
        // Both bounds are inclusive, and a null bound is open. With min 18 and max 60, ages 18 and
        // 60 pass while 17 and 61 are rejected.
        if (qtIdadeMinima != null && idade < qtIdadeMinima.toLong()) return false
        if (qtIdadeMaxima != null && idade > qtIdadeMaxima.toLong()) return false
        return true
    }

}
