/*
 * Checks that a chosen CIAP-2 suits the citizen: its sex, read from the first letter of the code,
 * must match the citizen's, and a pregnancy CIAP needs a minimum age and, for a male citizen, an
 * informed gender identity. Each method adds at most one error to the caller's FormError and
 * returns that same object, so checks can be chained.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.validator

import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.common.CiapCidUtils
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.ciap.Ciap
import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.platform.validation.form.errors.FormError

import kotlin.reflect.KProperty1

import org.springframework.stereotype.Component

/**
 * Checks of a CIAP-2 shared by the forms that record one. The CIAP has no sex of its own: its
 * chapter gives it, X (female genital system) and W (pregnancy and family planning) for women, Y
 * (male genital system) for men. A citizen who informed a gender identity is not held to it.
 */
@Component
class Ciap2CommonValidator(
    private val dao: DAO,
) {

    /**
     * Looks the CIAP up through the DAO and maps the code's first letter, ignoring case, to a sex.
     * A W78 code maps to FEMININO, so a MASCULINO citizen gets a field error on property. Codes of
     * other chapters, a CIAP that find does not return, and a citizen of neither sex all pass.
     */
    fun <T> checkCiapBySexo(
        ciapId: Long?,
        isIdentidadeGeneroInformada: Boolean?,
        sexoCidadao: Sexo?,
        errors: FormError<T>,
        errorMessage: String,
        property: KProperty1<T, *>,
    ): FormError<T> {
        // A null isIdentidadeGeneroInformada counts as not informed, so only an explicit true
        // skips the check.
        if (ciapId == null || isIdentidadeGeneroInformada == true) return errors
        dao.find(Ciap::class.java, ciapId)?.codigoCiap.notNull { codigo ->
            val sexoCiap = when (codigo.first().uppercaseChar()) {
                'X', 'W' -> Sexo.FEMININO
                'Y' -> Sexo.MASCULINO
                else -> null
            }
            if (sexoCiap != null && (sexoCidadao == Sexo.MASCULINO || sexoCidadao == Sexo.FEMININO) && sexoCiap != sexoCidadao) {
                errors.fieldError(property, errorMessage)
            }
        }
        return errors
    }

    /**
     * A pregnancy CIAP may not be recorded for a citizen younger than 9 years.
     */
    fun <T> checkIdadePermitidaGestacao(
        ciapId: Long,
        ciapsGestacao: Set<Ciap>,
        idadeCidadaoEmAnos: Long,
        errorMessage: String,
        errors: FormError<T>,
    ): FormError<T> {
        // The comparison is strict: at 8 years the error is added, at 9 it is not. The error
        // belongs to the whole form, not to a field.
        if (CiapCidUtils.hasCiapById(ciapsGestacao, ciapId) && idadeCidadaoEmAnos < IDADE_MINIMA_GESTACAO) {
            errors.error(errorMessage)
        }
        return errors
    }

    /**
     * A pregnancy CIAP for a male citizen needs the gender identity to be informed.
     */
    fun <T> checkCiapPreNatalBySexo(
        ciapId: Long,
        ciapsGestacao: Set<Ciap>,
        isIdentidadeGeneroInformada: Boolean?,
        sexoCidadao: Sexo?,
        errorMessage: String,
        errors: FormError<T>,
    ): FormError<T> {
        if (CiapCidUtils.hasCiapById(ciapsGestacao, ciapId) && sexoCidadao == Sexo.MASCULINO && isIdentidadeGeneroInformada != true) {
            errors.error(errorMessage)
        }
        return errors
    }
}
