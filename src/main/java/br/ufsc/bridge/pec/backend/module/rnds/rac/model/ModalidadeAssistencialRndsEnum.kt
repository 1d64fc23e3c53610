/*
 * Derives the RNDS care modality code from either a health unit type or a team type. Unit types
 * resolve through one lookup table with ATENCAO_BASICA as the fallback, so that path never returns
 * null. Team types are first looked up in the current team table. If a code is absent there, it is
 * treated as a legacy team type, translated to its current counterpart and looked up again. Only
 * codes missing from both tables give null.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.model

enum class ModalidadeAssistencialRndsEnum(
    val codigoRnds: String
) {
    ATENCAO_BASICA("01"),
    ATENCAO_DOMICILIAR("02"),
    ATENCAO_PSICOSSOCIAL("05"),
    ATENCAO_URGENCIA_EMERGENCIA("06"),
    AMBULATORIAL_ESPECIALIZADA("07");

    companion object {

        /**
         * Keys are health unit type codes, and many of them share AMBULATORIAL_ESPECIALIZADA.
         * Codes listed here with ATENCAO_BASICA give the same result as unlisted ones, because of
         * the default applied below.
         */
        private val tipoUnidadeSaudeModalidadeSaude: Map<Int, ModalidadeAssistencialRndsEnum> = mapOf(
            70 to ATENCAO_PSICOSSOCIAL,
            84 to AMBULATORIAL_ESPECIALIZADA,
            68 to AMBULATORIAL_ESPECIALIZADA,
            82 to AMBULATORIAL_ESPECIALIZADA,
            64 to AMBULATORIAL_ESPECIALIZADA,
            81 to AMBULATORIAL_ESPECIALIZADA,
            76 to AMBULATORIAL_ESPECIALIZADA,
            69 to AMBULATORIAL_ESPECIALIZADA,
            85 to AMBULATORIAL_ESPECIALIZADA,
            61 to AMBULATORIAL_ESPECIALIZADA,
            36 to AMBULATORIAL_ESPECIALIZADA,
            22 to AMBULATORIAL_ESPECIALIZADA,
            60 to AMBULATORIAL_ESPECIALIZADA,
            43 to AMBULATORIAL_ESPECIALIZADA,
            7 to AMBULATORIAL_ESPECIALIZADA,
            5 to AMBULATORIAL_ESPECIALIZADA,
            62 to AMBULATORIAL_ESPECIALIZADA,
            67 to AMBULATORIAL_ESPECIALIZADA,
            80 to AMBULATORIAL_ESPECIALIZADA,
            79 to AMBULATORIAL_ESPECIALIZADA,
            4 to AMBULATORIAL_ESPECIALIZADA,
            83 to AMBULATORIAL_ESPECIALIZADA,
            21 to AMBULATORIAL_ESPECIALIZADA,
            20 to AMBULATORIAL_ESPECIALIZADA,
            75 to AMBULATORIAL_ESPECIALIZADA,
            39 to AMBULATORIAL_ESPECIALIZADA,
            78 to AMBULATORIAL_ESPECIALIZADA,
            50 to AMBULATORIAL_ESPECIALIZADA,
            15 to AMBULATORIAL_ESPECIALIZADA,
            42 to AMBULATORIAL_ESPECIALIZADA,
            71 to ATENCAO_BASICA,
            2 to ATENCAO_BASICA,
            74 to ATENCAO_BASICA,
            1 to ATENCAO_BASICA,
            72 to ATENCAO_BASICA,
            32 to ATENCAO_BASICA,
            40 to ATENCAO_BASICA,
            77 to ATENCAO_DOMICILIAR,
            73 to ATENCAO_URGENCIA_EMERGENCIA
        )

        /**
         * Keys are current team type codes. Codes 70 to 76 here are also the only targets of the
         * legacy table, so every translated legacy code finds an entry.
         */
        private val tipoEquipeModalidadeSaude: Map<Int, ModalidadeAssistencialRndsEnum> = mapOf(
            75 to ATENCAO_PSICOSSOCIAL,
            8 to ATENCAO_BASICA,
            70 to ATENCAO_BASICA,
            71 to ATENCAO_BASICA,
            72 to ATENCAO_BASICA,
            73 to ATENCAO_BASICA,
            74 to ATENCAO_BASICA,
            76 to ATENCAO_BASICA,
            22 to ATENCAO_DOMICILIAR,
            23 to ATENCAO_DOMICILIAR,
            46 to ATENCAO_DOMICILIAR,
            47 to ATENCAO_DOMICILIAR
        )

        // Tipos de equipe antigos mapeados para os tipos de equipe novos correspondentes
        private val relacaoEquipeNovaAntiga: Map<Int, Int> = mapOf(
            1 to 70,
            4 to 70,
            12 to 70,
            14 to 70,
            24 to 70,
            27 to 70,
            30 to 70,
            33 to 70,
            36 to 70,
            2 to 71,
            3 to 71,
            10 to 71,
            11 to 71,
            13 to 71,
            15 to 71,
            19 to 71,
            20 to 71,
            21 to 71,
            25 to 71,
            26 to 71,
            28 to 71,
            29 to 71,
            31 to 71,
            32 to 71,
            34 to 71,
            35 to 71,
            37 to 71,
            38 to 71,
            39 to 71,
            43 to 71,
            44 to 71,
            6 to 72,
            7 to 72,
            45 to 72,
            40 to 73,
            42 to 73,
            42 to 73,
            5 to 74,
            49 to 74,
            50 to 74,
            51 to 74,
            52 to 74,
            53 to 74,
            54 to 74,
            58 to 75,
            59 to 75,
            60 to 75,
            16 to 76,
            17 to 76,
            18 to 76
        )

        /**
         * Elvis binds looser than the safe call, so the legacy path runs only when the direct
         * lookup misses. For example, 8 maps directly to ATENCAO_BASICA. Code 1 misses, translates
         * to 70 and gives ATENCAO_BASICA, and 58 translates to 75 and gives ATENCAO_PSICOSSOCIAL.
         * Code 99 misses both tables and returns null.
         */
        fun getModalidadeSaudeByTipoEquipe(tipoEquipe: Int): ModalidadeAssistencialRndsEnum? =
            tipoEquipeModalidadeSaude[tipoEquipe] ?: getModalidadeSaudeByTipoEquipeAntigo(tipoEquipe)
                ?.let { tipoEquipeModalidadeSaude[it] }

        /**
         * Any code absent from the unit table, such as 3 or 99, falls back to ATENCAO_BASICA. Code
         * 77 gives ATENCAO_DOMICILIAR and 73 gives ATENCAO_URGENCIA_EMERGENCIA.
         */
        fun getModalidadeSaudeByTipoUnidadeSaude(tipoUnidadeSaude: Int): ModalidadeAssistencialRndsEnum =
            tipoUnidadeSaudeModalidadeSaude[tipoUnidadeSaude] ?: ATENCAO_BASICA

        /**
         * Returns the current team type code, not a modality, so its result must be looked up
         * again in the team table. It returns null when the code is not a known legacy type.
         */
        private fun getModalidadeSaudeByTipoEquipeAntigo(tipoEquipe: Int): Int? =
            relacaoEquipeNovaAntiga[tipoEquipe]

    }
}
