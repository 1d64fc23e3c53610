/*
 * Validates a change to the attached-files setting, and checks the folder on disk only when
 * attaching is being turned on.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.anexoarquivos.validator

import br.ufsc.bridge.pec.backend.module.graphql.configuracao.anexoarquivos.model.AlterarConfiguracaoAnexoArquivosInput
import br.ufsc.bridge.pec.backend.storage.common.FileSystemUtils
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class AlterarConfiguracaoAnexoArquivosInputValidator(
    private val fsUtils: FileSystemUtils,
) {

    /**
     * The folder is required; to turn attaching on it must exist and be readable and writable by the program.
     */
    fun validate(input: AlterarConfiguracaoAnexoArquivosInput): Validator<AlterarConfiguracaoAnexoArquivosInput> {
        val errors = Validator.of(input)
        errors.check(AlterarConfiguracaoAnexoArquivosInput::diretorio, Rules.required)
        // A null or false habilitado skips the disk check, so turning attaching off, or leaving
        // the switch unchanged, accepts any given folder.
        if (errors.isValid && input.habilitado == true) {
            // Any exception from the disk check counts as inaccessible, which gives a field error
            // instead of a failed request.
            val acessivel = try {
                fsUtils.isDirectoryAccessible(input.diretorio)
            } catch (e: Exception) {
                false
            }
            if (!acessivel) errors.fieldError(AlterarConfiguracaoAnexoArquivosInput::diretorio, "Diretório inexistente ou sem permissão de leitura e escrita.")
        }
        return errors
    }
}
