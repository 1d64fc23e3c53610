/*
 * Carries an edit of a link, where id selects the stored one; Lombok's @Data generates accessors
 * and equality.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.link.model;

import lombok.Data;

/**
 * The edit of a destination installation: the link's id, its new name and its server address.
 */
@Data
public class TransmissaoLinkUpdateDto {
    private Long id;
    private String name;
    private String hostname;
}
