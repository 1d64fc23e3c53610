/*
 * Carries whether the citizen heads the family, plus an optional CPF/CNS and kinship for a family
 * head.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.model

import br.ufsc.bridge.pec.model.enums.GrauParentescoEnum

/**
 * Only the flag is non-null, defaulting to false.
 */
data class VinculacaoCidadaoFamiliaInput(
    val isResponsavelFamiliar: Boolean = false,
    val cpfCnsResponsavelFamiliar: String? = null,
    val grauParentescoResponsavelFamiliar: GrauParentescoEnum? = null,
)
