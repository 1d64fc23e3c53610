/*
 * Lombok's @Data supplies getters, setters, equals, hashCode and toString for the two string
 * fields.
 */
package br.ufsc.bridge.pec.backend.module.graphql.usuario.model;

import lombok.Data;

/**
 * A new administrator's CPF and the contra-chave that authorizes it.
 */
@Data
public class ValidateNovoAdminInput {
    private String cpf;
    private String contraChave;
}
