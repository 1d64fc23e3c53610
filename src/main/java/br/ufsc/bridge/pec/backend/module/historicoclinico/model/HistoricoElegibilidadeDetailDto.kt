/*
 * Immutable holder for one eligibility history record, carrying a ficha UUID, dimensao ids,
 * caregiver CNS and CPF strings, and an eligibility flag; as a data class it compares, hashes and
 * copies by all its properties.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.model

/**
 * Only id, nuUuidFicha, dimensaoCid10PrincipalId and isElegivel must be passed; every other
 * property defaults to null, so either of the numbered 1 and 2 groups can be left empty.
 */
data class HistoricoElegibilidadeDetailDto(
    val id: Long,
    val nuUuidFicha: String,
    val dimensaoCid10PrincipalId: Long,
    val dimensaoCid10SecundarioUmId: Long? = null,
    val dimensaoCid10SecundarioDoisId: Long? = null,
    val dimensaoProcedenciaOrigemNuIdentificador: String? = null,
    val dimensaoProfissional1Id: Long? = null,
    val dimensaoCbo1Id: Long? = null,
    val dimensaoUnidadeSaude1Id: Long? = null,
    val dimensaoEquipe1Id: Long? = null,
    val dimensaoProfissional2Id: Long? = null,
    val dimensaoCbo2Id: Long? = null,
    val dimensaoUnidadeSaude2Id: Long? = null,
    val dimensaoEquipe2Id: Long? = null,
    val dimensaoCuidadorId: Long? = null,
    val dimensaoTipoElegibilidadeId: Long? = null,
    val dimensaoModalidadeADId: Long? = null,
    val cnsCuidador: String? = null,
    val cpfCuidador: String? = null,
    val isElegivel: Boolean,
)
