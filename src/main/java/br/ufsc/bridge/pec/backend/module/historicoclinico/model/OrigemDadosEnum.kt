/*
 * Converts data-origin codes to the fixed list of origins used by the clinical history, and
 * converts an origin back to codes. getEnumById looks up a stored id in a map built once from the
 * entries. getEnumByCodigoDimensoes turns a CdsOrigemEnum code plus a transport-origin code into a
 * single origin. getCodigoDimensoesByEnum returns the CdsOrigemEnum codes that belong to a chosen
 * origin.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.model

import br.ufsc.bridge.pec.model.enums.CdsOrigemEnum
import br.ufsc.bridge.pec.model.transmissao.TipoOrigemDadoTransporteEnum

enum class OrigemDadosEnum(val id: Long, val descricao: String) {
    PEC(1, "PEC"),
    CDS(2, "CDS"),
    RES(3, "RES"),
    SISTEMA_TERCEIRO(4, "Sistema 3º"),
    RAS_PEC(5, "RAS PEC"),
    AC(6, "AC"),
    AD(7, "AD"),
    TERRITORIO(8, "Território"),
    APP_VACINACAO(9, "e-SUS Vacinação"),
    APP_ATENDIMENTO(10, "e-SUS Atendimento")
    ;

    companion object {

        /**
         * The ids 1 to 10 are distinct, so each id maps to exactly one entry; a null or unlisted
         * id returns null.
         */
        private val origemDadosMap = values().associateBy { it.id }

        fun getEnumById(id: Long?) = id?.let { origemDadosMap[id] }

        fun getEnumByCodigoDimensoes(
            codigoTipoOrigem: Long?,
            codigoTipoOrigemDadoTransp: Long?
        ): OrigemDadosEnum {

            // A null transport code compares unequal here, so PEC-coded records with no transport
            // code become RAS_PEC.
            val isCriadoLocal = (codigoTipoOrigemDadoTransp == TipoOrigemDadoTransporteEnum.CRIADO_LOCAL.codigo)

            // OFFLINE and ONLINE both become CDS, and a null or unlisted code falls to
            // SISTEMA_TERCEIRO.
            return when (codigoTipoOrigem) {
                CdsOrigemEnum.OFFLINE.codigo -> CDS
                CdsOrigemEnum.ONLINE.codigo -> CDS
                CdsOrigemEnum.APP_VACINACAO.codigo -> APP_VACINACAO
                CdsOrigemEnum.ANDROID_ACS.codigo -> TERRITORIO
                CdsOrigemEnum.ANDROID_AC.codigo -> AC
                CdsOrigemEnum.APP_ATENDIMENTO.codigo -> APP_ATENDIMENTO
                // Registros do PEC criados localmente são PEC; os demais vêm do RAS
                CdsOrigemEnum.PEC.codigo -> if (isCriadoLocal) PEC else RAS_PEC
                else -> SISTEMA_TERCEIRO
            }
        }

        /**
         * This does not exactly reverse getEnumByCodigoDimensoes. RAS_PEC, RES and AD reach the
         * else branch and get an empty list, and SISTEMA_TERCEIRO returns only EXTERNO.
         */
        fun getCodigoDimensoesByEnum(origemDadosEnum: OrigemDadosEnum) = when (origemDadosEnum) {
            CDS -> listOf(CdsOrigemEnum.OFFLINE.codigo, CdsOrigemEnum.ONLINE.codigo)
            PEC -> listOf(CdsOrigemEnum.PEC.codigo)
            APP_VACINACAO -> listOf(CdsOrigemEnum.APP_VACINACAO.codigo)
            TERRITORIO -> listOf(CdsOrigemEnum.ANDROID_ACS.codigo)
            AC -> listOf(CdsOrigemEnum.ANDROID_AC.codigo)
            SISTEMA_TERCEIRO -> listOf(CdsOrigemEnum.EXTERNO.codigo)
            APP_ATENDIMENTO -> listOf(CdsOrigemEnum.APP_ATENDIMENTO.codigo)
            else -> emptyList()
        }
    }
}
