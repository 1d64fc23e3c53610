/*
 * Turns an external service's error payload into a Portuguese message for users, for two
 * operations: issuing an absorbent-withdrawal authorization and exporting its PDF. Each method
 * matches the payload's error code against codeError values of
 * DignidadeMenstrualExternalCodeError. A code with no match falls back to the payload's own
 * message, and then to the generic text. The mapper holds no state, so the methods can be called
 * in any order.
 */
package br.ufsc.bridge.pec.backend.module.dignidademenstrual.mapper

import br.ufsc.bridge.pec.backend.module.dignidademenstrual.model.DignidadeMenstrualErrorExternalDto
import br.ufsc.bridge.pec.backend.module.dignidademenstrual.model.DignidadeMenstrualExternalCodeError
import org.springframework.stereotype.Component

@Component
class DignidadeMenstrualErrorMapper {

    /** Traduz códigos de erro conhecidos para mensagens amigáveis (operação: Emitir). */
    fun mapEmissaoErrors(errorDto: DignidadeMenstrualErrorExternalDto?): String {
        // A null dto or a null error code matches no branch, so the else branch runs and yields
        // MSG_ERRO_GENERICO.
        return when (errorDto?.error) {
            DignidadeMenstrualExternalCodeError.NOT_FOUND.codeError -> MSG_NAO_ATENDE_CRITERIOS
            DignidadeMenstrualExternalCodeError.USERSUS_NOT_FOUND.codeError -> MSG_CADSUS_NAO_ENCONTRADO
            // Codes not listed here fall to else, which returns the service's message when it is
            // present. This includes codes that only the export mapping recognizes.
            DignidadeMenstrualExternalCodeError.RMS_NOT_FOUND.codeError -> MSG_DADOS_INCORRETOS
            else -> errorDto?.message ?: MSG_ERRO_GENERICO
        }
    }

    /** Traduz códigos de erro conhecidos para mensagens amigáveis (operação: Exportar PDF). */
    fun mapExportarErrors(errorDto: DignidadeMenstrualErrorExternalDto?): String {
        return when (errorDto?.error) {
            DignidadeMenstrualExternalCodeError.INVALID_HASH.codeError -> MSG_AUTORIZACAO_NAO_ENCONTRADA
            // For this code the service's message is ignored, even if one is present, and the
            // generic text is returned.
            DignidadeMenstrualExternalCodeError.PDF_EXPORT_ERROR.codeError -> MSG_ERRO_GENERICO
            else -> errorDto?.message ?: MSG_ERRO_GENERICO
        }
    }

    companion object {
        private const val MSG_NAO_ATENDE_CRITERIOS =
            "Não foi possível gerar o documento pois o cidadão não atende aos critérios do programa de dignidade menstrual."
        private const val MSG_CADSUS_NAO_ENCONTRADO =
            "Não foi possível gerar o documento pois o cadastro do cidadão não foi encontrado no CADSUS."
        private const val MSG_DADOS_INCORRETOS =
            "Não foi possível gerar o documento pois foram informados dados incorretos."
        private const val MSG_AUTORIZACAO_NAO_ENCONTRADA =
            "Não foi possível gerar o documento pois a autorização emitida não foi encontrada."
        /**
         * This constant is public, unlike the others, so code outside this class can reference the
         * fallback text.
         */
        const val MSG_ERRO_GENERICO =
            "Não foi possível gerar o documento. Tente novamente mais tarde."
    }
}
