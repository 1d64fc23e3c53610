/*
 * Checks that an attendance may be cancelled by the logged-in access. validate returns nothing
 * when every check passes and otherwise throws at the first one that fails:
 * EntityNotFoundException when the id is unknown, HttpUnauthorized when another access is
 * responsible for the attendance, and HttpBadRequest when its status is not one of the in-progress
 * ones.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.validator

import br.gov.bradebex.esus.model.res.Atendimento
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.util.ATENDIMENTO_NAO_ENCONTRADO
import br.ufsc.bridge.pec.backend.module.atendimento.util.ATENDIMENTO_NAO_PERTENCE_LOTACAO
import br.ufsc.bridge.pec.backend.module.atendimento.util.SITUACAO_ATENDIMENTO_INVALIDA
import br.ufsc.bridge.pec.backend.module.atendimento.util.STATUS_ATENDIMENTO_EM_ANDAMENTO_IDS
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest
import br.ufsc.bridge.pec.backend.security.exception.HttpUnauthorized
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException

import org.springframework.stereotype.Component

/**
 * An attendance is cancelled (or sent for rectification) only by the access that is carrying it
 * out, while it is in progress.
 */
@Component
class AtendimentoCancelValidator(
    private val dao: DAO,
) {
    fun validate(atendimentoId: Long, principal: UserPrincipal) {
        // The DAO lookup yields null for an unknown id, which the elvis operator turns into the
        // not-found exception.
        val atendimento = dao.find(Atendimento::class.java, atendimentoId)
            ?: throw EntityNotFoundException(ATENDIMENTO_NAO_ENCONTRADO)
        // Ownership is checked before the status, so an attendance of another access is refused as
        // unauthorized whatever its status.
        if (atendimento.responsavel?.id != principal.acesso.id) {
            throw HttpUnauthorized(ATENDIMENTO_NAO_PERTENCE_LOTACAO)
        }
        if (atendimento.statusAtendimento.id !in STATUS_ATENDIMENTO_EM_ANDAMENTO_IDS) {
            throw HttpBadRequest(SITUACAO_ATENDIMENTO_INVALIDA)
        }
    }
}
