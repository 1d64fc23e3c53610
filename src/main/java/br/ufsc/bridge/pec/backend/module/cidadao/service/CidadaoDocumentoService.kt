/*
 * Turns citizen groups into CPF and CNS document entries and decides whether each entry may be
 * deleted. Both lookups load groups, either by a CPF/CNS filter or by citizen ids, and pass them
 * to extractCidadaoDocumentos. That method builds at most one CPF and one CNS entry per group,
 * then removes duplicates. The deletion check looks up appointments from today on whose
 * online-agenda sync state is in the listed set, and maps them through prontuarios to citizen ids.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.service

import br.gov.bradebex.esus.model.res.CidadaoGrupo
import br.ufsc.bridge.pec.backend.module.agenda.command.AgendamentosQuery
import br.ufsc.bridge.pec.backend.module.cidadao.model.CidadaoDocumento
import br.ufsc.bridge.pec.backend.module.cidadao.model.FiltroCpfCnsInput
import br.ufsc.bridge.pec.backend.module.graphql.agenda.model.AgendadosQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.model.ActionDto
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoSincronizacaoAgendaOnlinePec
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum
import br.ufsc.bridge.pec.model.enums.TipoDocumentoCidadaoEnum

import java.time.Clock
import java.time.LocalDate

import org.springframework.stereotype.Service

@Service
class CidadaoDocumentoService(
    private val cidadaoGrupoService: CidadaoGrupoService,
    private val agendamentosQuery: AgendamentosQuery,
    private val prontuarioService: ProntuarioService,
    private val clock: Clock,
) {

    fun getByDocumentos(filtro: FiltroCpfCnsInput): List<CidadaoDocumento> {
        val grupos = cidadaoGrupoService.loadCidadaoGrupoByCpfCns(filtro)
        return extractCidadaoDocumentos(grupos)
    }

    fun getByCidadaoIds(cidadaoIds: Set<Long>): List<CidadaoDocumento> {
        val grupos = cidadaoGrupoService.getTodosCidadaoGrupoByCidadaoId(cidadaoIds)
        return extractCidadaoDocumentos(grupos)
    }

    fun getPermissaoExclusaoByDocumentos(
        titularidades: Set<CidadaoDocumento>,
    ): Map<CidadaoDocumento, ActionDto> {
        // Appointments are searched by master citizen id, and the matches are then checked against
        // the ids the prontuario groups return.
        val idsCidadao = titularidades.map { it.idCidadaoMaster }.toSet()
        val agendadosInput = AgendadosQueryInput(
            dataAgendamento = LocalDate.now(clock),
            cidadaosIds = idsCidadao,
            situacoesAgendamento = listOf(SituacaoAgendamentoEnum.AGENDADO),
            situacoesSincronizacao = SITUACOES_SINCRONIZACAO_AGENDA_ONLINE,
        )
        // Steps: the appointments' prontuario ids, then prontuario groups, then those groups'
        // citizen ids, dropping nulls at each step. Example: if citizen 7 ends up in the set, the
        // CNS entry for master 7 is denied, but the CPF entry for 7 is still allowed.
        return agendamentosQuery.execute(agendadosInput).content
            .mapNotNull { it.prontuarioId }.toSet()
            .let { prontuarioService.getProntuariosGrupoByProntuarioIds(it) }
            .mapNotNull { it.cidadaoId }.toSet()
            .let { cidadaosIdsComAgendamento ->
                titularidades.associateWith {
                    if (it.tipoDocumento == TipoDocumentoCidadaoEnum.CNS &&
                        cidadaosIdsComAgendamento.contains(it.idCidadaoMaster)
                    ) {
                        ActionDto(
                            allowed = false,
                            message = MSG_AGENDAMENTO_FUTURO_AGENDA_ONLINE,
                        )
                    } else {
                        ActionDto(allowed = true, message = null)
                    }
                }
            }
    }

    /**
     * CPF is tried before CNS, and distinctBy keeps the first entry for each pair of master id and
     * document value. Example: two groups with master 5 and CPF "111" yield one entry. A CPF and a
     * CNS with the same text under one master collapse to the CPF entry.
     */
    internal fun extractCidadaoDocumentos(grupos: List<CidadaoGrupo>) = grupos
        .flatMap { grupo ->
            listOf(TipoDocumentoCidadaoEnum.CPF, TipoDocumentoCidadaoEnum.CNS)
                .mapNotNull { tipo ->
                    buildCidadaoDocumento(grupo, tipo)
                }
        }
        .distinctBy { it.idCidadaoMaster to it.documento }

    internal fun buildCidadaoDocumento(
        grupo: CidadaoGrupo,
        tipoDocumento: TipoDocumentoCidadaoEnum,
    ) =
        getDocumentoGrupo(grupo, tipoDocumento).notNull { documento ->
            CidadaoDocumento(
                idCidadaoMaster = grupo.idCidadaoMaster,
                documento = documento,
                tipoDocumento = tipoDocumento,
            )
        }

    /**
     * A null or blank value returns null, so buildCidadaoDocumento makes no entry for that type.
     */
    internal fun getDocumentoGrupo(
        grupo: CidadaoGrupo,
        tipoDocumento: TipoDocumentoCidadaoEnum,
    ) =
        when (tipoDocumento) {
            TipoDocumentoCidadaoEnum.CPF -> grupo.cpf
            TipoDocumentoCidadaoEnum.CNS -> grupo.cns
        }?.takeIf { it.isNotBlank() }

    private companion object {
        @Deprecated("Mensagem para ser apresentado no frontend")
        const val MSG_AGENDAMENTO_FUTURO_AGENDA_ONLINE =
            "Não é possível excluir um CNS pois o cidadão possui agendamento futuro com a agenda online configurada"
        /**
         * Only appointments in these sync states block removing a CNS.
         */
        val SITUACOES_SINCRONIZACAO_AGENDA_ONLINE = setOf(
            SituacaoSincronizacaoAgendaOnlinePec.SINCRONIZADO,
            SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO,
            SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO_ATUALIZACAO,
        )
    }
}
