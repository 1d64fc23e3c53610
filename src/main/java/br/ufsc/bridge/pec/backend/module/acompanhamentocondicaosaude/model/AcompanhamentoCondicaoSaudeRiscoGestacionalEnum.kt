/*
 * The constants carry no data beyond their name and declaration order.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model

/**
 * The pregnancy risk the follow-up list keeps: habitual, high, or any.
 */
enum class AcompanhamentoCondicaoSaudeRiscoGestacionalEnum {
    HABITUAL,
    ALTO,
    TODOS,
}
