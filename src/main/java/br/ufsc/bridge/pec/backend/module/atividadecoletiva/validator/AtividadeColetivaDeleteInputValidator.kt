package br.ufsc.bridge.pec.backend.module.atividadecoletiva.validator

import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetiva
import org.springframework.stereotype.Component

@Component
class AtividadeColetivaDeleteInputValidator(
    private val dao: DAO
) {

    fun validate(atividadeColetivaId: Long): Validator<Long> {
        val atividadeColetiva = dao.safeFind(AtividadeColetiva::class.java, atividadeColetivaId, "Registro de atividade coletiva inválido.")
        val errors = Validator.of(atividadeColetivaId)
        // A record already marked as sent cannot be deleted; the error is added to the returned
        // validator, not thrown.
        if (atividadeColetiva.registroEnviado) {
            errors.error("Exclusão desabilitada para registro já processado.")
        }
        return errors
    }
}
