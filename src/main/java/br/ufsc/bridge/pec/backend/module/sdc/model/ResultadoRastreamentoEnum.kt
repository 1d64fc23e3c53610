/*
 * Three possible tracking outcomes: yes, no, or no information recorded.
 */
package br.ufsc.bridge.pec.backend.module.sdc.model

enum class ResultadoRastreamentoEnum {
    SIM, NAO, SEM_INFORMACAO;
}
