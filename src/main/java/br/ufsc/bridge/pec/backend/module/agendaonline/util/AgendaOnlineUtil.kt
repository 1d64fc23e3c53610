/*
 * Translates the local scheduling model's enums (weekdays, appointment states, appointment types,
 * sync states) to and from the online-scheduling API's enums. It also decides how a new
 * appointment starts out for synchronization. getSituacaoSincronizacaoAgendaOnline derives the
 * CNS, home-care and app-origin flags once. It hands them to two private helpers that separately
 * pick the appointment's sync state and the citizen's eligibility state, and returns both in one
 * DTO. getSituacaoMarcarParaAtualizacaoAgendaOnline gives the same re-flagging as a QueryDSL CASE
 * expression, so a bulk update can run it in SQL.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.util

import br.ufsc.bridge.agendamento.api.envio.model.common.ReplyStatus
import br.ufsc.bridge.agendamento.api.envio.model.enums.AcaoSincronizacaoRegistro
import br.ufsc.bridge.agendamento.api.envio.model.enums.SituacaoAgendamentoOnline
import br.ufsc.bridge.agendamento.api.envio.model.enums.SituacaoAtivaAgendaOnline
import br.ufsc.bridge.agendamento.api.envio.model.enums.TipoRegistroOnline
import br.ufsc.bridge.agendamento.api.envio.model.lotacao.DiaSemanaOnlineEnum
import br.ufsc.bridge.pec.backend.common.util.CidadaoUtils
import br.ufsc.bridge.pec.backend.module.agendaonline.model.SituacaoSincronizacaoAgendaOnlineDto
import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoCidadaoAgendamentoOnlinePec
import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoSincronizacaoAgendaOnlinePec
import br.ufsc.bridge.pec.model.enums.DiaSemanaEnum
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum
import br.ufsc.bridge.pec.model.enums.TipoAgendamento
import br.ufsc.bridge.pec.model.origem.OrigemDbEnum

import com.querydsl.core.types.dsl.CaseBuilder
import com.querydsl.core.types.dsl.EnumExpression
import com.querydsl.core.types.dsl.EnumPath
import com.querydsl.core.types.dsl.Expressions

/**
 * Written as an exhaustive when with no else branch, so adding a DiaSemanaEnum constant stops
 * compilation here until it is mapped.
 */
fun DiaSemanaEnum.toDiaSemanaOnline(): DiaSemanaOnlineEnum = when (this) {
    DiaSemanaEnum.DOMINGO -> DiaSemanaOnlineEnum.DOMINGO
    DiaSemanaEnum.SEGUNDA -> DiaSemanaOnlineEnum.SEGUNDA
    DiaSemanaEnum.TERCA -> DiaSemanaOnlineEnum.TERCA
    DiaSemanaEnum.QUARTA -> DiaSemanaOnlineEnum.QUARTA
    DiaSemanaEnum.QUINTA -> DiaSemanaOnlineEnum.QUINTA
    DiaSemanaEnum.SEXTA -> DiaSemanaOnlineEnum.SEXTA
    DiaSemanaEnum.SABADO -> DiaSemanaOnlineEnum.SABADO
}

/**
 * Reservations keep only cancellation and deletion; every other state, including
 * ATENDIMENTO_REALIZADO or NAO_COMPARECEU, is sent as RESERVADO.
 */
fun SituacaoAgendamentoEnum.toSituacaoOnlineReserva() = when (this) {
    SituacaoAgendamentoEnum.CANCELADO -> SituacaoAgendamentoOnline.CANCELADO
    SituacaoAgendamentoEnum.EXCLUIDO -> SituacaoAgendamentoOnline.EXCLUIDO
    else -> SituacaoAgendamentoOnline.RESERVADO
}

/**
 * Exhaustive with no else branch, so a new SituacaoAgendamentoEnum constant must be mapped here;
 * CIDADAO_PRESENTE_NA_UNIDADE is reported online as AGENDADO.
 */
