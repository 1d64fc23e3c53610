/*
 * Holds only a health unit's name; Lombok generates its accessors, equality, toString and both
 * constructors.
 */
package br.ufsc.bridge.pec.backend.module.horus.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A health unit in a Hórus stock lookup; its availability entries sort by its name.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UnidadeSaudeHorusDto {

    private String nome;

}
