/*
 * Mutable GraphQL input with a citizen id, the previous phone numbers and social name, and a uuid.
 * Lombok generates accessors, field-based equals/hashCode and toString.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cadsus.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class SincronizaCidadaoCadsusInput {

    /**
     * Returned unchanged as the result of createCidadaoCadsus.
     */
    private Long cidadao;
    private String telefoneCelularAntigo;
    private String telefoneContatoAntigo;
    private String telefoneResidencialAntigo;
    private String nomeSocialAntigo;
    private String uuid;

}
