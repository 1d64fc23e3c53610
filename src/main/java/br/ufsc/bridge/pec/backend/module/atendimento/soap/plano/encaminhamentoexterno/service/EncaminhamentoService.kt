/*
 * Reads external referrals (Encaminhamento) through injected query objects and renders a printable
 * referral guide. The lookups differ in shape: a single record by id, a page for a professional, a
 * DTO list for a professional, or an id-keyed map. Printing builds one print DTO from a persisted
 * referral, an unsaved current one, or both, with the later one winning. It then adds citizen,
 * professional and unit data and a header/footer chosen by the session lotacao. Finally it records
 * an audit entry and renders the report through the Jasper cache generator.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.service

import br.gov.bradebex.esus.model.res.Encaminhamento
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoEncaminhamentoExternoDto
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.InfoLotacaoCabecalhoFooterImpressaoQuery
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.auditor.ImpressaoAtendimentoAuditor
import br.ufsc.bridge.pec.backend.module.atendimento.plano.encaminhamento.EncaminhamentoExternoImpressaoDto
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.command.EncaminhamentoExternoEspecializadoImpressaoCommand
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.command.EncaminhamentosByIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.command.EncaminhamentosExternosEspecializadosPagingQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.command.EncaminhamentosExternosQuery
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno.model.EncaminhamentoExternoDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno.model.EncaminhamentoExternoEspecializadoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno.model.EncaminhamentoExternoQueryInput
import br.ufsc.bridge.pec.backend.report.repository.JasperCacheGenerator
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.report.JasperGeneratorBuilder
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service

@Service
class EncaminhamentoService (
    val encaminhamentosEspecializadosPagingQuery: EncaminhamentosExternosEspecializadosPagingQuery,
    val encaminhamentosQuery: EncaminhamentosExternosQuery,
    val encaminhamentoByIdQuery: EncaminhamentosByIdQuery,
    val jasperCacheGenerator: JasperCacheGenerator,
    val encaminhamentoExternoEspecializadoImpressaoCommand: EncaminhamentoExternoEspecializadoImpressaoCommand,
    val infoLotacaoCabecalhoFooterImpressaoQuery: InfoLotacaoCabecalhoFooterImpressaoQuery,
    val impressaoAtendimentoAuditor: ImpressaoAtendimentoAuditor
){
    fun getById(id: Long): Encaminhamento {
        // The single-id lookup goes through the batch query, so only the first returned record is
        // kept, and an empty result throws EntityNotFoundException.
        return encaminhamentoByIdQuery.execute(setOf(id)).firstOrNull() ?: throw EntityNotFoundException()
    }

    fun getEncaminhamentoPage(
       profissionalId: Long, filter: EncaminhamentoExternoEspecializadoQueryInput
    ): Page<br.gov.bradebex.esus.model.res.Encaminhamento> {
        return encaminhamentosEspecializadosPagingQuery.getPage(profissionalId, filter)
    }

    fun getEncaminhamentos(
        profissionalId: Long, filter: EncaminhamentoExternoQueryInput
    ) : List<EncaminhamentoExternoDto> {
        return encaminhamentosQuery.execute(profissionalId, filter)
    }

    /**
     * associateBy keeps the last record for a repeated id, and requested ids with no result are
     * simply absent from the map, so callers must handle missing keys.
     */
    fun getEncaminhamentos(ids: Set<Long>): Map<Long, Encaminhamento> {
        return encaminhamentoByIdQuery.execute(ids)
            .associateBy {
                it.id
            }
    }

    fun imprimirEncaminhamentoExterno(dto: ImpressaoEncaminhamentoExternoDto): ByteArray {
        // An empty DTO is the starting point, so a request with neither id nor encaminhamentoAtual
        // still reaches the citizen/professional/unit step below.
        var dtoImpressao = EncaminhamentoExternoImpressaoDto()
        if (dto.id != null) {
            dtoImpressao = encaminhamentoExternoEspecializadoImpressaoCommand.getEncaminhamentoImpressaoPersistido(dto.id!!)
        }
        // This runs after the persisted lookup, so when both id and encaminhamentoAtual are set,
        // the unsaved referral replaces the persisted one.
        if (dto.encaminhamentoAtual != null) {
            dtoImpressao = encaminhamentoExternoEspecializadoImpressaoCommand
                .setEncaminhamentoImpressaoNaoPersistido(dto.encaminhamentoAtual!!)
        }
        dtoImpressao = encaminhamentoExternoEspecializadoImpressaoCommand.setCidadaoProfissionalUnidadeSaude(dto, dtoImpressao)

        // A null userPrincipal passes a null lotacao id to the header/footer query, but the audit
        // call below forces userPrincipal with !!, so a null principal ends in a
        // NullPointerException before any report is generated.
        val lotacaoSessaoId: Long? = dto.userPrincipal?.lotacaoSupervisoraOrLotacaoId

        // The report gets a single-element data list, one guide per call, plus the fixed title and
        // the header/footer filter.
        val builder = JasperGeneratorBuilder.create("/jasper/encaminhamentoExterno/encaminhamento_externo")
            .data(listOf(dtoImpressao))
            .titulo("GUIA DE ENCAMINHAMENTO")
            .filter(this.infoLotacaoCabecalhoFooterImpressaoQuery.execute(lotacaoSessaoId))
        // The audit is written before rendering, so an entry exists even if report generation then
        // fails.
        impressaoAtendimentoAuditor.auditEncaminhamentoExterno(
            dto.prontuarioId,
            dto.atendimentoId,
            dto.id,
            dto.userPrincipal!!
        )
        return jasperCacheGenerator.generate(builder)
    }
}
