/*
 * Five satisfaction levels for a survey answer, ordered from most to least satisfied.
 */
package br.ufsc.bridge.pec.backend.module.usuario.model;

public enum GrauSatisfacaoPesquisaEnum {
    MUITO_SATISFEITO,
    SATISFEITO,
    INDIFERENTE,
    INSATISFEITO,
    MUITO_INSATISFEITO
}
