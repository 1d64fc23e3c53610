package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.validation.rules.MatcherRule
import br.ufsc.bridge.platform.validation.rules.MatchRule

private const val MSG_GESTANTE_NAO_SE_APLICA =
    "Deve ser \"Não se aplica\" para sexo masculino, sexo indeterminado ou idade até 10 anos."
private const val MSG_GESTANTE_APLICAVEL =
    "Não deve ser \"Não se aplica\" para sexo feminino com idade acima de 10 anos."

private const val MSG_DATA_POSTERIOR_NOTIFICACAO = "Deve ser anterior ou igual à data da notificação."

private const val MSG_PAIS_NASCIMENTO_BRASIL_ESTRANGEIRO = "Não deve ser Brasil para estrangeiro."

/**
 * (?s) lets the dots span line breaks, and \p{L} accepts any Unicode letter, accented ones
 * included.
 */
private val possuiLetra =
    MatcherRule(MatchRule("(?s).*\\p{L}.*"), "Deve conter ao menos uma letra.")

private const val NOME_MAX_LENGTH = 70