fun SituacaoAgendamentoEnum.toSituacaoOnlineConsulta() = when (this) {
    SituacaoAgendamentoEnum.AGENDADO, SituacaoAgendamentoEnum.CIDADAO_PRESENTE_NA_UNIDADE -> SituacaoAgendamentoOnline.AGENDADO
    SituacaoAgendamentoEnum.CANCELADO -> SituacaoAgendamentoOnline.CANCELADO
    SituacaoAgendamentoEnum.EXCLUIDO -> SituacaoAgendamentoOnline.EXCLUIDO
    SituacaoAgendamentoEnum.NAO_COMPARECEU -> SituacaoAgendamentoOnline.NAO_COMPARECEU
    SituacaoAgendamentoEnum.NAO_AGUARDOU -> SituacaoAgendamentoOnline.NAO_AGUARDOU
    SituacaoAgendamentoEnum.ATENDIMENTO_REALIZADO -> SituacaoAgendamentoOnline.ATENDIMENTO_REALIZADO
}

fun TipoAgendamento.toTipoRegistroOnline() = when (this) {
    TipoAgendamento.CONSULTA -> TipoRegistroOnline.AGENDAMENTO
    TipoAgendamento.RESERVA -> TipoRegistroOnline.RESERVA
}

/**
 * Only the two waiting states yield an action: AGUARDANDO_SINCRONIZACAO gives CREATE and the
 * update variant gives UPDATE. Any other state, such as SINCRONIZADO or INELEGIVEL, yields null.
 */
fun SituacaoSincronizacaoAgendaOnlinePec.toAcaoSincronizacaoRegistroOnline(): AcaoSincronizacaoRegistro? =
    when (this) {
        SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO
        -> AcaoSincronizacaoRegistro.CREATE
        SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO_ATUALIZACAO
        -> AcaoSincronizacaoRegistro.UPDATE
        else -> null
    }

/**
 * The receiver is nullable: a null reply, like any status not listed, becomes
 * REGISTRO_INCONSISTENTE. UUID_DUPLICADO is queued again as an update, while UUID_INEXISTENTE is
 * queued again as a create.
 */
fun ReplyStatus?.toSituacaoSincronizacao() = when (this) {
    ReplyStatus.AGUARDANDO_ATUALIZACAO,
    ReplyStatus.UUID_DUPLICADO
    -> SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO_ATUALIZACAO
    ReplyStatus.UUID_INEXISTENTE
    -> SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO
    ReplyStatus.OK -> SituacaoSincronizacaoAgendaOnlinePec.SINCRONIZADO
    else -> SituacaoSincronizacaoAgendaOnlinePec.REGISTRO_INCONSISTENTE
}

fun getSituacaoAtivaAgendaOnline(value: Boolean) =
    if (value) SituacaoAtivaAgendaOnline.ATIVO else SituacaoAtivaAgendaOnline.INATIVO

/**
 * Inverse of getSituacaoAtivaAgendaOnline: only ATIVO maps to true.
 */
fun SituacaoAtivaAgendaOnline.toBoolean() = this == SituacaoAtivaAgendaOnline.ATIVO

/**
 * Builds an SQL CASE over the column: SINCRONIZADO and AGUARDANDO_SINCRONIZACAO_ATUALIZACAO both
 * become AGUARDANDO_SINCRONIZACAO_ATUALIZACAO, and every other value, NULL included, falls to the
 * ELSE branch, AGUARDANDO_SINCRONIZACAO. Each result is the constant's name inlined as a quoted
 * literal, so this only fits a column that stores enum names as text.
 */
fun getSituacaoMarcarParaAtualizacaoAgendaOnline(
    enumPath: EnumPath<SituacaoSincronizacaoAgendaOnlinePec>
): EnumExpression<SituacaoSincronizacaoAgendaOnlinePec> =
    CaseBuilder()
        .`when`(enumPath.eq(SituacaoSincronizacaoAgendaOnlinePec.SINCRONIZADO))
        .then(Expressions.enumTemplate(
            SituacaoSincronizacaoAgendaOnlinePec::class.java, "'${SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO_ATUALIZACAO}'"
        ))
        .`when`(enumPath.eq(SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO_ATUALIZACAO))
        .then(Expressions.enumTemplate(
            SituacaoSincronizacaoAgendaOnlinePec::class.java, "'${SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO_ATUALIZACAO}'"
        ))
        .otherwise(
            Expressions.enumTemplate(
                SituacaoSincronizacaoAgendaOnlinePec::class.java, "'${SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO}'"
            )
        )

