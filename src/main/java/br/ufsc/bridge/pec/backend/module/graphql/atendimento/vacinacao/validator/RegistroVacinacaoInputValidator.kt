/*
 * Validates each entry of registroVacinacao in place on the caller's Validator: validate walks the
 * list and sends each record, by isRegistroAnterior, to validateRegistroAnterior or
 * validateRegistro. Both send schedulings to validateAprazamento and stop; applications get their
 * date and field checks and then validateAplicacao, which requires the dose, hands a new lot to
 * LoteImunobiologicoVacinacaoInputValidator and rejects a dose already applied. Nothing is
 * returned; every error lands in the per-record FormError.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.validator

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.AtendimentoVacinacaoInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto
import br.ufsc.bridge.pec.backend.module.vacinacao.model.RegistroVacinacaoInput
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.enums.TipoRegistroVacinacaoDbEnum
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules.required
import java.time.LocalDate
import org.springframework.stereotype.Component

/**
 * Validates each vaccination record. An application names its dose and its date (today's for a
 * current one, any date from the birth to the attendance for a transcription) and may not repeat a
 * dose the citizen already has; a current application also names its strategy, route, site and
 * lot. A scheduling names a date after the attendance.
 */
@Component
class RegistroVacinacaoInputValidator(
    private val loteImunobiologicoVacinacaoInputValidator: LoteImunobiologicoVacinacaoInputValidator,
) {

    fun validate(
        errors: Validator<AtendimentoVacinacaoInput>,
        dataAtendimento: LocalDate,
        dataNascimentoCidadao: LocalDate,
        unidadeId: Long,
        cpfCns: String?,
        registrosAplicados: List<RegistroAplicadoDto>,
    ) {
        // forEach gives each record its own FormError, so errors are tied to that entry of the
        // list; an empty list adds no error.
        errors.forEach(AtendimentoVacinacaoInput::registroVacinacao) { registro, error ->
            if (registro.isRegistroAnterior) {
                validateRegistroAnterior(registro, error, dataAtendimento, dataNascimentoCidadao, unidadeId, cpfCns, registrosAplicados)
            } else {
                validateRegistro(registro, error, dataAtendimento, dataNascimentoCidadao, unidadeId, registrosAplicados)
            }
        }
    }

    fun validateRegistroAnterior(
        registro: RegistroVacinacaoInput,
        error: FormError<RegistroVacinacaoInput>,
        dataAtendimento: LocalDate,
        dataNascimentoCidadao: LocalDate,
        unidadeSaudeId: Long,
        cpfCns: String?,
        registrosAplicados: List<RegistroAplicadoDto>,
    ) {
        if (registro.tipoRegistroVacinacao == TipoRegistroVacinacaoDbEnum.APRAZAMENTO) {
            validateAprazamento(error, dataAtendimento)
            return
        }
        // The attendance date is the upper bound and the citizen's birth date the lower one.
        error.check(RegistroVacinacaoInput::dataAplicacao, required)
        error.check(RegistroVacinacaoInput::dataAplicacao, PecRules.before(dataAtendimento, true))
        error.check(RegistroVacinacaoInput::dataAplicacao, PecRules.after(dataNascimentoCidadao, true))
        // true marks the lot check as one for a transcription.
        validateAplicacao(registro, error, true, dataAtendimento, unidadeSaudeId, registrosAplicados)
    }

    private fun validateRegistro(
        registro: RegistroVacinacaoInput,
        error: FormError<RegistroVacinacaoInput>,
        dataAtendimento: LocalDate,
        dataNascimentoCidadao: LocalDate,
        unidadeSaudeId: Long,
        registrosAplicados: List<RegistroAplicadoDto>,
    ) {
        if (registro.tipoRegistroVacinacao == TipoRegistroVacinacaoDbEnum.APRAZAMENTO) {
            validateAprazamento(error, dataAtendimento)
            return
        }
        // A current application must be dated on the attendance day: a date one day earlier gets
        // this error, while a null date is not rejected anywhere on this path.
        if (registro.dataAplicacao != null && registro.dataAplicacao != dataAtendimento) {
            error.fieldError(RegistroVacinacaoInput::dataAplicacao, "Deve ser a data do atendimento.")
        }
        error.check(RegistroVacinacaoInput::estrategiaVacinacaoId, required)
        error.check(RegistroVacinacaoInput::viaAdministracaoId, required)
        error.check(RegistroVacinacaoInput::localAplicacaoVacinacaoId, required)
        // Either loteId or loteImunobiologico satisfies the lot; only when both are null is the
        // field flagged.
        if (registro.loteId == null && registro.loteImunobiologico == null) {
            error.fieldError(RegistroVacinacaoInput::loteImunobiologico, "Campo obrigatório.")
        }
        validateAplicacao(registro, error, false, dataAtendimento, unidadeSaudeId, registrosAplicados)
    }

    private fun validateAplicacao(
        registro: RegistroVacinacaoInput,
        error: FormError<RegistroVacinacaoInput>,
        registroAnterior: Boolean,
        dataAtendimento: LocalDate,
        unidadeSaudeId: Long,
        registrosAplicados: List<RegistroAplicadoDto>,
    ) {
        error.check(RegistroVacinacaoInput::doseId, required)
        // The lot validator runs only when loteImunobiologico is given and writes into a FormError
        // nested under that field; a record with only loteId never reaches it.
        registro.loteImunobiologico?.let {
            loteImunobiologicoVacinacaoInputValidator.validate(
                it, registroAnterior, unidadeSaudeId, registro.imunobiologicoId, dataAtendimento,
                error.formError(RegistroVacinacaoInput::loteImunobiologico)
            )
        }
        // Matches the same imunobiologicoId and doseId with a dataAplicacao set; e.g. an applied
        // prior row (5, 2) blocks dose 2 of immunobiological 5, while a row with only a scheduling
        // date does not. A null doseId skips this and leaves only the required error.
        val isDoseAplicada = registro.doseId != null && registrosAplicados.any {
            it.imunobiologicoId == registro.imunobiologicoId && it.doseId == registro.doseId && it.dataAplicacao != null
        }
        if (isDoseAplicada) {
            error.fieldError(RegistroVacinacaoInput::doseId, "Dose já registrada para o cidadão.")
        }
    }

    /**
     * Both paths use it, so a scheduling gets the same date rule whether or not it is flagged
     * isRegistroAnterior.
     */
    private fun validateAprazamento(error: FormError<RegistroVacinacaoInput>, dataAtendimento: LocalDate) {
        error.check(RegistroVacinacaoInput::dataAprazamento, required)
        error.check(RegistroVacinacaoInput::dataAprazamento, PecRules.after(dataAtendimento))
    }
}
