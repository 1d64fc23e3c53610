/*
 * Maps each disease group to the ids of the imunobiológicos that cover it. HEXA sits in two
 * groups, so its id appears in both arrays.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao

import br.ufsc.bridge.pec.backend.module.vacinacao.model.VacinacaoEnum

/**
 * A group of imunobiológicos that protect against the same diseases, by the ids of the
 * imunobiológicos (VacinacaoEnum). An imunobiológico that combines several vaccines belongs to each
 * of their groups.
 */
enum class GrupoImunobiologico(vararg vacinas: VacinacaoEnum) {
    DIFTERIA_TETANO_PERTUSIS_HEPATITE_B_HAEMOPHILUS_INFLUENZA_B(
        VacinacaoEnum.PENTA_DTP_HEPB_HIB,
        VacinacaoEnum.HEXA,
    ),
    POLIOMELITE(
        VacinacaoEnum.POLIO_INJETAVEL,
        VacinacaoEnum.POLIO_ORAL,
        VacinacaoEnum.PENTA_ACELULAR,
        VacinacaoEnum.HEXA,
        VacinacaoEnum.TETRA_ACELULAR,
    ),
    SARAMPO_CACHUMBA_RUBEOLA(
        VacinacaoEnum.SCR,
        VacinacaoEnum.SCRV,
    ),
    PNEUMOCOCICA(
        VacinacaoEnum.PNEUMO_10,
        VacinacaoEnum.PNEUMO_13,
        VacinacaoEnum.PNEUMO_15,
        VacinacaoEnum.PNEUMO_20,
    ),
    DTPA(
        VacinacaoEnum.DTPA_ADULTO,
        VacinacaoEnum.DTPA_VIP,
    ),
    INFLUENZA(
        VacinacaoEnum.INFLUENZA_FLU3V,
        VacinacaoEnum.INFLUENZA_TETRAVALENTE,
        VacinacaoEnum.INFLUENZA_TETRAVALENTE_ALTA_DOSAGEM,
    ),
    HPV(
        VacinacaoEnum.HPV_QUADRIVALENTE,
        VacinacaoEnum.HPV_NONAVALENTE,
    );

    /**
     * Computed once per constant when the enum initialises, in declaration order. The ids are
     * boxed Long values taken from VacinacaoEnum.id.
     */
    val imunobiologicoIds: Array<Long> = vacinas.map { it.id }.toTypedArray()
}
