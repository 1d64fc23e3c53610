/*
 * Mutable holder with one optional error text per service, with Lombok accessors, equality and
 * toString.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model;

import lombok.Data;

@Data
public class ValidationErrorDto {
    private String rndsError;
    private String cadsusError;
    private String pdmError;
    private String sinanError;
    private String esusRegulacaoError;
}
