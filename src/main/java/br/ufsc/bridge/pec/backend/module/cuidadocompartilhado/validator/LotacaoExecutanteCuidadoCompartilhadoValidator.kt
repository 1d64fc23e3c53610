/*
 * Checks the lotação chosen to carry out a shared care and records a field error against the given
 * property.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.validator

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.platform.validation.form.errors.FormError

import java.time.Instant

import kotlin.reflect.KProperty

import org.springframework.stereotype.Component

/**
 * The lotação chosen to carry out a shared care must exist and be active, must not be the
 * requesting lotação, and must not belong to an excluded professional (the requester).
 */
@Component
class LotacaoExecutanteCuidadoCompartilhadoValidator(
    private val dao: DAO,
) {
    fun <T> validate(
        lotacaoExecutanteId: Long?,
        lotacaoSolicitante: Lotacao,
        isAtendimentoIndividual: Boolean,
        isAtendimentoOdonto: Boolean,
        data: Instant?,
        excludeProfissionaisIds: Set<Long>,
        field: KProperty<*>,
        errors: FormError<T>,
    ): FormError<T> {
        // A null id skips the lookup and is treated like an unknown lotação.
        val executante = lotacaoExecutanteId?.let { dao.find(Lotacao::class.java, it) }
        when {
            // The checks run in order and only the first that fails adds an error. A lotação that
            // is inactive and is also the requester's reports just "Lotação inválida."
            executante == null || executante.ativo != true ->
                errors.fieldError(field, "Lotação inválida.")
            executante.id == lotacaoSolicitante.id ->
                errors.fieldError(field, "O profissional é o solicitante do cuidado.")
            executante.profissional?.id in excludeProfissionaisIds ->
                errors.fieldError(field, "Não é possível compartilhar o cuidado com o próprio profissional.")
        }
        // The same FormError instance is returned, so callers can keep adding checks to it.
        return errors
    }
}
