package br.ufsc.bridge.pec.backend.module.rnds.utils

@Suppress("ConstPropertyName")
object RndsErroUtils {

    // ✅ Códigos para os quais NÃO se deve tentar reenviar
    internal val codigosErrosNaoReenviaveis = setOf(
        "VAL-PROFILE",
        "EHR-ERR881", "EHR-ERR906", "EHR-ERR931", "EHR-ERR1014",
        "EHR-ERR832", "EHR-ERR983", "EHR-ERR823", "EHR-ERR974",
        "EHR-ERR978", "EHR-ERR934", "EHR-ERR801", "EHR-ERR1015",
        "EDS-ERR823", "EDS-MSG010", "EDS-MSG001",
        "EHR-ERR1000", "EHR-ERR815"
    )

    /**
     * Order matters: the first pattern that matches wins, so error codes are tried before resource
     * names and a message with both yields the code. "REGEX" means the matched text is returned
     * instead of a fixed tag.
     */
    internal val padroesMsgErroParaTag = listOf(
        // *** Categorias Gerais ***
        "(EHR-ERR[\\w-]+)" to "REGEX",
        "(EDS-ERR[\\w-]+)" to "REGEX",
        "(EDS-MSG[\\w-]+)" to "REGEX",
        "(MSG[\\w-]*)" to "REGEX",
        "Não foi possível se conectar ao servidor da RNDS" to "REGEX",

        // *** Padrões Mais Gerais ***
        "BRPrescricaoMedicamento" to "RPM",
        "BRImunobiologicoAdministrado" to "RIA",
        "BRRegistroAtendimentoClinico" to "RAC",
        "enviado com sucesso através da api" to "SUCESSO",

    )

    /**
     * Verifica se o reenvio é permitido com base no código de erro extraído da mensagem.
     * Retorna false apenas se o código pertencer à lista de não reenviáveis.
     */
    internal fun isReenvioPermitido(mensagem: String?): Boolean {
        if (mensagem.isNullOrBlank()) return true // Por padrão, permite reenviar erros genéricos

        // A code only blocks resending when it appears in parentheses, e.g. "(EHR-ERR881)". The
        // closing parenthesis also keeps "EHR-ERR100" from matching "(EHR-ERR1000)".
        return codigosErrosNaoReenviaveis.none { codigo ->
            Regex("\\($codigo\\)").containsMatchIn(mensagem)
        }
    }

    internal fun identificarTagErroByRndsErrorMessage(erro: String): String {
        padroesMsgErroParaTag.forEach { (pattern, tagId) ->
            val regex = Regex(pattern)
            val matchResult = regex.find(erro)
            if (matchResult != null) {
                // The regex parentheses only group, so "falha EHR-ERR881 x" yields "EHR-ERR881".
                return if (tagId == "REGEX") matchResult.value else tagId
            }
        }

        // Fallback tag when no pattern matches.
        return "erro"
    }
}
