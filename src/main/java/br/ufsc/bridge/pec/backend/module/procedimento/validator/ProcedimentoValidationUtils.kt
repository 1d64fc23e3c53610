/*
 * Stateless age and group checks for a Procedimento that write into a caller-supplied FormError
 * instead of throwing. The age check converts birth and performed dates to months and compares
 * them with the procedure's bounds; the group check compares ids, so callers decide which field
 * and message each failure reports.
 */
package br.ufsc.bridge.pec.backend.module.procedimento.validator

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.model.procedimento.GrupoProcedimentos
import br.ufsc.bridge.pec.model.procedimento.Procedimento
import br.ufsc.bridge.platform.validation.form.errors.FormError

import java.time.LocalDate

import kotlin.reflect.KProperty1

/**
 * Helper for validation of [Procedimento].
 */
class ProcedimentoValidationUtils {

  companion object {
    fun <T> validateIdadePermitidaProcedimento(
      procedimento: Procedimento,
      dataNascimento: LocalDate,
      dataRealizada: LocalDate? = LocalDate.now(),
      field: KProperty1<T, Long?>? = null,
      errors: FormError<T>,
      errorMessage: String,
    ) {
      // Bounds are read only when idadeAplicavel holds; then idadeMinima and idadeMaxima must be
      // non-null or the !! throws.
      isTrue(procedimento.idadeAplicavel) {
        val idadeEmMeses = DateUtils.getIdadeEmMeses(dataNascimento, dataRealizada)

        // Both bounds are allowed values: with minimum 12 and maximum 24, age 10 records an error,
        // while ages 12 and 24 pass.
        isTrue(procedimento.idadeMinima!!.toLong() > idadeEmMeses) {
          if (field != null)
            errors.fieldError(field, errorMessage)
          else
            errors.error(errorMessage)
        }

        // A null field reports a form-level error instead of a field error.
        isTrue(idadeEmMeses > procedimento.idadeMaxima!!.toLong()) {
          if (field != null)
            errors.fieldError(field, errorMessage)
          else
            errors.error(errorMessage)
        }
      }
    }

    fun <T> validadeGrupoProcedimento(
      procedimento: Procedimento,
      grupo: GrupoProcedimentos,
      field: KProperty1<T, Long?>,
      errors: FormError<T>,
      errorMessage: String,
    ) {
      // Records the error on field whenever the procedure's grupo differs from the given group's
      // id.
      isFalse(procedimento.grupo == grupo.id) {
        errors.fieldError(field, errorMessage)
      }
    }
  }
}
