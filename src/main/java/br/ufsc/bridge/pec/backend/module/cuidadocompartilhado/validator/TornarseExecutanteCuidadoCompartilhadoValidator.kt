/*
 * Validates that a lotação may take up an unassigned shared care. It returns a Validator for the
 * care id that carries any error found.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.validator

import br.gov.bradebex.esus.enums.StatusCuidadoCompartilhadoDbEnum
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhado
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import org.springframework.stereotype.Component

/**
 * A professional takes up a shared care that was sent to an establishment and CBO without an executante: the care
 * must be open and still without one, and the lotação must be of that establishment and CBO.
 */
@Component
class TornarseExecutanteCuidadoCompartilhadoValidator(private val dao: DAO) {

    fun validate(cuidadoCompartilhadoId: Long, lotacaoId: Long): Validator<Long> {
        val errors = Validator.of(cuidadoCompartilhadoId)
        val cuidado = dao.find(CuidadoCompartilhado::class.java, cuidadoCompartilhadoId)
        val lotacao = dao.find(Lotacao::class.java, lotacaoId)
        when {
            // A missing lotação reports the same message as a missing care. Checks run in order
            // and add at most one error.
            cuidado == null || lotacao == null -> errors.error("Cuidado compartilhado inexistente.")
            cuidado.status.id == StatusCuidadoCompartilhadoDbEnum.FINALIZADO_OBITO.id ->
                errors.error("Não é possível assumir um cuidado em que o status esteja Finalizado.")
            cuidado.lotacaoExecutanteAtual != null -> errors.error("O cuidado compartilhado já possui um profissional executante.")
            // Both the unit and the CBO must match the care's current executing ones. For example,
            // a lotação of unit 5 and CBO 7 passes only for a care sent to unit 5 and CBO 7.
            lotacao.unidadeSaude.id != cuidado.unidadeSaudeExecutanteAtual?.id || lotacao.cbo.id != cuidado.cboExecutanteAtual?.id ->
                errors.error("A lotação não é do estabelecimento e do CBO executantes do cuidado compartilhado.")
        }
        // Errors are carried in the returned Validator; nothing is thrown here.
        return errors
    }
}
