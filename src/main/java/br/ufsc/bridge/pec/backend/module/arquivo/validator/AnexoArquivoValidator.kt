/*
 * Validates an uploaded attachment, recording an error when the file has no bytes; the caller
 * receives the Validator and acts on its errors.
 */
package br.ufsc.bridge.pec.backend.module.arquivo.validator

import br.ufsc.bridge.pec.backend.validation.Validator
import org.springframework.stereotype.Component
import org.springframework.web.multipart.MultipartFile

/**
 * An attachment must have content.
 */
@Component
class AnexoArquivoValidator {

    fun validate(file: MultipartFile): Validator<MultipartFile> {
        val errors = Validator.of(file)
        if (file.isEmpty) errors.error("Arquivo vazio.")
        return errors
    }
}
