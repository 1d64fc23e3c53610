package br.ufsc.bridge.pec.backend.module.unificacaocadastro.exception

/**
 * A record merge refused by the database checks, with the citizens that blocked it.
 */
class UnificacaoCadastroDbValidationException(
    message: String,
    val cidadaoErrorList: List<UnificacaoCidadaoErrorObject>,
) : RuntimeException(message)