fun getSituacaoSincronizacaoAgendaOnline(
    cns: String?,
    tipoAgendamento: TipoAgendamento,
    origem: OrigemDbEnum,
    isAgendaOnlineHabilitada: Boolean,
    isLotacaoAtivaAgendaOnline: Boolean,
    isTreinamento: Boolean,
): SituacaoSincronizacaoAgendaOnlineDto {
    // Computed once and passed to both helpers, so the two states never disagree about the CNS;
    // isTreinamento affects only this check.
    val cnsDefinitivo = CidadaoUtils.isCnsDefinitivo(cns, isTreinamento)
    val isAtendimentoAD = OrigemDbEnum.ATENCAO_DOMICILIAR == origem
    val isOrigemAplicativo = OrigemDbEnum.MEUDIGISUS == origem

    return SituacaoSincronizacaoAgendaOnlineDto(
        situacaoSincronizacaoAgendamento = getSituacaoSincronizacaoAgendamento(
            cns,
            tipoAgendamento,
            isAtendimentoAD,
            isOrigemAplicativo,
            isAgendaOnlineHabilitada,
            isLotacaoAtivaAgendaOnline,
            cnsDefinitivo,
        ),
        situacaoSincronizacaoCidadao = getSituacaoSincronizacaoCidadao(
            cns,
            tipoAgendamento,
            isAtendimentoAD,
            cnsDefinitivo
        ),
    )
}

/**
 * Situação do cidadão na agenda online: INDEFINIDO para atenção domiciliar ou reserva;
 * nos demais casos, CIDADAO_SEM_CNS quando não há CNS, CIDADAO_SEM_CNS_DEFINITIVO quando o CNS
 * não é definitivo e ELEGIVEL quando o CNS é definitivo.
 */
private fun getSituacaoSincronizacaoCidadao(
    cns: String?,
    tipoAgendamento: TipoAgendamento,
    isAtendimentoAD: Boolean,
    isCnsDefinitivo: Boolean,
): SituacaoCidadaoAgendamentoOnlinePec =
    if (isAtendimentoAD || TipoAgendamento.RESERVA == tipoAgendamento) {
        SituacaoCidadaoAgendamentoOnlinePec.INDEFINIDO
    } else if (cns.isNullOrBlank()) {
        SituacaoCidadaoAgendamentoOnlinePec.CIDADAO_SEM_CNS
    } else if (!isCnsDefinitivo) {
        SituacaoCidadaoAgendamentoOnlinePec.CIDADAO_SEM_CNS_DEFINITIVO
    } else {
        SituacaoCidadaoAgendamentoOnlinePec.ELEGIVEL
    }

/**
 * The first branch wins whenever the lotação is active, the agenda is enabled and the origin is
 * neither the app nor home care, whatever the type or CNS. Example: a RESERVA with a null CNS
 * under those flags gets AGUARDANDO_SINCRONIZACAO, while the citizen state for it is INDEFINIDO.
 */
private fun getSituacaoSincronizacaoAgendamento(
    cns: String?,
    tipoAgendamento: TipoAgendamento,
    isAtendimentoAD: Boolean,
    isOrigemAplicativo: Boolean,
    isAgendaOnlineHabilitada: Boolean,
    isLotacaoAtivaAgendaOnline: Boolean,
    isCnsDefinitivo: Boolean,
): SituacaoSincronizacaoAgendaOnlinePec =
    if (isLotacaoAtivaAgendaOnline && !isOrigemAplicativo && !isAtendimentoAD && isAgendaOnlineHabilitada) {
        SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO
    } else {
        // Reached only when the lotação is inactive, the agenda is disabled, or the origin is the
        // app or home care. An app-origin CONSULTA with an enabled agenda and a definitive CNS
        // still ends at AGUARDANDO_SINCRONIZACAO below.
        if (isAtendimentoAD || TipoAgendamento.RESERVA == tipoAgendamento) {
            SituacaoSincronizacaoAgendaOnlinePec.INELEGIVEL
        } else if (!isAgendaOnlineHabilitada) {
            SituacaoSincronizacaoAgendaOnlinePec.ANTERIOR_ATIVACAO_AGENDA_ONLINE
        } else if (cns.isNullOrBlank() || !isCnsDefinitivo) {
            SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_ELEGIBILIDADE_CADASTRO_CIDADAO
        } else {
            SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO
        }
    }
