package br.ufsc.bridge.pec.backend.module.cidadao.model

import br.ufsc.bridge.pec.model.enums.BeneficioDbEnum
import java.time.LocalDate

/**
 * The form's block of a citizen living in an aldeia: traditional name, birth (place, aldeia, UF), FUNAI's record and
 * the periods of absence.
 */
data class CidadaoAldeadoInput(
    val nomeTradicional: String? = null,
    val responsavelLegal: String? = null,
    val funcaoSocial: Long? = null,
    val localOcorrenciaId: Long? = null,
    val aldeiaNascimentoId: Long? = null,
    val ufNascimentoId: Long? = null,
    val stChefeFamilia: Boolean? = null,
    val beneficios: Set<BeneficioDbEnum>? = null,
    val unidadeFunai: String? = null,
    val livro: Int? = null,
    val folha: Int? = null,
    val cadastroUnico: String? = null,
    val dtEmissao: LocalDate? = null,
    val dtReconhecimento: LocalDate? = null,
    val dtAusencia: LocalDate? = null,
    val dtRetorno: LocalDate? = null,
)
