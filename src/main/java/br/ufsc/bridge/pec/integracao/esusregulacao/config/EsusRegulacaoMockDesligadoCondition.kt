/*
 * Spring condition that enables a bean only when the regulation mock is off, read from the
 * environment when the configuration is built.
 */
package br.ufsc.bridge.pec.integracao.esusregulacao.config

import org.springframework.context.annotation.Condition
import org.springframework.context.annotation.ConditionContext
import org.springframework.core.type.AnnotatedTypeMetadata

/**
 * Matches unless `bridge.integracoes-externas.esus-regulacao.mock` is true: the HTTP client of the regulation server
 * is used whenever no mock is asked for.
 */
class EsusRegulacaoMockDesligadoCondition : Condition {
    /**
     * A missing property reads as false and so matches; only an explicit true turns the HTTP
     * client off.
     */
    override fun matches(context: ConditionContext, metadata: AnnotatedTypeMetadata): Boolean =
        context.environment.getProperty("bridge.integracoes-externas.esus-regulacao.mock", Boolean::class.java, false) != true
}
