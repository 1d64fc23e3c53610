/*
 * Lombok's @Data supplies the accessors and value equality of the three fields.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.municipal.grupoexame.model;

import java.util.List;

import lombok.Data;

/**
 * An exam group of the municipality as the form sends it: the name and the procedures (ids) that
 * the group gathers; a null id is a new group. The fields are the ones MGrupoExameInput names.
 */
@Data
public class GrupoExameInput {

    /**
     * MGrupoExameInput declares no handle for id.
     */
    private Long id;
    private String nome;
    private List<Long> procedimentos;

}
