/*
 * Validates a new password against the user's personal data. The required rule runs first and
 * returns alone on failure, so SenhaRule never sees null. Otherwise SenhaRule gets the forbidden
 * sequences built by sequenciasInvalidas and the message to show.
 */
package br.ufsc.bridge.pec.backend.module.usuario.validator

import br.ufsc.bridge.pec.backend.module.usuario.model.UsuarioNovaSenhaValidatorDto
import br.ufsc.bridge.pec.backend.util.lowerCaseRemoveDiacritic
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.backend.validation.rules.SenhaRule
import br.ufsc.bridge.platform.validation.rules.Rules
import java.time.format.DateTimeFormatter
import org.springframework.stereotype.Component

/**
 * Checks a new password: it is required, follows the password rule and holds none of the user's
 * personal data (a part of the name, the CPF, the CNS or the birth date).
 */
@Component
class NovaSenhaValidator {

    fun validate(novaSenha: String?, usuario: UsuarioNovaSenhaValidatorDto): Validator<String?> {
        val errors = Validator.of(novaSenha)
        val obrigatorio = Rules.required.validate(novaSenha)
        if (obrigatorio != null) {
            errors.error(obrigatorio)
            return errors
        }
        errors.error(SenhaRule(sequenciasInvalidas(usuario), DADOS_PESSOAIS).validate(novaSenha))
        return errors
    }

    /**
     * Lowercased and without diacritics, as SenhaRule compares them.
     */
    private fun sequenciasInvalidas(usuario: UsuarioNovaSenhaValidatorDto): List<String> {
        // Only the name parts are lowercased and stripped. Parts shorter than three characters are
        // dropped, so "Ana de Souza" gives "ana" and "souza". CPF and CNS pass as stored, and the
        // birth date is formatted as ddMMyyyy, so 5 March 1990 gives "05031990". Blank entries are
        // removed.
        val partesNome = usuario.nome.lowerCaseRemoveDiacritic()
            ?.split(" ")
            ?.filter { it.length >= TAMANHO_MINIMO_PARTE_NOME }
            .orEmpty()
        return (partesNome + listOfNotNull(usuario.cpf, usuario.cns, usuario.dataNascimento?.format(DATA_NASCIMENTO)))
            .filter { it.isNotBlank() }
    }

    companion object {
        private const val DADOS_PESSOAIS = "Não deve conter nome, CPF, CNS ou data de nascimento."
        private const val TAMANHO_MINIMO_PARTE_NOME = 3
        private val DATA_NASCIMENTO = DateTimeFormatter.ofPattern("ddMMyyyy")
    }
}
