/*
 * Checks a chosen CID-10 against the catalogue and against the citizen, looking it up through
 * Cid10Service. The existence and sex checks accept a null id and add nothing for it. The
 * pregnancy checks take the id together with the caller's set of pregnancy CIDs. Every method
 * returns the FormError it receives, and the minimum pregnancy age at the bottom is shared with
 * the CIAP-2 checks.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.validator

import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.common.CiapCidUtils
import br.ufsc.bridge.pec.backend.module.cid10.service.Cid10Service
import br.ufsc.bridge.pec.model.cid10.Cid10
import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.platform.validation.form.errors.FormError

import kotlin.reflect.KProperty1

import org.springframework.stereotype.Component

/**
 * Checks of a CID-10 shared by the forms that record one: that it exists, that it suits the
 * citizen's sex, and the pregnancy rules (age and sex) of the pregnancy CIDs. A citizen who
 * informed a gender identity is not held to the sex of the CID.
 */
@Component
class Cid10CommonValidator(
    private val cid10Service: Cid10Service,
) {

    /**
     * Only existence is checked. A null id passes, and an id that getCid10ById does not return
     * adds a form-level error with the default message, unless the caller gives another message.
     */
    fun <T> checkCidAtivo(
        cidId: Long?,
        errorMessage: String = "CID10 inexistente.",
        errors: FormError<T>,
    ): FormError<T> {
        if (cidId != null && cid10Service.getCid10ById(cidId) == null) {
            errors.error(errorMessage)
        }
        return errors
    }

    /**
     * A CID restricted to one sex (MASCULINO or FEMININO) is refused for a citizen of the other
     * sex; a CID of both sexes, or a citizen with no sex or with a gender identity, passes.
     */
    fun <T> checkCidBySexo(
        cidId: Long?,
        isIdentidadeGeneroInformada: Boolean?,
        sexoCidadao: Sexo?,
        errors: FormError<T>,
        errorMessage: String,
        property: KProperty1<T, *>,
    ): FormError<T> {
        if (cidId == null || isIdentidadeGeneroInformada == true || sexoCidadao == null) return errors
        // A CID that the service does not return leaves sexoCid null, which counts as
        // unrestricted, so the check passes. For example, a FEMININO CID for a MASCULINO citizen
        // adds the field error, while an AMBOS CID passes anyone.
        val sexoCid = cid10Service.getCid10ById(cidId)?.sexo
        if (isSexoRestrito(sexoCid) && isSexoRestrito(sexoCidadao) && sexoCid != sexoCidadao) {
            errors.fieldError(property, errorMessage)
        }
        return errors
    }

    /**
     * A pregnancy CID may not be recorded for a citizen younger than 9 years.
     */
    fun <T> checkIdadePermitidaGestacao(
        cidId: Long,
        cidsGestacao: Set<Cid10>,
        idadeCidadaoEmAnos: Long,
        errorMessage: String,
        errors: FormError<T>,
    ): FormError<T> {
        if (CiapCidUtils.hasCidById(cidsGestacao, cidId) && idadeCidadaoEmAnos < IDADE_MINIMA_GESTACAO) {
            errors.error(errorMessage)
        }
        return errors
    }

    /**
     * A pregnancy CID for a male citizen needs the gender identity to be informed.
     */
    fun <T> checkCidPreNatalBySexo(
        cidId: Long,
        cidsGestacao: Set<Cid10>,
        isIdentidadeGeneroInformada: Boolean?,
        sexoCidadao: Sexo?,
        errorMessage: String,
        errors: FormError<T>,
    ): FormError<T> {
        if (CiapCidUtils.hasCidById(cidsGestacao, cidId) && sexoCidadao == Sexo.MASCULINO && isIdentidadeGeneroInformada != true) {
            errors.error(errorMessage)
        }
        return errors
    }

    /**
     * True only for MASCULINO and FEMININO; null and every other Sexo value count as unrestricted.
     */
    private fun isSexoRestrito(sexo: Sexo?) = sexo == Sexo.MASCULINO || sexo == Sexo.FEMININO
}

/**
 * Compared with less-than, so a citizen of exactly 9 years is allowed.
 */
internal const val IDADE_MINIMA_GESTACAO = 9L
