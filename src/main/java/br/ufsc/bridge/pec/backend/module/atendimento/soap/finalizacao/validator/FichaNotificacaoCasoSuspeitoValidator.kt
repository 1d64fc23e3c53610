/*
 * Checks that a chosen SinanNotificacao fits the citizen being attended, adding messages to the
 * FormError it is given and returning that same object. A null notification is reported first, and
 * the remaining checks run only while errors is still valid.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.validator

import br.gov.bradebex.esus.model.res.SinanNotificacao
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.SalvarAtendimentoIndividualValidatorDto
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.isNull
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.platform.validation.form.errors.FormError

import org.springframework.stereotype.Component

@Component
class FichaNotificacaoCasoSuspeitoValidator {
    fun validate(
        currentSinan: SinanNotificacao?,
        infoAtendimento: SalvarAtendimentoIndividualValidatorDto,
        idadeTotalMeses: Long,
        errors: FormError<Long>
    ): FormError<Long> {
        isNull(currentSinan) {
            errors.error("A notificação está inválida.")
        }

        // This guard makes the !! below safe from a null notification, but it also skips every
        // check if the caller passed in errors that already held an error.
        isTrue(errors.isValid) {
            isFalse(currentSinan!!.ativo) {
                errors.error("Não é possível selecionar uma notificação inativa.")
            }

            // Ages are compared in months; for example, idadeMaxima 24 with idadeTotalMeses 30
            // fails here.
            if (currentSinan.idadeMaxima.toInt() < idadeTotalMeses) {
                errors.error("A idade do cidadão é maior do que a permitida para a notificação.")
            }

            if (currentSinan.idadeMinima.toInt() > idadeTotalMeses) {
                errors.error("A idade do cidadão é menor do que a permitida para a notificação.")
            }

            // Sex is checked only when isIdentidadeGeneroInformada is exactly false; true or null
            // skips it, and AMBOS or INDETERMINADO accept any sex.
            if (infoAtendimento.isIdentidadeGeneroInformada == false
                && currentSinan.sexo != Sexo.AMBOS && currentSinan.sexo != Sexo.INDETERMINADO
                && currentSinan.sexo != infoAtendimento.cidadaoSexo
            ) {
                errors.error("Sexo do cidadão inválido para esta notificação.")
            }
        }

        return errors
    }
}
