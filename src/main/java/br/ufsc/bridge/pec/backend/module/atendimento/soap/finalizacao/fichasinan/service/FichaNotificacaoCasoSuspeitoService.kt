/*
 * Spring service that hands each operation to an injected query or command and adds only light
 * shaping of the results. Printing runs in a fixed order: the print query builds a DTO from the
 * input and user, OldPecService turns that DTO into bytes, and then an audit entry is recorded.
 * The lookup methods turn the query result lists into maps keyed by id.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.fichasinan.service

import br.gov.bradebex.esus.model.res.SinanNotificacao
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoFichaSinanDto
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.auditor.ImpressaoAtendimentoAuditor
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.fichasinan.command.FichaNotificacaoCasoSuspeitoImpressaoQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.fichasinan.command.FichaNotificacaoCasoSuspeitoPagingQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.fichasinan.command.SinanNotificacaoByIdsQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.fichasinan.command.SinanNotificacaoDtoByIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.fichasinan.command.SinanNotificacaoEvolucaoByAtendimentoProfissionalIdDelete
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.fichasinan.model.ImpressaoFichaSinanInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.SinanNotificacaoDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.FichaNotificacaoQueryInput
import br.ufsc.bridge.pec.backend.module.oldpec.service.OldPecService
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service

@Service
class FichaNotificacaoCasoSuspeitoService(
    private val pagingQuery: FichaNotificacaoCasoSuspeitoPagingQuery,
    private val impressaoQuery: FichaNotificacaoCasoSuspeitoImpressaoQuery,
    private val oldPecService: OldPecService,
    private val auditor: ImpressaoAtendimentoAuditor,
    private val sinanNotificacaoEvolucaoByAtendimentoProfissionalIdDelete: SinanNotificacaoEvolucaoByAtendimentoProfissionalIdDelete,
    private val sinanNotificacaoByIdsQuery: SinanNotificacaoByIdsQuery,
    private val sinanNotificacaoDtoByIdQuery: SinanNotificacaoDtoByIdQuery
) {
    /**
     * The page comes back unchanged from the paging query, with no filtering or mapping here.
     */
    fun getPage(input: FichaNotificacaoQueryInput): Page<SinanNotificacaoDto> = pagingQuery.execute(input)

    fun gerarFichaSinan(
        impressaoFichaSinanInput: ImpressaoFichaSinanInput,
        userPrincipal: UserPrincipal
    ): ByteArray {
        // The user principal goes to the print query as well as to the auditor.
        val impressaoFichaSinanDto: ImpressaoFichaSinanDto = impressaoQuery.execute(impressaoFichaSinanInput, userPrincipal)

        val fichaSinan = oldPecService.gerarFichaSinan(impressaoFichaSinanDto)

        // The audit runs after the bytes are produced but before the null check below. If
        // OldPecService returned null, the audit entry is already written when the !! throws.
        auditor.auditFichaSinan(impressaoFichaSinanInput.atendimentoId, userPrincipal)
        // A null result becomes a NullPointerException rather than an empty array.
        return fichaSinan!!
    }

    fun deleteByAtendimentoProfissionalId(atendProfId: Long): Long {
        // Returns the Long from the delete command unchanged.
        return sinanNotificacaoEvolucaoByAtendimentoProfissionalIdDelete.execute(atendProfId)
    }

    fun getSinanNotificacaoByIds(sinanNotificacaoIds: List<Long>): Map<Long, SinanNotificacao> {
        // For a repeated id, associateBy keeps the last element. Requested ids with no match are
        // simply absent from the map, so callers must handle missing keys.
        return sinanNotificacaoByIdsQuery.execute(sinanNotificacaoIds).associateBy { it.id }
    }

    fun getSinanNotificacaoDtoById(keys: Set<Long>): Map<Long, SinanNotificacaoDto> {
        // Same keying as getSinanNotificacaoByIds, applied to the DTO query. The Set parameter
        // already keeps requested ids distinct.
        return sinanNotificacaoDtoByIdQuery.execute(keys).associateBy { it.id }
    }
}
