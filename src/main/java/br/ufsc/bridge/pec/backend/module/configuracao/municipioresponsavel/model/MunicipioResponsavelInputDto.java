/*
 * Lombok data holder for creating a municipal administrator, pairing a localidade id with a
 * professional id; both are boxed and may be null.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipioresponsavel.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A municipality's new administrator: the localidade's and the professional's ids.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class MunicipioResponsavelInputDto {
    private Long localidade;
    private Long profissional;
}
