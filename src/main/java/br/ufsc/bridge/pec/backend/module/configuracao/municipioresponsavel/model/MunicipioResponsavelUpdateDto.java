/*
 * Lombok data holder naming an administrator by id and the active flag to set; both boxed fields
 * may be null.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipioresponsavel.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Turns a municipality's administrator on or off.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class MunicipioResponsavelUpdateDto {
    private Long id;
    private Boolean ativo;
}
