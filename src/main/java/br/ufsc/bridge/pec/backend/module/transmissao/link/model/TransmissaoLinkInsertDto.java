/*
 * Carries a new link's input; Lombok's @Data generates its accessors, equals, hashCode and
 * toString.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.link.model;

import lombok.Data;

/**
 * A new destination installation for online sending: its name and server address.
 */
@Data
public class TransmissaoLinkInsertDto {
    private String name;
    private String hostname;
}
