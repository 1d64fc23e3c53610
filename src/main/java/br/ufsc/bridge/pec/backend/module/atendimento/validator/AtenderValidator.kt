/*
 * Signals a refusal by throwing HttpBadRequest instead of returning errors. It checks the unit
 * first, then the attendance status against the type of professional attendance.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.validator

import br.gov.bradebex.esus.enums.StatusAtendimentoDbEnum
import br.gov.bradebex.esus.model.res.Atendimento
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.atendimento.util.SITUACAO_ATENDIMENTO_INVALIDA
import br.ufsc.bridge.pec.backend.module.atendimento.util.STATUS_ATENDIMENTO_EM_ANDAMENTO_IDS
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest

import org.springframework.stereotype.Component

/**
 * Whether a professional may start (or go on with) an attendance of the list: it must be of the
 * professional's unit and waiting, in review, or already being carried out by the same access. An
 * initial listening starts only from the waiting list, not from an observation.
 */
@Component
class AtenderValidator {

    fun validate(atendimento: Atendimento, userPrincipal: UserPrincipal, tipoAtendProf: TipoAtendimentoProfissionalEnum) {
        val acesso = userPrincipal.acesso
        // The unit check comes first, so an attendance of another unit is refused whatever its
        // status.
        if (atendimento.unidadeSaude.id != acesso.unidadeSaudeId) {
            throw HttpBadRequest("Somente lotações desta unidade de saúde podem alterar este atendimento.")
        }
        val statusId = atendimento.statusAtendimento.id
        // In progress counts only when the responsible access is the logged one. A null
        // responsavel never matches.
        val isEmAndamentoPeloAcesso = statusId in STATUS_ATENDIMENTO_EM_ANDAMENTO_IDS && atendimento.responsavel?.id == acesso.id
        val isAguardando = when (tipoAtendProf) {
            // For ESCUTA_INICIAL only AGUARDANDO_ATENDIMENTO counts as waiting. Other types also
            // accept AGUARDANDO_OBSERVACAO.
            TipoAtendimentoProfissionalEnum.ESCUTA_INICIAL -> statusId == StatusAtendimentoDbEnum.AGUARDANDO_ATENDIMENTO.id
            else -> statusId == StatusAtendimentoDbEnum.AGUARDANDO_ATENDIMENTO.id ||
                statusId == StatusAtendimentoDbEnum.AGUARDANDO_OBSERVACAO.id
        }
        // Any one of three conditions lets the call pass: waiting, in progress by this access, or
        // a non-null statusRevisaoAtendimento. For example, an AGUARDANDO_OBSERVACAO attendance
        // with no review throws for ESCUTA_INICIAL but passes for other types.
        if (!isAguardando && !isEmAndamentoPeloAcesso && atendimento.statusRevisaoAtendimento == null) {
            throw HttpBadRequest(SITUACAO_ATENDIMENTO_INVALIDA)
        }
    }
}
