package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.command

import com.querydsl.core.types.dsl.BooleanExpression
import com.querydsl.core.types.dsl.CaseBuilder
import com.querydsl.core.types.dsl.Expressions

class AcompanhamentoCondicaoSaudeRegraBoaPratica(
    val atende: BooleanExpression,
    val naoAtende: BooleanExpression
) {
    companion object {
        // "Not met" is true whenever the rule does not evaluate to true, including when it is null
        fun complementar(atende: BooleanExpression): AcompanhamentoCondicaoSaudeRegraBoaPratica {
            // CASE maps true to 1 and false or null to 0, so comparing with 0 is never null,
            // unlike negating atende.
            val naoAtende = CaseBuilder().`when`(atende).then(Expressions.ONE).otherwise(Expressions.ZERO).eq(Expressions.ZERO)
            return AcompanhamentoCondicaoSaudeRegraBoaPratica(atende, naoAtende)
        }
    }
}
