/*
 * Pairs one boaPratica enum value with one status enum value as immutable input.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model

/**
 * Equality and hashCode compare both fields, so identical pairs count as equal.
 */
data class AcompanhamentoCondicaoSaudeBoaPraticaInput(
        val boaPratica: AcompanhamentoCondicaoSaudeBoaPraticaEnum,
        val status: AcompanhamentoCondicaoSaudeStatusBoaPraticaEnum)
