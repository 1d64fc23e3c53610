package br.ufsc.bridge.pec.backend.module.unificacaocadastro.exception

/**
 * A citizen that blocked a record merge, sent to the client in the GraphQL error extensions.
 */
class UnificacaoCidadaoErrorObject
