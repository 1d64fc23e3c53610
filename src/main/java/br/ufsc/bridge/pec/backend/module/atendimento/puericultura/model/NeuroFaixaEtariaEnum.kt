/*
 * Eighteen constants, each carrying a Long id from 0 to 17 that follows declaration order.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model

enum class NeuroFaixaEtariaEnum(val id: Long) {
    PRIMEIROS_15_DIAS(0),
    MES_1(1),
    MES_2(2),
    MES_3_AO_4(3),
    MES_5_AO_6(4),
    MES_7_AO_9(5),
    MES_10_AO_12(6),
    MES_13_AO_15(7),
    MES_16_AO_18(8),
    MES_19_AO_24(9),
    MES_25_AO_30(10),
    MES_31_AO_36(11),
    MES_37_AO_42(12),
    MES_43_AO_48(13),
    MES_49_AO_54(14),
    MES_55_AO_60(15),
    MES_61_AO_66(16),
    MES_67_AO_72(17);

    companion object {
        /**
         * Scans the constants linearly and returns the first with an equal id, so a null or
         * unmatched id, such as 18, yields null.
         */
        fun getById(id: Long?): NeuroFaixaEtariaEnum? {
            return values().firstOrNull { it.id == id }
        }
    }

}
