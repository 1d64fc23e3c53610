/*
 * A shared form check for codes that apply to only one sex.
 */
package br.ufsc.bridge.pec.backend.util

import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.platform.validation.form.errors.FormError

import kotlin.reflect.KProperty1

object SexoValidationUtils {
    /**
     * Records the message on the field when a code (CID10, CIAP) restricted to one sex is given to
     * a citizen of the other sex. A code for AMBOS, a citizen of INDETERMINADO sex or with a gender
     * identity informed is never rejected.
     */
    fun <T> validateBySexo(
        isIdentidadeGeneroInformada: Boolean?,
        cidadaoSexo: Sexo?,
        sexoCodigoDominio: Sexo?,
        field: KProperty1<T, *>,
        errors: FormError<T>,
        message: String,
    ) {
        if (isIdentidadeGeneroInformada == true || cidadaoSexo == null || cidadaoSexo == Sexo.INDETERMINADO) return
        // Example: a FEMININO citizen given a MASCULINO code gets the error; an AMBOS code, a null
        // code or a FEMININO code gets none.
        if (sexoCodigoDominio != null && sexoCodigoDominio != Sexo.AMBOS && sexoCodigoDominio != cidadaoSexo) {
            errors.fieldError(field, message)
        }
    }
}
