/*
 * Validates the DUM field of a measurements form against the birth date, the appointment date and
 * the prenatal flags. It adds errors to the FormError passed in and returns that same object. The
 * date checks run only when a DUM is given, and later steps run only while no error is recorded.
 * The rule that forces an empty DUM runs before the rule that may require one, and only the second
 * rule can call IsCidadaSemDumQuery.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.validator

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.DumValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.MedicoesInput
import br.ufsc.bridge.pec.backend.module.cidadao.command.IsCidadaSemDumQuery
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules
import java.time.LocalDate
import org.springframework.stereotype.Component

@Component
class DumValidator(private val isCidadaSemDumQuery: IsCidadaSemDumQuery) {

    fun validate(
            dum: LocalDate?,
            dumValidatorStatus: DumValidatorStatus,
            preNatalValidatorStatus: PreNatalValidatorStatus,
            validator: FormError<MedicoesInput>
    ): FormError<MedicoesInput> {
        val (dataAtendimento, dataNascimentoCidadao, cidadaoId) = dumValidatorStatus

        // The names bind by the component order of PreNatalValidatorStatus. If its Boolean
        // properties are reordered, they change meaning here without a compile error.
        val (
            _,
            isGestante,
            hasProblemaCondicaoPreNatal,
            problemaCondicaoEnceraGestacaoNaoEvoluido,
            w78Resolvido,
            _,
            _,
            isMedicoOuEnfermeiro,
            hasAtendProfPreNatal
        ) = preNatalValidatorStatus

        val isAtendPrenatal = isMedicoOuEnfermeiro && hasProblemaCondicaoPreNatal

        notNull(dum) {
            // Each of the next three checks adds its own error independently, so one DUM can
            // collect several messages.
            if (it.isBefore(dataNascimentoCidadao.atStartOfDay().toLocalDate()))
                validator.fieldError(MedicoesInput::dum, "Não pode ter valores anteriores à data de nascimento do cidadão")
            if (DateUtils.getIdadeEmAnos(dataNascimentoCidadao, dataAtendimento) < 9)
                validator.fieldError(MedicoesInput::dum, "Só pode ser registrada para cidadãs com idade superior a 9 anos.")
            if (it.isAfter(dataAtendimento))
                validator.fieldError(MedicoesInput::dum, "Não pode ter valores posteriores à data do início do atendimento")
            // The 336-day limit applies only to prenatal appointments by a doctor or nurse, and
            // only if no error exists yet. That includes errors the caller added before this call.
            isTrue(validator.isValid) {
                isTrue(isAtendPrenatal) {
                    if (DateUtils.daysBetweenLocalDates(dataAtendimento, it) > 336L)
                        validator.fieldError(MedicoesInput::dum, "Não é possível registrar DUM anterior a 336 dias da data do atendimento")
                }
            }
        }

        // When this holds, any non-empty DUM becomes an error.
        val dumEmpty = validator.isValid && isMedicoOuEnfermeiro && hasAtendProfPreNatal
                && (problemaCondicaoEnceraGestacaoNaoEvoluido || w78Resolvido)

        isTrue(dumEmpty) { validator.check(MedicoesInput::dum, Rules.empty) }

        // This step is skipped once the empty rule has failed, so the field never gets both an
        // empty and a required error.
        isTrue(validator.isValid) {
            isTrue(isAtendPrenatal) {
                val isGestanteSemDum = isCidadaSemDumQuery.execute(cidadaoId)
                // The DUM is optional only when isGestante is true and the query returns false.
                val dumObrigatorio = !isGestante || isGestanteSemDum
                isTrue(dumObrigatorio) {
                    validator.check(MedicoesInput::dum, Rules.required)
                }
            }
        }

        return validator
    }

}
