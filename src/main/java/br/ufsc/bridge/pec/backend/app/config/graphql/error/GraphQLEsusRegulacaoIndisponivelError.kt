/*
 * Defines the GraphQL error returned when e-SUS Regulação is unavailable. It has a fixed
 * Portuguese message and no source locations. Its error type is named after
 * EsusRegulacaoIndisponivelException, and it carries an extension flag that clients can check for.
 */
package br.ufsc.bridge.pec.backend.app.config.graphql.error

import br.ufsc.bridge.pec.integracao.esusregulacao.v1.exception.EsusRegulacaoIndisponivelException
import graphql.ErrorClassification
import graphql.GraphQLError
import graphql.language.SourceLocation

class GraphQLEsusRegulacaoIndisponivelError: GraphQLError {

    companion object {
        private const val serialVersionUID = 1L
        const val MENSAGEM = "O e-SUS Regulação está indisponível no momento."

        const val EXTENSAO_ESUS_REGULACAO_INDISPONIVEL = "esusRegulacaoIndisponivel"
    }

    override fun getMessage() =
        MENSAGEM

    override fun getLocations(): List<SourceLocation> =
        emptyList()

    override fun getErrorType(): ErrorClassification =
        ClassNameErrorType(EsusRegulacaoIndisponivelException::class.java.simpleName)

    /**
     * The extension key is always mapped to true, so its presence alone marks this failure.
     */
    override fun getExtensions(): Map<String, Any> =
        mapOf(Pair(EXTENSAO_ESUS_REGULACAO_INDISPONIVEL, true))

}
